package app.net.listener;

import c.e.a.a.k;

import app.util.AppUtils;

import com.mivivel.watermark.net.AppNet;

public final class CountingLoadListener implements AppNet.OnLoadFinish {

    @Override
    public void OnFinish(boolean full, String result) {
        // A null result is passed on as the literal text "null".
        k.a(result == null ? "null" : result, 0);
        // The daily count goes up only for a full load.
        if (full) {
            AppUtils.saveDailyCount(AppUtils.getDailyCount() + 1);
        }
    }
}
