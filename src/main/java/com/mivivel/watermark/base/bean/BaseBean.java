package com.mivivel.watermark.base.bean;

/**
 * Envelope of every server answer: code (0 = success), message, and data. data holds the raw JSON
 * text of the data member (an object or array arrives as its JSON text), so callers parse it again
 * into their own bean.
 */
public class BaseBean extends BaseJson {

    private int code;
    private String message;
    private String data;

    public BaseBean() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
