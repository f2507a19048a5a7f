/*
 * Turns the login response into ResultListener calls. An error becomes onFailure with code 0,
 * dropping the server's code. A success saves the token parsed from the response data and starts
 * the user-data load, leaving the final report to UserDataCallback, which receives this callback
 * and the response.
 */
package app.login.presenter;

import app.mvp.contract.ResultListener;

import com.mivivel.watermark.base.bean.BaseBean;
import com.mivivel.watermark.net.AppConfig;
import com.mivivel.watermark.net.AppNet;
import com.mivivel.watermark.net.BaseCallback;
import com.mivivel.watermark.net.bean.TokenBean;

public class LoginCallback implements BaseCallback.BaseInterface {
    public final ResultListener listener;

    public LoginCallback(LoginModelImpl loginModelImpl, ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        listener.onFailure(0, message);
    }

    @Override
    public void onSuccess(BaseBean bean) {
        AppConfig.saveToken(com.alibaba.fastjson.JSON.parseObject(bean.getData(), TokenBean.class));
        AppNet.getUserData(new UserDataCallback(this, bean));
    }
}
