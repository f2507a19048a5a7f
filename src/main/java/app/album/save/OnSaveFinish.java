/*
 * Completion callback for an AppNet load tied to one presenter, context and file path: success
 * hands the stored context and path to SaveToAlbumPresenter.saveToAlbum, and failure shows a toast
 * on the presenter's view.
 */
package app.album.save;

import android.content.Context;
import android.text.TextUtils;

import app.preview.result.SaveToAlbumView;

import com.mivivel.watermark.R;
import com.mivivel.watermark.net.AppNet;

public class OnSaveFinish implements AppNet.OnLoadFinish {
    public final SaveToAlbumPresenter presenter;
    public final Context context;
    public final String path;

    public OnSaveFinish(SaveToAlbumPresenter presenter, Context context, String path) {
        this.presenter = presenter;
        this.context = context;
        this.path = path;
    }

    @Override
    public void OnFinish(boolean success, String message) {
        if (success) {
            presenter.saveToAlbum(context, path);
        } else {
            // An empty or null message falls back to the save_to_album_error string, which is read
            // through the presenter's own context rather than the stored one.
            String text = TextUtils.isEmpty(message) ? presenter.getContext().getString(R.string.save_to_album_error) : message;
            ((SaveToAlbumView) presenter.view).showToast(text);
        }
    }
}
