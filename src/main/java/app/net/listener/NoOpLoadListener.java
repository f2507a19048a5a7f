package app.net.listener;

import c.g.a.f.c_2;

/**
 * For callers that require a prefetch listener (c_2) but ignore the result.
 */
public final class NoOpLoadListener implements c_2 {
    @Override
    public void a(int status, String msg) {
        // Intentionally empty.
    }
}
