/*
 * Maps a crop region from surface-view pixels to video pixels and runs an FFmpeg crop on the
 * presenter's video. The output goes to a uniquely named mp4 in the cache ffmpeg folder. While the
 * crop runs, each progress callback is posted to the UI thread to update the loading message.
 */
package app.crop.task;

import app.crop.presenter.CropPresenter;
import app.util2.TimeUtil;
import thread.annotation.BackgroundTask;

import common.util.FileUtils;
import app.tools.common.util.UniqueIdUtils;

import com.mivivel.watermark.R;
import com.mivivel.watermark.busness.crop.activity.CropActivity;
import com.mivivel.watermark.ffmpeg.FFmpegListener;
import com.mivivel.watermark.ffmpeg.FFmpegUtils;

import util.strings.StringHelper;

/**
 * Crops the presenter's video to the selected region with FFmpeg and reports the output file path
 * through deliverResult.
 */
public class VideoCropTask extends BackgroundTask {

    public final CropActivity activity;
    /**
     * Four edges in surface-view coordinates, in the order left, top, right, bottom.
     */
    public final int[] cropRegion;

    public VideoCropTask(CropActivity activity, int[] cropRegion) {
        this.activity = activity;
        this.cropRegion = cropRegion;
    }

    @Override
    public void execute() throws Exception {
        // Both dimensions are read from the presenter's video path. The surface view must already
        // have a nonzero size, or the ratios below are not finite.
        int videoWidth = TimeUtil.getVideoWidth(((CropPresenter) CropActivity.getPresenter(activity)).getPath());
        int videoHeight = TimeUtil.getVideoHeight(((CropPresenter) activity.presenter).getPath());
        // Scale from view coordinates to video pixels
        float widthRatio = (float) videoWidth / activity.surfaceView.getWidth();
        float heightRatio = (float) videoHeight / activity.surfaceView.getHeight();

        // x edges use widthRatio (video width per view pixel) and y edges use heightRatio. For
        // example, a 1920-wide video in a 960-wide view gives 2, so x 100 becomes 200.
        float left = widthRatio * cropRegion[0];
        float top = heightRatio * cropRegion[1];
        float right = widthRatio * cropRegion[2];
        float bottom = heightRatio * cropRegion[3];

        // The directory is created before the file name is built, so the FFmpeg output has a place
        // to go. UniqueIdUtils supplies a fresh name on each run.
        String dir = activity.getCacheDir().getAbsolutePath() + "/ffmpeg/";
        FileUtils.createDir(dir);
        StringBuilder builder = StringHelper.newBuilder(dir);
        String filePath = builder.append(UniqueIdUtils
                .generate()).append(".mp4").toString();
        // Edges are truncated to int and clamped: left and top to at least 0, right and bottom to
        // at most the video size. For example, right 1950.4 in a 1920-wide video becomes 1920.
        FFmpegUtils.getInstance().crop(((CropPresenter) activity.presenter).getPath(), filePath, Math.max((int) left, 0),
                Math.max((int) top, 0), Math.min((int) right, videoWidth),
                Math.min((int) bottom, videoHeight),
                new FFmpegListener() {
                    @Override
                    public void onProgress(final float progress) {
                        // The loading message is a view update, so it is posted to the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // progress is a fraction: times 100 and truncated gives the
                                // percent, so 0.456 becomes 45. The percent sign is passed as a
                                // separate format argument.
                                activity.setLoadingMessage(String.format(activity.getString(R.string.delete_logo_wait_execute),
                                        (int) (progress * 100), "%"));
                            }
                        });
                    }
                });
        // This runs only after crop returns. An exception thrown earlier leaves execute without
        // delivering a path.
        deliverResult(filePath, null);
    }
}
