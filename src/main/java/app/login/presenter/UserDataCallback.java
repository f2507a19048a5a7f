/*
 * Finishes a phone-code login after user data loads. Success saves the login state and reports
 * code 3 with the login response's message; failure reports code 0 with the user-data message.
 */
package app.login.presenter;

import app.util.AppUtils;

import com.mivivel.watermark.base.bean.BaseBean;
import com.mivivel.watermark.net.AppNet;

public class UserDataCallback implements AppNet.OnLoadFinish {
    public final BaseBean bean;
    public final LoginCallback loginCallback;

    public UserDataCallback(LoginCallback loginCallback, BaseBean bean) {
        this.loginCallback = loginCallback;
        this.bean = bean;
    }

    @Override
    public void OnFinish(boolean success, String message) {
        if (success) {
            AppUtils.saveLoginState(true);
            loginCallback.listener.onSuccess(3,bean.getMessage());

        } else {
            loginCallback.listener.onFailure(0,message);
        }
    }
}
