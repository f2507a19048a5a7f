/*
 * Persists the TokenBean under TOKEN_DATA through AppUtils object storage; getToken never returns
 * null and falls back to a new bean with am set to 2 when nothing is stored.
 */
package com.mivivel.watermark.net;

import app.util.AppUtils;

import com.mivivel.watermark.MainApplication;
import com.mivivel.watermark.net.bean.TokenBean;

public class AppConfig {

    public static final String TOKEN_DATA = "TOKEN_DATA";

    public static TokenBean getToken() {
        TokenBean tokenBean = (TokenBean) AppUtils.loadObject(MainApplication.instance, TOKEN_DATA);
        if (tokenBean == null) {
            tokenBean = new TokenBean();
            tokenBean.setAm(2);
        }
        return tokenBean;
    }

    public static void saveToken(TokenBean tokenData) {
        AppUtils.saveObject(MainApplication.instance, TOKEN_DATA, tokenData);
    }
}
