package com.melrenex.das18.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports to Umeng analytics.
 */
public class Analytics {

    private static Analytics instance;

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /** An empty event marks the screen as resumed; any other is sent as a custom event. */
    public void track(Context context, String event) {
        if (event == null || event.length() == 0) {
            MobclickAgent.onResume(context);
        } else {
            MobclickAgent.onEvent(context, event);
        }
    }
}
