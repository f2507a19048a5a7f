package com.mivivel.watermark.net.bean;

import java.io.Serializable;

/**
 * Login token; sent as "tokenType accessToken" in the Authorization header. Cached by AppConfig.
 */
public class TokenBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tokenType;
    private String accessToken;
    private int am;

    public TokenBean() {
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAm(int am) {
        this.am = am;
    }
}
