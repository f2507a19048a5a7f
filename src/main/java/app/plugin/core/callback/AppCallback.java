package app.plugin.core.callback;

/**
 * Marker for objects that hand the application to the one-key login SDK.
 */
public interface AppCallback {
}
