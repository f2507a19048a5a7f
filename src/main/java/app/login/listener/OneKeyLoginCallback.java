/*
 * Handles the backend's answer to a one-key login. An error hides the one-key loading view and
 * shows the message. A success saves the token parsed from the response data, then loads the
 * user's data. When that load finishes, the loading view is hidden; on success the login state is
 * saved, the login message is shown and the auth page is closed, otherwise the user-data error is
 * shown.
 */
package app.login.listener;

import android.view.View;
import android.view.ViewGroup;

import app.preview2.TipToast;
import app.util.AppUtils;
import c.g.a.a_2;

import com.mivivel.watermark.base.bean.BaseBean;
import com.mivivel.watermark.busness.mine.login.activity.OneKeyLoginActivity;
import com.mivivel.watermark.net.AppConfig;
import com.mivivel.watermark.net.AppNet;
import com.mivivel.watermark.net.BaseCallback;
import com.mivivel.watermark.net.bean.TokenBean;

public class OneKeyLoginCallback implements BaseCallback.BaseInterface {
    public final OneKeyLoginActivity activity;

    public OneKeyLoginCallback(OneKeyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        // hide the one-key login loading view
        a_2.b();
        ViewGroup loadingView = c.g.a.c.h_2.b().m;
        // The view may be null, so hiding is skipped rather than failing.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        TipToast.showText(activity, message);
    }

    @Override
    public void onSuccess(BaseBean bean) {
        AppConfig.saveToken(com.alibaba.fastjson.JSON.parseObject(bean.getData(), TokenBean.class));
        AppNet.getUserData(new AppNet.OnLoadFinish() {
            @Override
            public void OnFinish(boolean success, String message) {
                // hide the one-key login loading view
                a_2.b();
                ViewGroup loadingView = c.g.a.c.h_2.b().m;
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // A failed user-data load leaves the saved token in place but the login state
                // unchanged and the auth page open.
                if (success) {
                    AppUtils.saveLoginState(true);
                    TipToast.showText(activity, bean.getMessage());
                    OneKeyLoginActivity.closeAuthPage(activity);
                } else {
                    TipToast.showText(activity, message);
                }
            }
        });
    }
}
