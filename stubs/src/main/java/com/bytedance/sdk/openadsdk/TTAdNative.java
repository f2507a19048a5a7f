// Stand-in for the ad SDK's ad loader (com.bytedance.sdk.openadsdk.TTAdNative). There is no ad
// network: a splash ad is a local placeholder view, a reward video is a local run of the reward
// callbacks. Every callback reaches the listener on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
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

    /** Delivers a placeholder splash ad. It stays on screen for {@code timeout} ms and then times over. */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, final int timeout) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new TTSplashAd(context, timeout));
            }
        });
    }

    /** Delivers a reward video that grants the slot's reward when it is shown. */
    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.rewardAmount, slot.rewardName));
                listener.onRewardVideoCached();
            }
        });
    }
}
