/*
 * Implements AppCallback and keeps a reference to the application passed in. It declares no
 * methods of its own.
 */
package app.watermark.ui;

import app.plugin.core.callback.AppCallback;

import com.mivivel.watermark.MainApplication;

public class ApplicationListener implements AppCallback {
    public final MainApplication application;

    public ApplicationListener(MainApplication application) {
        this.application = application;
    }
}
