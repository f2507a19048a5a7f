// Stand-in for the ad SDK's splash ad (com.bytedance.sdk.openadsdk.TTSplashAd). Its view is a plain
// coloured placeholder; once the view is on screen the ad reports onAdShow and, after its display
// time, onAdTimeOver (both on the main thread).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TextView view;
    private AdInteractionListener listener;
    private boolean shown;

    private final Runnable showReport = new Runnable() {
        @Override
        public void run() {
            listener.onAdShow(view, 0);
        }
    };

    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            listener.onAdTimeOver();
        }
    };

    TTSplashAd(Context context, final long displayMillis) {
        view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setTextSize(32);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
        view.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Reported once, after the caller has set its listener (it does so right after
                // attaching the view).
                if (!shown) {
                    shown = true;
                    mainHandler.post(showReport);
                    mainHandler.postDelayed(timeOver, displayMillis);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Off screen: the ad no longer runs its countdown.
                mainHandler.removeCallbacks(showReport);
                mainHandler.removeCallbacks(timeOver);
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
