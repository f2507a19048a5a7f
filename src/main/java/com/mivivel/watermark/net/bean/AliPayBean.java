package com.mivivel.watermark.net.bean;

/**
 * A placed order: orderString is the signed order handed to Alipay.
 */
public class AliPayBean {

    private String orderString;

    public AliPayBean() {
    }

    public String getOrderString() {
        return orderString;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }
}
