/*
 * Ends the recharge screen after a load. A failure first shows its message, and the activity
 * finishes whether or not the load succeeded.
 */
package app.recharge.ui;

import com.mivivel.watermark.busness.mine.recharge.RechargeActivity;
import com.mivivel.watermark.net.AppNet;

public class RechargeFinishCallback implements AppNet.OnLoadFinish {
    public final RechargeActivity activity;

    public RechargeFinishCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnFinish(boolean success, String message) {
        if (!success) {
            RechargeActivity activity = this.activity;
            RechargeActivity.showToast(activity, message);
        }
        this.activity.finish();
    }
}
