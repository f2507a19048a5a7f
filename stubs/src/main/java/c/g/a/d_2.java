// Stand-in for the one-key-login SDK (c.g.a.*): a plain sign-in service with no carrier gateway behind it.
// d_2: the SDK's process-wide flags.
package c.g.a;

import java.util.concurrent.atomic.AtomicBoolean;

public class d_2 {
    /** Debug logging on. */
    public static boolean d;
    /** Initialization state the app resets before initializing. */
    public static int q;
    /** Set once initialization has been queued. */
    public static final AtomicBoolean x = new AtomicBoolean(false);
    /** Set once initialization has finished successfully. */
    public static final AtomicBoolean s = new AtomicBoolean(false);
    /** Uptime and wall time of the last auth-page request. */
    public static long i;
    public static long h;
    /** Whether the last auth-page request is still pending. */
    public static boolean r;
}
