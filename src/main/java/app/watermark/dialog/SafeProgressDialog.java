/*
 * Dialog that skips showing when its context is a finishing activity and swallows any exception
 * from show. A call to show late in an activity's life therefore does nothing instead of crashing.
 */
package app.watermark.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.mivivel.watermark.R;

public class SafeProgressDialog extends Dialog {
    public SafeProgressDialog(Activity activity) {
        super(activity, R.style.ProgressDialog);
    }

    public SafeProgressDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    @Override
    public void show() {
        try {
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                if (activity.isFinishing()) {
                    return;
                }
            }
            super.show();
        } catch (Exception ignore) {

        }
    }
}
