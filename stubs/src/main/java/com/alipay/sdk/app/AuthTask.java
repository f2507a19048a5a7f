// Stand-in for the Alipay SDK's auth/pay task (com.alipay.sdk.app.AuthTask). This is a billing
// stand-in: no Alipay app or server is here, so every call answers "not paid" (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "Alipay is not available on this device; the order was not paid");
        result.put("result", "");
        return result;
    }
}
