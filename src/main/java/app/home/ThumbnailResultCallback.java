/*
 * Hands the thumbnail list from ThumbnailExtractTask to the presenter's view together with the
 * video path the task stored; onFailed does nothing, so failures reach no one.
 */
package app.home;

import com.mivivel.watermark.common.task.TaskCallback;

import java.util.ArrayList;

public class ThumbnailResultCallback implements TaskCallback {
    public final HomePresenter presenter;

    public ThumbnailResultCallback(HomePresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override public void onSuccess(Object result) {
        // The view must implement HomeView, otherwise the cast throws.
        ArrayList thumbnails = (ArrayList) result;
        ((HomeView) presenter.view).onResultReady(presenter.videoPath, thumbnails);
    }

    @Override public void onFailed(Exception e) {
    }
}
