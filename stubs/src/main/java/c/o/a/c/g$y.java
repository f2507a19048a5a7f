// Stand-in for the ad SDK's download manager internals (c.o.a.*). This stand-in holds no downloads.
// g$y: the download manager's global state: no settings provider, empty settings, no context.
package c.o.a.c;

import android.content.Context;

import org.json.JSONObject;

public class g$y {
    /** The download settings provider; there is none. */
    public static Object e;

    /** The app identity used when reporting download logs. */
    public static c.o.a.a.a.e.a_2 h;

    /** The download settings. */
    public static JSONObject f() {
        return new JSONObject();
    }

    /** The context the downloader was started with; it never is. */
    public static Context a() {
        return null;
    }
}
