package app.login.listener;

import c.g.a.a_2;
import c.g.a.f.f_2;

import com.mivivel.watermark.busness.mine.login.activity.OneKeyLoginActivity;

/**
 * Keeps the one-key login activity reachable from this listener. A login that got its token posts
 * the SDK's result to the backend; a failure is left to the auth page.
 */
public class OneKeyLoginRef implements f_2 {
    public final OneKeyLoginActivity activity;

    public OneKeyLoginRef(OneKeyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int code, String result) {
        if (code == a_2.CODE_SUCCESS) {
            OneKeyLoginActivity.requestOneClickLogin(activity, result);
        }
    }
}
