package sign.presenter;

import app.mvp.contract.ResultListener;

import app.util.AppUtils;

import com.mivivel.watermark.R;

/**
 * On success this also shows a toast and calls AppUtils.trackEvent with 80001. On failure it only hides loading
 * and forwards the flag and text.
 */
public class SignInCallback implements ResultListener {
    public final SignInPresenter presenter;
    public SignInCallback(SignInPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onSuccess(int flag, String error) {
        presenter.view.hideLoading();
        presenter.view.showToast(presenter.getContext().getString(R.string.sign_in_page_sign_success_tips));
        presenter.view.showMessage(flag, error);
        //埋点签到统计
        AppUtils.trackEvent("80001");
    }
    @Override
    public void onFailure(int flag, String error) {
        presenter.view.hideLoading();
        presenter.view.showMessage(flag, error);
    }
}
