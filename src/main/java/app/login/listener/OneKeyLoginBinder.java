/*
 * Keeps the one-key login activity in a final field; OneKeyListener declares no methods, so
 * nothing here is called back.
 */
package app.login.listener;

import app.login.marker.OneKeyListener;

import com.mivivel.watermark.busness.mine.login.activity.OneKeyLoginActivity;

public class OneKeyLoginBinder implements OneKeyListener {
    public final OneKeyLoginActivity activity;

    public OneKeyLoginBinder(OneKeyLoginActivity activity) {
        this.activity = activity;
    }
}
