/*
 * Click handler that dismisses the dialog it was built with and does nothing else; the clicked
 * view is ignored.
 */
package app.recharge.ui;

import android.app.AlertDialog;
import android.view.View;

import com.mivivel.watermark.busness.mine.recharge.RechargeActivity;

public class DialogDismissListener implements View.OnClickListener {
    public final RechargeActivity activity;
    public final AlertDialog dialog;

    public DialogDismissListener(RechargeActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
