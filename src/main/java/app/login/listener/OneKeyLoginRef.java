package app.login.listener;

import c.g.a.f.f_2;

import com.mivivel.watermark.busness.mine.login.activity.OneKeyLoginActivity;

/**
 * Keeps the one-key login activity reachable from this listener.
 */
public class OneKeyLoginRef implements f_2 {
    public final OneKeyLoginActivity activity;

    public OneKeyLoginRef(OneKeyLoginActivity activity) {
        this.activity = activity;
    }
}
