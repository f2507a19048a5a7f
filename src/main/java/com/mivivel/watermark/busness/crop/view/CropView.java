package com.mivivel.watermark.busness.crop.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.crop.animation.CropRectAnimatorListener;
import app.crop.animation.RectAnimatorUpdateListener;

/**
 * A crop frame over the video. The "image" is the view's content area (the video fills the view);
 * the frame lives in view pixels inside displayRect, the image mapped through matrix. Its four
 * corner handles resize it (keeping the ratio when one is set), its inside moves it, and on
 * release it settles back inside displayRect with a short animation.
 */
public class CropView extends View {

    public enum CropRatio {
        FREE(0, 0), SQUARE(1, 1), RATIO_3_4(3, 4), RATIO_4_3(4, 3), RATIO_9_16(9, 16), RATIO_16_9(16, 9);

        public final int width;
        public final int height;

        CropRatio(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /** Width divided by height, or 0 for FREE. */
        public float value() {
            return height == 0 ? 0 : (float) width / height;
        }
    }

    /** Where a touch went down: a corner handle, the inside of the frame, or outside it. */
    public enum HitArea {
        LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM, CENTER, OUT_OF_BOUNDS
    }

    private static final long ANIMATION_MS = 200;

    public RectF cropRect;
    public boolean animating;
    public float baseScale = 1f;
    public float imageWidth;
    public float imageHeight;
    public Matrix matrix = new Matrix();
    /** The image's bounds in view pixels; the frame is kept inside them. */
    public RectF displayRect;
    /** Set when the frame was placed from code: it is fitted into displayRect before drawing. */
    public boolean needsRedraw;
    public HitArea touchArea = HitArea.OUT_OF_BOUNDS;
    /** A removed frame draws nothing and takes no touches. */
    public boolean removed;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Colour laid over the image outside the frame. */
    public int maskColor;
    public int handleColor = Color.WHITE;
    /** Gap between the frame and the outer corner of its handles. */
    public float padding;
    public float cornerLength;
    public float rotation;
    public float offsetX;
    public float offsetY;
    /** Resizing keeps the aspect ratio: cropRatio's when ratioLocked, else the frame's own. */
    public boolean keepRatio;
    /** The frame's aspect ratio is fixed by cropRatio. */
    public boolean ratioLocked;
    public CropRatio cropRatio = CropRatio.FREE;

    public PointF center = new PointF();
    public float scale = 1f;

    private final float touchRadius;
    private final float minSize;
    private final float lineWidth;
    private float lastX;
    private float lastY;
    private ValueAnimator animator;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        cornerLength = 16 * density;
        touchRadius = 24 * density;
        minSize = 48 * density;
        lineWidth = 3 * density;
        reset();
    }

    /** Back to the defaults: no rotation or offset, free ratio, a dark mask. */
    public void reset() {
        rotation = 0;
        maskColor = 0x99000000;
        offsetX = 0;
        offsetY = 0;
        keepRatio = false;
        ratioLocked = false;
        cropRatio = CropRatio.FREE;
        padding = 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentWidth = Math.max(w - getPaddingLeft() - getPaddingRight(), 0);
        int contentHeight = Math.max(h - getPaddingTop() - getPaddingBottom(), 0);
        imageWidth = contentWidth;
        imageHeight = contentHeight;
        onSizeChanged(contentWidth, contentHeight);
    }

    /**
     * Called with the content size (the view size less its padding) whenever the view is sized.
     * Centres and fits the image and puts the frame over the whole of it, or over the largest
     * part of the chosen ratio.
     */
    public void onSizeChanged(int w, int h) {
        if (w == 0 || h == 0) {
            return;
        }
        setCenter(new PointF(w * 0.5f + getPaddingLeft(), h * 0.5f + getPaddingTop()));
        setScale(calcScale(w, h, baseScale));
        updateImageBounds();
        cropRect = frameFor(cropRatio);
        invalidate();
    }

    public void setCenter(PointF point) {
        center.set(point.x, point.y);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /** The scale that fits the image into w x h, times base. */
    public float calcScale(int w, int h, float base) {
        if (imageWidth <= 0 || imageHeight <= 0) {
            return base;
        }
        return base * Math.min(w / imageWidth, h / imageHeight);
    }

    /** Rebuilds matrix (image to view) and displayRect from the centre, scale, rotation and offset. */
    public void updateImageBounds() {
        matrix.reset();
        matrix.postTranslate(-imageWidth / 2f, -imageHeight / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(center.x + offsetX, center.y + offsetY);
        RectF bounds = new RectF(0, 0, imageWidth, imageHeight);
        matrix.mapRect(bounds);
        displayRect = bounds;
    }

    /** The frame as {left, top, right, bottom} in view pixels. */
    public int[] getCropRect() {
        RectF rect = cropRect;
        if (rect == null) {
            rect = displayRect != null ? displayRect : new RectF(0, 0, getWidth(), getHeight());
        }
        return new int[]{Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom)};
    }

    /**
     * Chooses the ratio. A fixed ratio animates the frame to the largest frame of that ratio,
     * centred on the image; FREE keeps the frame and lets its sides move freely.
     */
    public void setCropMode(CropRatio ratio) {
        cropRatio = ratio;
        ratioLocked = ratio != CropRatio.FREE;
        keepRatio = ratioLocked;
        // Not sized yet: onSizeChanged builds the frame (and sizing always places one).
        if (displayRect != null && ratioLocked) {
            animateTo(frameFor(ratio));
        }
    }

    /** The frame for a ratio: the largest one inside displayRect (less padding), centred. */
    private RectF frameFor(CropRatio ratio) {
        RectF bounds = new RectF(displayRect);
        bounds.inset(padding, padding);
        float r = ratio.value();
        if (r <= 0) {
            return bounds;
        }
        float w = bounds.width();
        float h = bounds.height();
        if (w / h > r) {
            w = h * r;
        } else {
            h = w / r;
        }
        return new RectF(bounds.centerX() - w / 2, bounds.centerY() - h / 2, bounds.centerX() + w / 2, bounds.centerY() + h / 2);
    }

    private void animateTo(RectF target) {
        if (animator != null) {
            animator.cancel();
        }
        RectF start = new RectF(cropRect);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new RectAnimatorUpdateListener(this, start, target.left - start.left,
                target.top - start.top, target.right - start.right, target.bottom - start.bottom));
        animator.addListener(new CropRectAnimatorListener(this, target));
        animator.start();
    }

    /** The frame moved (shrunk if too big) so that it lies inside displayRect. */
    private RectF fitInside(RectF rect) {
        RectF bounds = displayRect;
        float w = rect.width();
        float h = rect.height();
        if (w > bounds.width() || h > bounds.height()) {
            if (keepRatio) {
                float f = Math.min(bounds.width() / w, bounds.height() / h);
                w *= f;
                h *= f;
            } else {
                w = Math.min(w, bounds.width());
                h = Math.min(h, bounds.height());
            }
        }
        float left = Math.max(bounds.left, Math.min(rect.centerX() - w / 2, bounds.right - w));
        float top = Math.max(bounds.top, Math.min(rect.centerY() - h / 2, bounds.bottom - h));
        return new RectF(left, top, left + w, top + h);
    }

    private void settle(boolean animate) {
        if (cropRect == null || displayRect == null) {
            return;
        }
        RectF target = fitInside(cropRect);
        if (target.equals(cropRect)) {
            invalidate();
        } else if (animate) {
            animateTo(target);
        } else {
            cropRect = target;
            invalidate();
        }
    }

    /** Which handle, if any, the point touches. Corners win over the inside. */
    public HitArea hitTest(float x, float y) {
        if (cropRect == null) {
            return HitArea.OUT_OF_BOUNDS;
        }
        float left = cropRect.left - padding;
        float top = cropRect.top - padding;
        float right = cropRect.right + padding;
        float bottom = cropRect.bottom + padding;
        if (near(x, y, left, top)) {
            return HitArea.LEFT_TOP;
        } else if (near(x, y, right, top)) {
            return HitArea.RIGHT_TOP;
        } else if (near(x, y, left, bottom)) {
            return HitArea.LEFT_BOTTOM;
        } else if (near(x, y, right, bottom)) {
            return HitArea.RIGHT_BOTTOM;
        } else if (cropRect.contains(x, y)) {
            return HitArea.CENTER;
        }
        return HitArea.OUT_OF_BOUNDS;
    }

    private boolean near(float x, float y, float px, float py) {
        float dx = x - px;
        float dy = y - py;
        return dx * dx + dy * dy <= touchRadius * touchRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (removed || animating || cropRect == null || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchArea = hitTest(x, y);
                if (touchArea == HitArea.OUT_OF_BOUNDS) {
                    // Not ours: views below (and the parent) get the touch.
                    return false;
                }
                lastX = x;
                lastY = y;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                onMove(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                onRelease();
                touchArea = HitArea.OUT_OF_BOUNDS;
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchArea = HitArea.OUT_OF_BOUNDS;
                settle(true);
                return true;
            default:
                return true;
        }
    }

    /** The finger moved by (dx, dy): the inside moves the frame, a corner resizes it. */
    public void onMove(float dx, float dy) {
        if (cropRect == null) {
            return;
        }
        switch (touchArea) {
            case CENTER:
                cropRect.offset(dx, dy);
                break;
            case LEFT_TOP:
                resize(dx, dy, true, true);
                break;
            case RIGHT_TOP:
                resize(dx, dy, false, true);
                break;
            case LEFT_BOTTOM:
                resize(dx, dy, true, false);
                break;
            case RIGHT_BOTTOM:
                resize(dx, dy, false, false);
                break;
            default:
                return;
        }
        invalidate();
    }

    /** Moves one corner; the opposite corner stays. The frame stays inside displayRect. */
    private void resize(float dx, float dy, boolean left, boolean top) {
        float anchorX = left ? cropRect.right : cropRect.left;
        float anchorY = top ? cropRect.bottom : cropRect.top;
        float x = (left ? cropRect.left : cropRect.right) + dx;
        float y = (top ? cropRect.top : cropRect.bottom) + dy;
        float w = Math.max(left ? anchorX - x : x - anchorX, minSize);
        float h = Math.max(top ? anchorY - y : y - anchorY, minSize);
        float ratio = ratioLocked ? cropRatio.value() : cropRect.width() / cropRect.height();
        if (keepRatio && ratio > 0) {
            if (w / h > ratio) {
                h = w / ratio;
            } else {
                w = h * ratio;
            }
        }
        if (displayRect != null) {
            float maxW = left ? anchorX - displayRect.left : displayRect.right - anchorX;
            float maxH = top ? anchorY - displayRect.top : displayRect.bottom - anchorY;
            if (keepRatio && ratio > 0) {
                float f = Math.min(1f, Math.min(maxW / w, maxH / h));
                w *= f;
                h *= f;
            } else {
                w = Math.min(w, maxW);
                h = Math.min(h, maxH);
            }
        }
        cropRect.set(left ? anchorX - w : anchorX, top ? anchorY - h : anchorY,
                left ? anchorX : anchorX + w, top ? anchorY : anchorY + h);
    }

    /** The finger lifted: the frame settles back inside the image. */
    public void onRelease() {
        settle(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (removed || cropRect == null) {
            return;
        }
        if (needsRedraw) {
            needsRedraw = false;
            settle(false);
        }
        drawCropFrame(canvas);
        drawHandles(canvas);
    }

    /** Shades the image outside the frame and outlines the frame. */
    public void drawCropFrame(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, cropRect.top, paint);
        canvas.drawRect(0, cropRect.bottom, width, height, paint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, paint);
        canvas.drawRect(cropRect.right, cropRect.top, width, cropRect.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth / 3);
        paint.setColor(handleColor);
        canvas.drawRect(cropRect, paint);
    }

    /** An L-shaped mark in each corner, cornerLength long, padding outside the frame. */
    public void drawHandles(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(handleColor);
        float left = cropRect.left - padding;
        float top = cropRect.top - padding;
        float right = cropRect.right + padding;
        float bottom = cropRect.bottom + padding;
        float t = lineWidth;
        float c = cornerLength;
        canvas.drawRect(left, top, left + c, top + t, paint);
        canvas.drawRect(left, top, left + t, top + c, paint);
        canvas.drawRect(right - c, top, right, top + t, paint);
        canvas.drawRect(right - t, top, right, top + c, paint);
        canvas.drawRect(left, bottom - t, left + c, bottom, paint);
        canvas.drawRect(left, bottom - c, left + t, bottom, paint);
        canvas.drawRect(right - c, bottom - t, right, bottom, paint);
        canvas.drawRect(right - t, bottom - c, right, bottom, paint);
    }
}
