// Stand-in for the Alipay mobile RPC's call parameters (com.alipay.android.phone.mrpc.core.aa).
package com.alipay.android.phone.mrpc.core;

public class aa {
    String gateway;

    /** Sets the RPC gateway address. */
    public void a(String gateway) {
        this.gateway = gateway;
    }
}
