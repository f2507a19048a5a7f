// Stand-in for the analytics SDK's event API (com.umeng.analytics.MobclickAgent). Nothing is sent:
// the event ids it is given are kept in memory and can be read back with getEvents().
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    private static final List<String> EVENTS = new ArrayList<>();

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        synchronized (EVENTS) {
            EVENTS.add(eventId);
        }
    }

    /** The event ids received so far, oldest first. */
    public static List<String> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /** Pages are not collected: only onEvent's events are kept. */
    public static void setPageCollectionMode(PageMode mode) {
    }

    /** Crashes are not collected. */
    public static void setCatchUncaughtExceptions(boolean enabled) {
    }
}
