// Stand-in for the one-key-login SDK (c.g.a.*): a plain sign-in service with no carrier gateway behind it.
// k: a task the manager runs on its executor; the app queues only type 1, initialization.
package c.g.a.c;

import android.text.TextUtils;

import c.g.a.d_2;
import c.g.a.h.g_2;

public class k implements Runnable {
    private static final String TAG = "OneKeyLogin";

    private final h_2 manager;

    public k(h_2 manager, int type) {
        this.manager = manager;
    }

    @Override
    public void run() {
        boolean ready = manager.b != null && !TextUtils.isEmpty(manager.appId);
        d_2.s.set(ready);
        if (ready) {
            g_2.b(TAG, "initialization done, appId=" + manager.appId);
        } else {
            g_2.a(TAG, "initialization failed: no context or app id");
        }
    }
}
