/*
 * Turns the raw string response into a BaseBean and routes it to one BaseInterface: code 0 goes to
 * onSuccess, and every other outcome goes to onError with a numeric code. Transport failures are
 * split into NO_NETWORK and OTHER, and empty or unparsable bodies into BAD_RESPONSE.
 * OkHttpHelp.hasNet also calls onError(null) directly when the device is offline.
 */
package com.mivivel.watermark.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import c.j.a.k.d_2;
import app.util.AppUtils;

import app.network.NetworkUtils;
import com.mivivel.watermark.R;
import com.mivivel.watermark.base.bean.BaseBean;
import com.mivivel.watermark.net.bean.TokenBean;

public class BaseCallback extends StringCallback {
    public BaseInterface baseInterface;
    public static final int YES = 0;

    /**
     * 其他错误
     */
    public static final int OTHER = -2;
    /**
     * 无网络
     */
    public static final int NO_NETWORK = -5;
    /**
     * 响应为空或解析失败
     */
    public static final int BAD_RESPONSE = -10;
    public static final int NO_COIN = 2;
    public static final int NO_LOGIN = 4;
    /**
     * 系统错误
     */
    public static final int SYSTEM = 5;

    public interface BaseInterface {
        void onSuccess(BaseBean baseBean);

        void onError(int eCode, String eMsg);
    }

    public BaseCallback(BaseInterface baseInterface) {
        this.baseInterface = baseInterface;
    }

    @Override
    public void onSuccess(d_2<String> response) {
        // With no interface there is no one to tell.
        if (baseInterface == null) {
            return;
        }
        // A null response is reported as having no network, using the same text as the offline
        // case.
        if (response == null) {
            baseInterface.onError(NO_NETWORK, AppUtils.getStringById(R.string.no_network));
        } else {
            String bodyString;
            // An empty body is reported as BAD_RESPONSE with an empty message.
            if (!TextUtils.isEmpty(response.a)) {
                bodyString = response.a;
            } else {
                baseInterface.onError(BAD_RESPONSE, "");
                return;
            }
            // A parse failure is caught here and becomes BAD_RESPONSE with an empty message, and
            // so is any Exception thrown by the interface's own handlers.
            try {
                BaseBean baseBean = JSON.parseObject(bodyString, BaseBean.class);
                if (AppUtils.isNotNull(baseBean)) {
                    if (baseBean.getCode() == YES) {
                        baseInterface.onSuccess(baseBean);
                    } else if (baseBean.getCode() == NO_COIN) {
                        // For NO_COIN the data field is parsed as a TokenBean and saved before the
                        // error is reported, so later postOkUserHttp calls read it through
                        // AppConfig.getToken.
                        AppConfig.saveToken(JSON.parseObject(baseBean.getData(), TokenBean.class));
                        baseInterface.onError(baseBean.getCode(), baseBean.getMessage());
                    } else if (baseBean.getCode() == NO_LOGIN || baseBean.getCode() == SYSTEM) {
                        // NO_LOGIN and SYSTEM drop the server message and report an empty string.
                        baseInterface.onError(baseBean.getCode(), "");
                    } else {
                        baseInterface.onError(baseBean.getCode(), baseBean.getMessage());
                    }
                } else {
                    baseInterface.onError(baseBean.getCode(), baseBean.getMessage());
                }
            } catch (Exception e) {
                baseInterface.onError(BAD_RESPONSE, "");
            }
        }
    }

    @Override
    public void onError(d_2<String> response) {
        // With no interface there is no one to tell.
        if (baseInterface == null) {
            return;
        }
        // Connected at this point yields OTHER and offline yields NO_NETWORK, and both carry the
        // no-network string.
        if (response != null ? NetworkUtils.isNetworkConnected() : NetworkUtils.isNetworkConnected()) {
            baseInterface.onError(OTHER, AppUtils.getStringById(R.string.no_network));
        } else {
            baseInterface.onError(NO_NETWORK, AppUtils.getStringById(R.string.no_network));
        }
    }
}
