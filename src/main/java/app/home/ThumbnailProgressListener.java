/*
 * Shared single instance listener for thumbnail extraction that ignores every progress value it
 * receives.
 */
package app.home;

import com.mivivel.watermark.ffmpeg.FFmpegListener;

public final class ThumbnailProgressListener implements FFmpegListener {
  public static final ThumbnailProgressListener INSTANCE = new ThumbnailProgressListener();

  private ThumbnailProgressListener() {
  }

  @Override public final void onProgress(float progress) {
  }
}
