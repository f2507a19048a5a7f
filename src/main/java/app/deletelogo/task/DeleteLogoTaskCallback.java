/*
 * Receives the logo-removal outcome. On success it hides loading and opens the preview screen with
 * the output path. On failure it hides loading and shows the exception message in a toast.
 */
package app.deletelogo.task;

import com.mivivel.watermark.busness.deletelogo.activity.DeleteLogoActivity;
import com.mivivel.watermark.busness.preview.activity.PreviewVideoActivity;
import com.mivivel.watermark.common.task.TaskCallback;

import app.preview2.TipToast;

public class DeleteLogoTaskCallback implements TaskCallback {

    public final DeleteLogoActivity activity;

    public DeleteLogoTaskCallback(DeleteLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to String, so it must be delivered as the output file path.
        String filePath = (String) result;
        activity.hideLoading();
        PreviewVideoActivity.start(activity, filePath, "40002");
    }

    @Override
    public void onFailed(Exception e) {
        activity.hideLoading();
        // The early empty-list error also reaches this method, so its message is what the toast
        // shows.
        TipToast.showText(activity, e.getMessage());
    }

}
