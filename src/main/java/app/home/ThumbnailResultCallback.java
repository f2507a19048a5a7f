package app.home;

import com.mivivel.watermark.common.task.TaskCallback;

import java.util.ArrayList;

/**
 * Passes thumbnail results to the presenter's view. Failures reach the view not at all.
 */
public class ThumbnailResultCallback implements TaskCallback {
    public final HomePresenter model;

    public ThumbnailResultCallback(HomePresenter model) {
        super();
        this.model = model;
    }

    @Override public void onSuccess(Object o) {
        // The view must implement ResultListener, otherwise the cast throws.
        ArrayList strings = (ArrayList) o;
        ((ResultListener) model.view).onResultReady(model.videoPath, strings);
    }

    @Override public void onFailed(Exception e) {
    }
}
