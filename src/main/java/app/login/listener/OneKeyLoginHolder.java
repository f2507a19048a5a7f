/*
 * Keeps the one-key login activity in a final field while implementing g_2; it declares no methods
 * of its own.
 */
package app.login.listener;

import com.mivivel.watermark.busness.mine.login.activity.OneKeyLoginActivity;

public class OneKeyLoginHolder implements c.g.a.f.g_2 {
    public final OneKeyLoginActivity activity;

    public OneKeyLoginHolder(OneKeyLoginActivity activity) {
        this.activity = activity;
    }
}
