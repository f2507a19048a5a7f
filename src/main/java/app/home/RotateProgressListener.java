/*
 * Shared single instance listener for rotation with keyframes that discards all progress updates.
 */
package app.home;

import com.mivivel.watermark.ffmpeg.FFmpegListener;

public final class RotateProgressListener implements FFmpegListener {
  public static final RotateProgressListener INSTANCE = new RotateProgressListener();

  private RotateProgressListener() {
  }

  @Override public final void onProgress(float progress) {
  }
}
