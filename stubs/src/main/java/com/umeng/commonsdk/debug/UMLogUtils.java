// Stand-in for the analytics SDK's log helper (com.umeng.commonsdk.debug.UMLogUtils).
package com.umeng.commonsdk.debug;

import android.net.Uri;

public final class UMLogUtils {
    private UMLogUtils() {
    }

    /** The text made safe for use in a URL. */
    public static String makeUrl(String text) {
        return text == null ? "" : Uri.encode(text);
    }
}
