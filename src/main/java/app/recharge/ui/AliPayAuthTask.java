/*
 * Calls AuthTask.authV2 with the activity's orderInfo and posts the returned result map to the
 * activity's paymentHandler as a message with what 1. AliPayOrderCallback runs it on a new thread.
 */
package app.recharge.ui;

import android.os.Message;

import com.alipay.sdk.app.AuthTask;
import com.mivivel.watermark.busness.mine.recharge.RechargeActivity;

import java.util.Map;

public class AliPayAuthTask implements Runnable {
    public final RechargeActivity activity;

    public AliPayAuthTask(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Map<String, String> authResult = new AuthTask(this.activity).authV2(this.activity.orderInfo, true);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = authResult;
        this.activity.paymentHandler.sendMessage(msg);
    }
}
