// Stand-in for the Alipay SDK's auth/pay task (com.alipay.sdk.app.AuthTask). This is a billing
// stand-in: no Alipay app or server is here, so every call answers "not paid" (resultStatus 6001).
// Only a test may queue another answer, with setNextResultForTest; nothing in the app calls it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static Map<String, String> nextResultForTest;

    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the answer of the next authV2 call (used once). */
    public static synchronized void setNextResultForTest(Map<String, String> result) {
        nextResultForTest = result == null ? null : new HashMap<>(result);
    }

    private static synchronized Map<String, String> takeNextResultForTest() {
        Map<String, String> result = nextResultForTest;
        nextResultForTest = null;
        return result;
    }

    public Map<String, String> authV2(String orderInfo, boolean showLoading) {
        Map<String, String> queued = takeNextResultForTest();
        if (queued != null) {
            return queued;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "Alipay is not available on this device; the order was not paid");
        result.put("result", "");
        return result;
    }
}
