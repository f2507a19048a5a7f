/*
 * Shared single instance listener for keyframe insertion that ignores every progress update it
 * receives.
 */
package app.home;

import com.mivivel.watermark.ffmpeg.FFmpegListener;

public final class KeyFrameProgressListener implements FFmpegListener {
  public static final KeyFrameProgressListener INSTANCE = new KeyFrameProgressListener();

  private KeyFrameProgressListener() {
  }

  @Override public final void onProgress(float progress) {
  }
}
