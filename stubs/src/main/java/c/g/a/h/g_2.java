// Stand-in for the one-key-login SDK (c.g.a.*): a plain sign-in service with no carrier gateway behind it.
// g_2: the SDK's logger (android.util.Log).
package c.g.a.h;

import android.util.Log;

import c.g.a.d_2;

public final class g_2 {
    private g_2() {
    }

    /** Information, logged when debug logging is on. */
    public static void b(String tag, String message) {
        if (d_2.d) {
            Log.i(tag, message);
        }
    }

    /** Errors, always logged. */
    public static void a(String tag, String message) {
        Log.e(tag, message);
    }
}
