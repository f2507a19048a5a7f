/*
 * Marks a CropView as animating while a crop-rectangle animation runs. When the animation ends, it
 * sets the view's crop rectangle to the target, redraws the view and clears the flag.
 */
package app.crop.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.RectF;

import com.mivivel.watermark.busness.crop.view.CropView;

public class CropRectAnimatorListener extends AnimatorListenerAdapter {

    public final CropView cropView;
    public final RectF targetRect;

    public CropRectAnimatorListener(CropView cropView, RectF targetRect) {
        this.cropView = cropView;
        this.targetRect = targetRect;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Setting targetRect at the end leaves the rectangle exactly on target, whatever value the
        // last frame update produced.
        cropView.cropRect = targetRect;
        cropView.invalidate();
        // The flag is cleared only after the final rectangle is set and a redraw is requested.
        cropView.animating = false;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        cropView.animating = true;
    }
}
