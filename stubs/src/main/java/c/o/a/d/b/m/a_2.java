// Stand-in for the ad SDK's download manager internals (c.o.a.*). This stand-in holds no downloads.
// a_2: per-download settings; none are set, so every lookup gives its default.
package c.o.a.d.b.m;

public class a_2 {

    public static a_2 a(int downloadId) {
        return new a_2();
    }

    public int a(String key, int def) {
        return def;
    }
}
