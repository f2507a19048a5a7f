package com.mivivel.watermark.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import app.preview2.PreviewSeekBarListener;
import app.preview2.PreviewSurfaceCallback;
import app.tools.common.util.DebugLog;

import java.io.IOException;

/**
 * Plays one video: a SurfaceView (sized to the video's aspect) with a SeekBar along the bottom.
 * The player is made when the surface appears (PreviewSurfaceCallback) and starts playing; the bar
 * follows playback in milliseconds and seeks when dragged (PreviewSeekBarListener); a tap on the
 * video plays or pauses.
 */
public class PreviewVideoView extends FrameLayout {

    private static final long PROGRESS_MS = 200;

    public MediaPlayer mediaPlayer;
    public SeekBar seekBar;
    public SurfaceView surfaceView;
    public String url;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                handler.postDelayed(this, PROGRESS_MS);
            }
        }
    };

    public PreviewVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        seekBar = new SeekBar(context);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        barParams.bottomMargin = Math.round(12 * getResources().getDisplayMetrics().density);
        addView(seekBar, barParams);
        surfaceView.getHolder().addCallback(new PreviewSurfaceCallback(this));
        seekBar.setOnSeekBarChangeListener(new PreviewSeekBarListener(this));
        surfaceView.setOnClickListener(v -> togglePlayback());
    }

    /** The video to play. A player made for another address is replaced. */
    public void setUrl(String url) {
        this.url = url;
        if (mediaPlayer != null) {
            preparePlayer();
            SurfaceHolder holder = surfaceView.getHolder();
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                mediaPlayer.setDisplay(holder);
            }
        }
    }

    /**
     * Makes mediaPlayer for url, prepares it and starts playing. mediaPlayer is set even when the
     * address cannot be played (the error is logged).
     */
    public void preparePlayer() {
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progressUpdater);
            seekBar.setProgress(0);
        });
        if (url == null) {
            return;
        }
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            seekBar.setMax(mediaPlayer.getDuration());
            fitSurface();
            mediaPlayer.start();
            startProgress();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            DebugLog.log("preview cannot play " + url, e);
        }
    }

    public void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(progressUpdater);
    }

    /** Releases the player; safe to call more than once. */
    public void releasePlayer() {
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void togglePlayback() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            pausePlayback();
        } else {
            mediaPlayer.start();
            startProgress();
        }
    }

    private void startProgress() {
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    /** Sizes the surface to the video's aspect, as large as fits. */
    private void fitSurface() {
        if (mediaPlayer != null) {
            fitToVideo(surfaceView, getWidth(), getHeight(), mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    /**
     * Sizes view to the largest rectangle of the video's shape inside areaWidth x areaHeight (its
     * gravity centres it); nothing changes while either size is unknown.
     */
    public static void fitToVideo(View view, int areaWidth, int areaHeight, int videoWidth, int videoHeight) {
        if (areaWidth == 0 || areaHeight == 0 || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        float scale = Math.min(areaWidth / (float) videoWidth, areaHeight / (float) videoHeight);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = Math.round(videoWidth * scale);
        params.height = Math.round(videoHeight * scale);
        view.setLayoutParams(params);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(this::fitSurface);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(progressUpdater);
        super.onDetachedFromWindow();
    }
}
