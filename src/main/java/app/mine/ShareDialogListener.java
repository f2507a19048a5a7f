/*
 * Listener for the share dialog. Both callbacks are empty, so neither button triggers any further
 * action, since the share text was already copied.
 */
package app.mine;

import app.update.ConfirmDialog;

public class ShareDialogListener implements ConfirmDialog.ConfirmListener {
    public final MineFragment fragment;

    public ShareDialogListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}
