// Stand-in for the ad SDK's entry point (com.bytedance.sdk.openadsdk.TTAdSdk). No ad network is
// behind it: the ads it hands out are local placeholders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    /** Returns the manager; the configuration has nothing to set up (see TTAdConfig). */
    public static TTAdManager init(Context context, TTAdConfig config) {
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
