package app.net.listener;

import app.prefetch.PrefetchListener;

/**
 * For callers that require a PrefetchListener but ignore the result.
 */
public final class NoOpLoadListener implements PrefetchListener {
    @Override
    public void onResult(int status, String msg) {
        // Intentionally empty.
    }
}
