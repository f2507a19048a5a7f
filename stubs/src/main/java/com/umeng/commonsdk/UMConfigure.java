// Stand-in for the analytics SDK's setup (com.umeng.commonsdk.UMConfigure). No analytics server is
// behind it, so there is nothing to set up: MobclickAgent keeps the events in memory.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
