// Stand-in for the one-key-login SDK (c.g.a.*): a plain sign-in service with no carrier gateway behind it.
// a_2: the SDK's entry point: number prefetch and closing the auth page. This host has no SIM card,
// so a prefetch always fails.
package c.g.a;

import android.os.Handler;
import android.os.Looper;

import c.g.a.f.c_2;
import c.g.a.g.AuthPageActivity;

public class a_2 {
    /** Code of a one-key login that got its token. */
    public static final int CODE_SUCCESS = 1000;
    /** Failure code of a prefetch without SIM card or carrier network. */
    public static final int CODE_NO_SIM = 1023;

    private static final a_2 INSTANCE = new a_2();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static a_2 b() {
        return INSTANCE;
    }

    /** Prefetches the phone number; the answer reaches {@code listener} on the main thread. */
    public void a(final c_2 listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(CODE_NO_SIM, "no SIM card or carrier network: the phone number cannot be prefetched");
            }
        });
    }

    /** Closes the auth page if it is open. Main thread only. */
    public void a() {
        AuthPageActivity.closeCurrent();
    }
}
