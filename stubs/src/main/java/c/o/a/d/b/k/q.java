// Stand-in for the ad SDK's download manager internals (c.o.a.*). This stand-in holds no downloads.
// q: gives the local or the remote download cache.
package c.o.a.d.b.k;

import c.o.a.d.b.e.p;

public class q {
    private static final p LOCAL = new p();
    private static final p REMOTE = new p();

    public static p a(boolean remote) {
        return remote ? REMOTE : LOCAL;
    }
}
