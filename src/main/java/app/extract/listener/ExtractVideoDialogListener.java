/*
 * Clipboard-link dialog callback bound to the extraction activity. The class itself adds nothing
 * beyond holding that activity reference.
 */
package app.extract.listener;

import app.update.ClipboardLinkDialog;

import com.mivivel.watermark.busness.extract.activity.ExtractVideoActivity;

public class ExtractVideoDialogListener implements ClipboardLinkDialog.ClipboardLinkListener {
    public final ExtractVideoActivity activity;

    public ExtractVideoDialogListener(ExtractVideoActivity activity) {
        this.activity = activity;
    }
}
