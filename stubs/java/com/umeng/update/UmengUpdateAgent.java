/*
 * Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent): Umeng's update service
 * can't be had here and holds no newer release of this app, so every check ends as one that
 * finds none: the listener set with setUpdateListener, if any, is told 1 (no update) with a
 * response whose hasUpdate is false, on the main looper. No dialog is shown and nothing is
 * downloaded; the app's own update check (UpdateChecker) goes to the backend.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    /** The SDK's UpdateStatus.No. */
    private static final int STATUS_NO_UPDATE = 1;

    private static volatile UmengUpdateListener listener;

    private UmengUpdateAgent() {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Silent check (on start-up). */
    public static void update(Context context) {
        reportNoUpdate();
    }

    /** Check asked for by the user. */
    public static void forceUpdate(Context context) {
        reportNoUpdate();
    }

    private static void reportNoUpdate() {
        final UmengUpdateListener current = listener;
        if (current == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                current.onUpdateReturned(STATUS_NO_UPDATE, new UpdateResponse());
            }
        });
    }
}
