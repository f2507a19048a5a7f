// Stand-in for the ad SDK's ad loader (com.bytedance.sdk.openadsdk.TTAdNative). There is no ad
// network: a splash ad is a local placeholder view, a reward video is a local run of the reward
// callbacks. Every callback reaches the listener on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdNative {
    /** Reported when the ad slot names no code id. */
    static final int ERROR_NO_CODE_ID = 1000;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    /**
     * Delivers a placeholder splash ad. It stays on screen for {@code timeout} ms (3 s when the
     * timeout is not positive) and then times over.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, final int timeout) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(ERROR_NO_CODE_ID, "ad slot has no code id");
                    return;
                }
                listener.onSplashAdLoad(new TTSplashAd(context, timeout > 0 ? timeout : 3000));
            }
        });
    }

    /** Delivers a reward video that grants the slot's reward when it is shown. */
    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(ERROR_NO_CODE_ID, "ad slot has no code id");
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.getRewardAmount(), slot.getRewardName()));
                listener.onRewardVideoCached();
            }
        });
    }
}
