package com.melrenex.das18.zxing.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Closes the scanner after five minutes without a scan, so the camera is not left running.
 */
public final class InactivityTimer {

    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

    private final ScheduledExecutorService executor = Executors
            .newSingleThreadScheduledExecutor(new DaemonThreadFactory());
    private final Activity activity;
    private ScheduledFuture<?> inactivityFuture;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /** Starts the five minutes again. */
    public void onActivity() {
        cancel();
        inactivityFuture = executor.schedule(new FinishTask(activity), INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
    }

    public void shutdown() {
        cancel();
        executor.shutdown();
    }

    private void cancel() {
        if (inactivityFuture != null) {
            inactivityFuture.cancel(true);
            inactivityFuture = null;
        }
    }

    private static final class FinishTask implements Runnable {
        private final Activity activity;

        FinishTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }

    private static final class DaemonThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            return thread;
        }
    }
}
