/*
 * Collects the DeleteLogoView regions from the activity's overlay and converts each from
 * surface-view pixels to video pixels. It then runs FFmpeg logo removal on the presenter's video
 * into a uniquely named mp4 in the cache ffmpeg folder. If there are no regions it stops early
 * with an error. Progress is posted to the UI thread as the loading text, and the output path is
 * delivered after deleteLogo returns.
 */
package app.deletelogo.task;

import app.addlogo.model.StickerItem;
import app.extract.ui.DeleteLogoPresenter;
import app.util2.TimeUtil;
import thread.annotation.BackgroundTask;

import app.tools.common.util.DebugLog;
import common.util.FileUtils;
import app.tools.common.util.UniqueIdUtils;

import com.mivivel.watermark.R;
import com.mivivel.watermark.busness.deletelogo.activity.DeleteLogoActivity;
import com.mivivel.watermark.busness.deletelogo.view.DeleteLogoView;
import com.mivivel.watermark.ffmpeg.FFmpegListener;
import com.mivivel.watermark.ffmpeg.FFmpegUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import util.strings.StringHelper;

public class DeleteLogoTask extends BackgroundTask {

    public final DeleteLogoActivity activity;

    public DeleteLogoTask(DeleteLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() throws Exception {
        LinkedList viewList = activity.logoViewLayout.getDeleteLogoViewList();
        // An empty overlay list ends the task with an exception and no result, so FFmpeg is never
        // started and no output path is built.
        if (viewList.size() <= 0) {
            deliverResult(null, new Exception("请先添加去水印区域"));
            return;
        }
        int videoWidth = TimeUtil.getVideoWidth(((DeleteLogoPresenter) activity.presenter).getVideoPath());
        int videoHeight = TimeUtil.getVideoHeight(((DeleteLogoPresenter) activity.presenter).getVideoPath());
        DebugLog.log(new Object[]{"width: " + videoWidth + "  height: " + videoHeight});
        // Video pixels per surface-view pixel on each axis. The surface view must have a nonzero
        // width and height for these to be finite.
        float widthRatio = (float) videoWidth / activity.surfaceView.getWidth();
        float heightRatio = (float) videoHeight / activity.surfaceView.getHeight();
        String dir = activity.getCacheDir().getAbsolutePath() + "/ffmpeg/";
        FileUtils.createDir(dir);
        StringBuilder builder = StringHelper.newBuilder(dir);
        String filePath = builder.append(UniqueIdUtils
                .generate()).append(".mp4").toString();
        ArrayList<StickerItem> stickers = new ArrayList<>();
        for (Object object : viewList) {
            // Only objects whose class is exactly DeleteLogoView are converted; subclasses and
            // other types in the list are skipped.
            if (object.getClass() == DeleteLogoView.class) {
                DeleteLogoView view = (DeleteLogoView) object;
                StickerItem item = view.getStickerItem();
                // Trim the part lying outside the frame, so that it starts at the edge, then scale
                // to video pixels and clamp
                if (item.x <= 0) {
                    // marginLeft and marginTop serve as the region's width and height here. A
                    // negative x shrinks the region by the off-screen part, so x -20 with
                    // marginLeft 100 leaves 80 starting at 0.
                    item.marginLeft = item.marginLeft + (int) item.x;
                    item.x = 0;
                }
                if (item.y <= 0) {
                    item.marginTop = item.marginTop + (int) item.y;
                    item.y = 0;
                }
                // x and y are scaled by widthRatio and heightRatio and capped at the frame width
                // and height.
                item.x = Math.min(item.x * widthRatio, videoWidth);
                item.y = Math.min(item.y * heightRatio, videoHeight);
                // Each size is scaled, then capped by the room left after the scaled origin, so
                // the region never runs past the frame. For example, width 1920, x 1800 and a
                // scaled margin of 200 give 120.
                float remainWidth = videoWidth - item.x;
                item.marginLeft = Math.min((int) (item.marginLeft * widthRatio), (int) remainWidth);
                float remainHeight = videoHeight - item.y;
                item.marginTop = Math.min((int) (item.marginTop * heightRatio), (int) remainHeight);
                stickers.add(item);
            }
        }
        String videoPath = ((DeleteLogoPresenter) activity.presenter).getVideoPath();
        // Every converted region goes into the single deleteLogo call, and progress updates arrive
        // through the listener.
        FFmpegUtils.getInstance().deleteLogo(videoPath, filePath, stickers, new FFmpegListener() {
            @Override
            public void onProgress(final float progress) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress fraction times 100, truncated, is the percent shown; the
                        // percent sign is passed as a separate argument.
                        activity.setLoadingMessage(String.format(activity.getString(R.string.delete_logo_wait_execute),
                                (int) (progress * 100), "%"));
                    }
                });
            }
        });
        // Reached only after deleteLogo returns; an exception thrown earlier leaves without
        // delivering a path.
        deliverResult(filePath, null);
    }
}
