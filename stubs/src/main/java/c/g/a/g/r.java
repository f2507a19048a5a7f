// Stand-in for the one-key-login SDK (c.g.a.*): a plain sign-in service with no carrier gateway behind it.
// r: the auth process: the context it works with, and its result reports (logged).
package c.g.a.g;

import android.content.Context;

import c.g.a.h.g_2;

public class r {
    private static final String TAG = "OneKeyLogin";
    private static final r INSTANCE = new r();

    /** The context, set when the SDK is initialized. */
    public Context a;

    public static r a() {
        return INSTANCE;
    }

    /** Reports the result of an auth process. */
    public void a(int code, String operator, String result, int processType, String innerCode,
                  String innerDesc, long endUptime, long startUptime, long startTime) {
        g_2.a(TAG, "process " + processType + " result: code=" + code + ", operator=" + operator
                + ", result=" + result + ", innerCode=" + innerCode + ", innerDesc=" + innerDesc
                + ", took " + (endUptime - startUptime) + " ms");
    }
}
