/*
 * Receives the crop task's outcome. On success it hides the loading display and opens the preview
 * screen with the output path. On failure it hides loading and shows the exception message in a
 * toast.
 */
package app.crop.task;

import app.preview2.TipToast;

import com.mivivel.watermark.busness.crop.activity.CropActivity;
import com.mivivel.watermark.busness.preview.activity.PreviewVideoActivity;
import com.mivivel.watermark.common.task.TaskCallback;

public class CropTaskCallback implements TaskCallback {

    public final CropActivity activity;

    public CropTaskCallback(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to String, so it must be delivered as the output file path.
        String videoPath = (String) result;
        activity.hideLoading();
        PreviewVideoActivity.start(activity, videoPath, "60002");
    }

    @Override
    public void onFailed(Exception exception) {
        activity.hideLoading();
        TipToast.showText(activity, exception.getMessage());
    }
}
