/*
 * Click handler for a recharge dialog button. With index 2 it asks the activity to pay again
 * before dismissing; any other index only dismisses.
 */
package app.recharge.ui;

import android.app.AlertDialog;
import android.view.View;

import com.mivivel.watermark.busness.mine.recharge.RechargeActivity;

public class RechargeConfirmListener implements View.OnClickListener {
    public final RechargeActivity activity;
    public final AlertDialog dialog;
    public final int index;

    public RechargeConfirmListener(RechargeActivity activity, int index, AlertDialog dialog) {
        this.activity = activity;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.index == 2) {
            // payAgain runs while the dialog is still showing.
            RechargeActivity.payAgain(activity);
        }
        this.dialog.dismiss();
    }
}
