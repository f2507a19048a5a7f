// Stand-in for the ad SDK's download manager internals (c.o.a.*). This stand-in holds no downloads.
// g_2: the downloader's setup.
package c.o.a.d.a;

public class g_2 {
    private static final g_2 INSTANCE = new g_2();

    public static g_2 b() {
        return INSTANCE;
    }
}
