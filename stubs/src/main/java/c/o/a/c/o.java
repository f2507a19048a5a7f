// Stand-in for the ad SDK's download manager internals (c.o.a.*). This stand-in holds no downloads.
// o: the queue that uploads download logs. There is no log server, so requests are dropped.
package c.o.a.c;

import android.util.Log;

public class o {

    public static class a_2 {
        public static final o a = new o();
    }

    /** Submits a download log request. */
    public void a(g$o.a_2 request) {
        Log.w("DownloadLog", "no download log server; dropped " + request.a.keySet());
    }
}
