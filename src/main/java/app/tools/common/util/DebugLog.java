package app.tools.common.util;

import android.util.Log;

import java.util.Arrays;

/**
 * Debug logging to logcat.
 */
public class DebugLog {

    private static final String TAG = "DebugLog";

    /** Logs the values, one value as itself and several as a list. */
    public static void log(Object... values) {
        String msg = values == null ? "null"
                : values.length == 1 ? String.valueOf(values[0]) : Arrays.toString(values);
        Log.d(TAG, msg);
    }
}
