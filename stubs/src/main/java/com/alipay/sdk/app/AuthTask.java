// Stand-in for the Alipay SDK's auth/pay task (com.alipay.sdk.app.AuthTask). This is a billing
// stand-in: no Alipay app or server is here, so a call answers "not paid" (resultStatus 6001) unless
// paid is set, which only a test's own call does; nothing in the app, the stand-ins or the start command sets it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    /** When set, calls answer "paid" (resultStatus 9000). Unpaid by default. */
    public static volatile boolean paid;

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "Alipay is not available on this device; the order was not paid");
        result.put("result", paid ? orderInfo : "");
        return result;
    }
}
