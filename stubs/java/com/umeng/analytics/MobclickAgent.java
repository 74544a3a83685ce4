/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): the analytics
 * server can't be reached here, so page and session calls are accepted and dropped, and
 * custom events (onEvent) are kept in memory in the order they came, readable with
 * getEvents() so a test can check what the app reported.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    private static final List<String> events = new ArrayList<String>();

    private MobclickAgent() {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    /** Online parameters come from the server: nothing to fetch. */
    public static void updateOnlineConfig(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Records a custom event by its id. */
    public static void onEvent(Context context, String eventId) {
        synchronized (events) {
            events.add(eventId);
        }
    }

    /** The event ids recorded so far, oldest first. */
    public static List<String> getEvents() {
        synchronized (events) {
            return new ArrayList<String>(events);
        }
    }
}
