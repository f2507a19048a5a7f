/*
 * Background job that prepares a video and grabs thumbnails from it. It writes a keyframed copy,
 * rotated when rotation is positive, to outputPath, records that path on the presenter, then saves
 * ten frames and delivers their names.
 */
package app.home;

import com.mivivel.watermark.ffmpeg.FFmpegUtils;
import app.tools.common.util.UniqueIdUtils;
import thread.annotation.BackgroundTask;

import java.util.ArrayList;

public class ThumbnailExtractTask extends BackgroundTask {

    public final HomePresenter owner;

    public final int rotation;

    public final String outputPath;

    public final String sourcePath;

    public final String frameNamePattern;

    public final float interval;

    public final ArrayList thumbnails;

    @Override
    public void execute() throws Exception {

        if (rotation > 0) {
            // Set before the FFmpeg call, so videoPath points at outputPath even if the call
            // throws.
            owner.videoPath = outputPath;
            FFmpegUtils.getInstance().rotateVideoAndAddKeyframe(sourcePath, outputPath, rotation, RotateProgressListener.INSTANCE);
        } else {
            owner.videoPath = outputPath;
            FFmpegUtils.getInstance().addKeyFrame(sourcePath, outputPath, KeyFrameProgressListener.INSTANCE);
        }
        // ten thumbnails, one per interval
        for (int i = 0; i < 10; i++) {
            // frameNamePattern needs exactly one format specifier for the unique id.
            String name = String.format(frameNamePattern, UniqueIdUtils.nextId());
            // Times run from interval up to 10 * interval and never start at 0; with interval 1.5
            // they are 1.5, 3.0, up to 15.0.
            FFmpegUtils.getInstance().getThumbNail(owner.videoPath, name, (float) i * interval + interval, ThumbnailProgressListener.INSTANCE);
            thumbnails.add(name);
        }
        deliverResult(thumbnails, null);
    }

    public ThumbnailExtractTask(HomePresenter owner, int rotation, String outputPath, String sourcePath, String frameNamePattern, float interval, ArrayList thumbnails) {
        this.owner = owner;
        this.rotation = rotation;
        this.outputPath = outputPath;
        this.sourcePath = sourcePath;
        this.frameNamePattern = frameNamePattern;
        this.interval = interval;
        this.thumbnails = thumbnails;
    }
}
