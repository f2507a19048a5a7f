/*
 * Moves a CropView's crop rectangle on each animation frame by linear interpolation from a fixed
 * start rectangle. Each of the four edges has its own delta, and the view is redrawn every frame.
 */
package app.crop.animation;

import android.animation.ValueAnimator;
import android.graphics.RectF;

import com.mivivel.watermark.busness.crop.view.CropView;

public class RectAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {


    public final CropView cropView;
    public final RectF startRect;
    public final float deltaLeft;
    public final float deltaTop;
    public final float deltaRight;
    public final float deltaBottom;

    public RectAnimatorUpdateListener(CropView cropView, RectF startRect, float deltaLeft, float deltaTop, float deltaRight, float deltaBottom) {
        this.cropView = cropView;
        this.startRect = startRect;
        this.deltaLeft = deltaLeft;
        this.deltaTop = deltaTop;
        this.deltaRight = deltaRight;
        this.deltaBottom = deltaBottom;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values. Each edge is start plus delta times this
        // fraction, so with left 10, deltaLeft 40 and value 0.5, the left edge is 30.
        float value = (float) animation.getAnimatedValue();
        // A new RectF is built each frame, so startRect itself is never modified and later frames
        // still interpolate from the same start.
        cropView.cropRect = new RectF(startRect.left + deltaLeft * value,
                startRect.top + deltaTop * value,
                startRect.right + deltaRight * value,
                startRect.bottom + deltaBottom * value);
        cropView.invalidate();
    }
}
