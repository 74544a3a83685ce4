/*
 * Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent): the update server
 * can't be reached here, so every check ends as the SDK ends one that gets no answer: the
 * listener set with setUpdateListener, if any, is told 3 (time-out) with no response, on the
 * main looper. No dialog is shown and nothing is downloaded.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    /** The SDK's UpdateStatus.Timeout. */
    private static final int STATUS_TIMEOUT = 3;

    private static volatile UmengUpdateListener listener;

    private UmengUpdateAgent() {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Silent check (on start-up). */
    public static void update(Context context) {
        reportNoAnswer();
    }

    /** Check asked for by the user. */
    public static void forceUpdate(Context context) {
        reportNoAnswer();
    }

    private static void reportNoAnswer() {
        final UmengUpdateListener current = listener;
        if (current == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                current.onUpdateReturned(STATUS_TIMEOUT, null);
            }
        });
    }
}
