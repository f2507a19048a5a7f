/*
 * An AnimatorListenerAdapter subclass that overrides no callbacks, so every event is a no-op.
 */
package app.crop.animation;

import android.animation.AnimatorListenerAdapter;

public class CropAnimatorAdapter extends AnimatorListenerAdapter {

}
