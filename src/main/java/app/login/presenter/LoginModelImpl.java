/*
 * Posts login and code-send requests as JSON and reports through ResultListener codes: 0 on
 * failure, 1 when a code is sent, 2 for countdown updates, and 3 through LoginCallback and
 * UserDataCallback once login and user data both succeed. A successful send starts a 60-second
 * countdown that reports once per second.
 */
package app.login.presenter;

import android.os.CountDownTimer;

import app.login.contract.LoginModel;
import app.mvp.contract.ResultListener;
import com.alibaba.fastjson.JSON;
import util.strings.StringHelper;

import com.mivivel.watermark.base.bean.BaseBean;
import com.mivivel.watermark.net.BaseCallback;
import com.mivivel.watermark.net.OkHttpHelp;

import java.util.HashMap;

public class LoginModelImpl implements LoginModel {

    @Override
    public void login(String phone, String code,final ResultListener listener) {

        HashMap<String,String > hashMap = new HashMap<>();
        hashMap.put("phone",phone);
        hashMap.put("inputCode",code);
        // Keys phone and inputCode form the JSON body; LoginCallback saves the token and chains
        // the user-data load.
        OkHttpHelp.postOkHttp("https://api.example/user/login", JSON.toJSONString(hashMap), new BaseCallback(new LoginCallback(this,listener)));
    }


    @Override
    public void sendCode(String phone, final ResultListener listener) {
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("phone", phone);
        OkHttpHelp.postOkHttp("https://api.example/Sms/send", JSON.toJSONString(postMap), new BaseCallback(new BaseCallback.BaseInterface() {

            @Override
            public void onError(int code, String message) {
                listener.onFailure(0, message);
            }

            @Override
            public void onSuccess(BaseBean bean) {
                listener.onSuccess(1,bean.getMessage());
                // The countdown starts only after the server accepted the send and after the
                // code-1 success has been reported.
                startTimer(listener);
            }
        }));
    }

    private void startTimer(final ResultListener listener) {
        // 每隔一秒回调onTick函数，当倒计时完成时触发onFinish方法
        CountDownTimer timer = new CountDownTimer(60 *1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated: 59999 ms sends "59" and 1500 ms sends "1".
                listener.onSuccess(2, StringHelper.newBuilder("").append(millisUntilFinished / 1000).toString());
            }

            @Override
            public void onFinish() {
                // Code 2 with an empty message marks the end of the countdown.
                listener.onSuccess(2, "");
            }
        };
        timer.start();
    }

}
