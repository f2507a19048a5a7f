/*
 * Web-view extraction callback bound to the extraction activity. The class itself adds nothing
 * beyond holding that activity reference.
 */
package app.extract.listener;

import com.mivivel.watermark.busness.extract.activity.ExtractVideoActivity;
import com.mivivel.watermark.busness.extract.view.KWebView;

public class ExtractWebViewListener implements KWebView.ExtractCallback {
    public final ExtractVideoActivity activity;

    public ExtractWebViewListener(ExtractVideoActivity activity) {
        this.activity = activity;
    }
}
