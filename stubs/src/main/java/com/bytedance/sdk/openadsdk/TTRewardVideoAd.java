// Stand-in for the ad SDK's reward video (com.bytedance.sdk.openadsdk.TTRewardVideoAd). No video
// plays: showing it reports show, video complete, reward verified and close, in that order, on the
// main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int rewardAmount;
    private final String rewardName;
    private RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd(int rewardAmount, String rewardName) {
        this.rewardAmount = rewardAmount;
        this.rewardName = rewardName;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows the video once; later calls do nothing. */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesTag) {
        if (shown) {
            return;
        }
        shown = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RewardAdInteractionListener l = listener;
                if (l == null) {
                    return;
                }
                l.onAdShow();
                l.onVideoComplete();
                l.onRewardVerify(true, rewardAmount, rewardName);
                l.onAdClose();
            }
        });
    }
}
