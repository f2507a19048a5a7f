// Stand-in for the one-key-login SDK (c.g.a.*): a plain sign-in service with no carrier gateway behind it.
// b_2: context and network checks.
package c.g.a.h;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class b_2 {
    private b_2() {
    }

    /** Whether the SDK can work with this context. */
    public static boolean a(Context context) {
        return context != null;
    }

    /** The active network's type ("WIFI", "MOBILE", ...), "NONE" offline, "UNKNOWN" if unreadable. */
    public static String g(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            return info.getTypeName();
        } catch (Exception e) {
            return "UNKNOWN";
        }
    }
}
