/*
 * Result of saving to the album. On failure it toasts the error, or a fallback message when the
 * error is null or empty. On success it starts the download of the same url and fileName.
 */
package app.extract.presenter;

import android.text.TextUtils;

import app.extract.contract.ExtractPreviewView;

import com.mivivel.watermark.R;
import com.mivivel.watermark.net.AppNet;

/**
 * 保存到相册回调
 */
public class SaveAlbumCallback implements AppNet.OnLoadFinish {

    public final ExtractDownloadPresenter presenter;
    public final String url;
    public final String fileName;

    public SaveAlbumCallback(ExtractDownloadPresenter presenter, String url, String fileName) {
        this.presenter = presenter;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void OnFinish(boolean isOk, String error) {
        if (!isOk) {
            ((ExtractPreviewView) presenter.view).showToast(
                    TextUtils.isEmpty(error) ? presenter.getContext().getString(R.string.save_to_album_error) : error);
        } else {
            presenter.downloadVideo(url, fileName);
        }
    }
}
