/*
 * Every result, success or failure, hides the loading indicator on the presenter's view and then
 * shows the code and message unchanged, so each repeated success repeats both steps.
 */
package app.login.callback;

import app.login.contract.LoginView;
import app.mvp.contract.ResultListener;

public class SmsCodeCallback implements ResultListener {
    public final LoginPresenter presenter;

    public SmsCodeCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(int code, String message) {
        ((LoginView) presenter.view).hideLoading();
        ((LoginView) presenter.view).showMessage(code,message);
    }

    @Override
    public void onFailure(int code, String message) {
        ((LoginView) presenter.view).hideLoading();
        ((LoginView) presenter.view).showMessage(code,message);
    }

}
