/*
 * Forwards a network load result to the presenter's view, which is expected to be an
 * ExtractDownloadView. Success sends code 4 with the requested URL; failure sends code 2 with the
 * error text.
 */
package app.extract.presenter;

import app.extract.contract.ExtractDownloadView;

import com.mivivel.watermark.net.AppNet;

/**
 * 加载完成回调 - 转发给 presenter.view
 */
public class ExtractLoadCallback implements AppNet.OnLoadFinish {

    public final ExtractPresenter presenter;
    public final String url;

    public ExtractLoadCallback(ExtractPresenter presenter, String url) {
        this.presenter = presenter;
        this.url = url;
    }

    @Override
    public void OnFinish(boolean isOk, String errorStr) {
        if (isOk) {
            ((ExtractDownloadView) presenter.view).showMessage(4, url);
        } else {
            ((ExtractDownloadView) presenter.view).showMessage(2, errorStr);
        }
    }
}
