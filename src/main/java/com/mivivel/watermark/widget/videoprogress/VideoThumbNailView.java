package com.mivivel.watermark.widget.videoprogress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import core.widget.thumbnail.ThumbNailListener;

import java.util.ArrayList;

/**
 * The thumbnail strip under the editing screens' video. Thumbnails are square cells in a row; the
 * leading empty entries of the path list are blank cells, and the play-position marker stands at
 * the end of them. The strip scrolls under the marker while the video plays, so the marker walks
 * along the thumbnails from the first (time 0) to the end of the last (the video's duration).
 * A drag scrolls the strip and seeks on release; a tap plays or pauses.
 */
public class VideoThumbNailView extends View {

    /** How often the playing position is read from the listener. */
    private static final long POLL_MS = 50;
    /** Thumbnails are decoded to about this many pixels on their short side. */
    private static final int THUMB_SIZE = 160;

    private ThumbNailListener listener;
    /** One entry per path; null for the blank cells. */
    private Bitmap[] bitmaps = new Bitmap[0];
    /** Number of leading empty entries: the timeline starts after them. */
    private int leading;
    /** Position under the marker, as a fraction of the duration. */
    private float progress;
    private boolean playing;

    private boolean dragging;
    private boolean moved;
    private float downX;
    private float lastX;
    private final int touchSlop;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float markerWidth;
    private final Rect srcRect = new Rect();
    private final RectF dstRect = new RectF();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poller = new Runnable() {
        @Override
        public void run() {
            if (!playing || listener == null) {
                return;
            }
            if (!dragging) {
                int duration = listener.getVideoDuration();
                if (duration > 0) {
                    progress = clamp(listener.getCurrentPosition() / (float) duration);
                    invalidate();
                }
            }
            handler.postDelayed(this, POLL_MS);
        }
    };

    public VideoThumbNailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        markerWidth = 2 * getResources().getDisplayMetrics().density;
        markerPaint.setColor(Color.WHITE);
        markerPaint.setStyle(Paint.Style.FILL);
    }

    public void setListener(ThumbNailListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the strip's entries. Empty entries are blank cells; the leading ones place the start
     * of the timeline under the marker.
     */
    public void setThumbNailPaths(ArrayList<String> thumbNailPaths) {
        recycleBitmaps();
        int count = thumbNailPaths != null ? thumbNailPaths.size() : 0;
        leading = 0;
        while (leading < count && TextUtils.isEmpty(thumbNailPaths.get(leading))) {
            leading++;
        }
        bitmaps = new Bitmap[count];
        for (int i = 0; i < count; i++) {
            String path = thumbNailPaths.get(i);
            bitmaps[i] = TextUtils.isEmpty(path) ? null : decode(path);
        }
        invalidate();
    }

    /** Playback has started: the strip follows the player's position. */
    public void resumeProgress() {
        playing = true;
        handler.removeCallbacks(poller);
        handler.post(poller);
    }

    /** Playback has ended: the strip stops and goes back to the start. */
    public void resetProgress() {
        stopPolling();
        progress = 0;
        invalidate();
    }

    /**
     * Puts the marker at {@code position} ms; when playback was running before, it is resumed.
     */
    public void setProgress(int position, boolean wasPlaying) {
        int duration = listener != null ? listener.getVideoDuration() : 0;
        progress = duration > 0 ? clamp(position / (float) duration) : 0;
        invalidate();
        if (wasPlaying && listener != null) {
            listener.play();
            resumeProgress();
        } else {
            stopPolling();
        }
    }

    /** The screen is going away: stops following the player and drops the thumbnails. */
    public void clear() {
        stopPolling();
        listener = null;
        recycleBitmaps();
        bitmaps = new Bitmap[0];
        leading = 0;
        progress = 0;
        invalidate();
    }

    private void stopPolling() {
        playing = false;
        handler.removeCallbacks(poller);
    }

    private float cellSize() {
        return Math.max(getHeight() - getPaddingTop() - getPaddingBottom(), 0);
    }

    /** Width of the part of the strip that stands for the video, from 0 to its duration. */
    private float timelineWidth() {
        return (bitmaps.length - leading) * cellSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellSize();
        if (cell <= 0) {
            return;
        }
        float top = getPaddingTop();
        float markerX = getPaddingLeft() + leading * cell;
        float offset = progress * timelineWidth();
        for (int i = 0; i < bitmaps.length; i++) {
            float left = getPaddingLeft() + i * cell - offset;
            Bitmap bitmap = bitmaps[i];
            if (bitmap == null || left + cell < 0 || left > getWidth()) {
                continue;
            }
            // Centre crop into the square cell.
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int sx = (bitmap.getWidth() - side) / 2;
            int sy = (bitmap.getHeight() - side) / 2;
            srcRect.set(sx, sy, sx + side, sy + side);
            dstRect.set(left, top, left + cell, top + cell);
            canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
        }
        canvas.drawRect(markerX - markerWidth / 2, 0, markerX + markerWidth / 2, getHeight(), markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                moved = false;
                downX = x;
                lastX = x;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.abs(x - downX) > touchSlop) {
                    moved = true;
                }
                float width = timelineWidth();
                if (moved && width > 0) {
                    // Dragging left brings later thumbnails under the marker.
                    progress = clamp(progress - (x - lastX) / width);
                    invalidate();
                }
                lastX = x;
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (moved) {
                    listener.seekTo(Math.round(progress * listener.getVideoDuration()));
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /** A tap plays or pauses. */
    @Override
    public boolean performClick() {
        super.performClick();
        if (listener != null) {
            if (playing) {
                listener.pause();
                stopPolling();
            } else {
                listener.play();
                resumeProgress();
            }
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            handler.removeCallbacks(poller);
            handler.post(poller);
        }
    }

    /** The screen went to the background, where the activities pause their player. */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE) {
            stopPolling();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(poller);
        super.onDetachedFromWindow();
    }

    private void recycleBitmaps() {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        int side = Math.min(options.outWidth, options.outHeight);
        while (side / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
