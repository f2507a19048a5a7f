package com.mivivel.watermark.widget.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import app.addlogo.model.StickerItem;
import app.addlogo.model.StickerJson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One watermark over the video: an image picked from the gallery, or the bitmap of a text made in
 * the slogan editor (then sloganConfig holds its settings). The view fills its parent and draws
 * the sticker at location, first centred; a drag moves it, a tap selects it (a border is drawn).
 */
public class StickerView extends View {

    /** A sticker is shown at most this part of the view's width and height. */
    private static final float MAX_PART = 0.5f;
    /** Picked images are decoded to at most this many pixels on their long side. */
    private static final int MAX_DECODE = 1024;

    public Bitmap stickerBitmap;
    public StickerJson sloganConfig;
    /** The sticker's top-left corner in this view's pixels. */
    public float[] location = new float[2];
    /** The picked image's file, or null for a text sticker. */
    public String imagePath;
    /** Where the sticker is drawn, in this view's pixels. */
    public RectF bounds = new RectF();

    private boolean placed;
    private String savedPath;
    private Bitmap savedBitmap;
    private boolean moved;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private final int touchSlop;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private StickerView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** An image sticker from a picked file. */
    public StickerView(Context context, String imagePath) {
        this(context);
        this.imagePath = imagePath;
        this.stickerBitmap = decode(imagePath);
    }

    /** A text sticker: its rendered bitmap and its settings. */
    public StickerView(Context context, Bitmap bitmap, StickerJson config) {
        this(context);
        this.stickerBitmap = bitmap;
        this.sloganConfig = config;
    }

    /** The text sticker's id, or -1 for an image sticker. */
    public int getSloganId() {
        return sloganConfig != null ? sloganConfig.id : -1;
    }

    /** Puts the sticker's top-left corner at (x, y) and sizes it from the current bitmap. */
    public void updateBounds(float x, float y) {
        location[0] = x;
        location[1] = y;
        float width = 0;
        float height = 0;
        if (stickerBitmap != null) {
            float scale = 1f;
            if (getWidth() > 0 && getHeight() > 0) {
                scale = Math.min(1f, Math.min(getWidth() * MAX_PART / stickerBitmap.getWidth(),
                        getHeight() * MAX_PART / stickerBitmap.getHeight()));
            }
            width = stickerBitmap.getWidth() * scale;
            height = stickerBitmap.getHeight() * scale;
        }
        bounds.set(x, y, x + width, y + height);
        if (getWidth() > 0) {
            placed = true;
        }
    }

    /**
     * The sticker for the export: its image file and its position and size in view pixels
     * (x, y, width as marginLeft, height as marginTop). A text sticker's bitmap is written to a
     * PNG in the cache directory the first time it is asked for.
     */
    public StickerItem getStickerItem() throws IOException {
        return new StickerItem(bounds.left, bounds.top, Math.round(bounds.width()), Math.round(bounds.height()), imageFile());
    }

    private String imageFile() throws IOException {
        if (imagePath != null || stickerBitmap == null) {
            return imagePath;
        }
        if (savedPath != null && savedBitmap == stickerBitmap && new File(savedPath).exists()) {
            return savedPath;
        }
        File dir = new File(getContext().getCacheDir(), "sticker");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = File.createTempFile("sticker_", ".png", dir);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!stickerBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot write " + file);
            }
        }
        savedBitmap = stickerBitmap;
        savedPath = file.getAbsolutePath();
        return savedPath;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }
        if (placed) {
            updateBounds(location[0], location[1]);
        } else {
            // First size: centre the sticker.
            updateBounds(0, 0);
            updateBounds((w - bounds.width()) / 2, (h - bounds.height()) / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stickerBitmap == null) {
            return;
        }
        canvas.drawBitmap(stickerBitmap, null, bounds, bitmapPaint);
        if (isSelected()) {
            canvas.drawRect(bounds, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (stickerBitmap == null || !bounds.contains(x, y)) {
                    // Not on the sticker: stickers below and the layout get the touch.
                    return false;
                }
                moved = false;
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (parent instanceof StickerViewLayout) {
                    ((StickerViewLayout) parent).select(this);
                } else {
                    setSelected(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    // The sticker's centre stays inside the view.
                    float halfWidth = bounds.width() / 2;
                    float halfHeight = bounds.height() / 2;
                    float newX = Math.max(-halfWidth, Math.min(location[0] + x - lastX, getWidth() - halfWidth));
                    float newY = Math.max(-halfHeight, Math.min(location[1] + y - lastY, getHeight() - halfHeight));
                    updateBounds(newX, newY);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    /** A tap: tells the layout, which passes a text sticker's settings on. */
    @Override
    public boolean performClick() {
        super.performClick();
        if (getParent() instanceof StickerViewLayout) {
            ((StickerViewLayout) getParent()).onStickerTapped(this);
        }
        return true;
    }

    private static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        int side = Math.max(options.outWidth, options.outHeight);
        while (side / sample > MAX_DECODE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
