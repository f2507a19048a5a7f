/*
 * Holds the PreviewVideoActivity that is passed to the static goHome when a ConfirmDialog is
 * confirmed.
 */
package app.preview;

import app.update.ConfirmDialog;

import com.mivivel.watermark.busness.preview.activity.PreviewVideoActivity;

/**
 * Confirming ends the preview through PreviewVideoActivity.goHome. Cancelling does nothing.
 */
public class PreviewVideoListener implements ConfirmDialog.ConfirmListener {
    public final PreviewVideoActivity activity;

    public PreviewVideoListener(PreviewVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        PreviewVideoActivity.goHome(activity);
    }

    @Override
    public void onCancel() {
    }
}
