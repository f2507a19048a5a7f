package com.mivivel.watermark.ffmpeg;

/**
 * Progress of one FFmpeg run, as a fraction from 0 to 1. Called on the thread that runs FFmpeg.
 */
public interface FFmpegListener {

    void onProgress(float progress);
}
