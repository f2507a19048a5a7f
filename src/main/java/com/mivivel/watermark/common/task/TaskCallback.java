package com.mivivel.watermark.common.task;

/**
 * Receives the outcome of a BackgroundTask on the main thread.
 */
public interface TaskCallback {

    void onSuccess(Object result);

    void onFailed(Exception e);
}
