/*
 * Background countdown for the reward chat that shares pageIndex and shouldRelease with the
 * activity and posts each tick's display to the activity handler as a CountdownTickRunnable.
 */
package com.melrenex.das18.ui.reward;

class CountdownRunnable implements Runnable {
    final AskQuestionRewardActivity activity;

    CountdownRunnable(AskQuestionRewardActivity activity) {
        this.activity = activity;
    }

    // Ticks once per second and closes the screen after 180 ticks.
    @Override
    public void run() {
        while (activity.shouldRelease) {
            activity.pageIndex += 1;
            activity.handler.post(new CountdownTickRunnable(this));

            try {
                // At 180 the finish is posted to the UI thread and the flag is cleared, so the
                // loop exits after this sleep.
                if (activity.pageIndex >= 180) {
                    activity.runOnUiThread(activity::finish);
                    activity.shouldRelease = false;
                }

                // Sleeping blocks the calling thread; an interrupt is only logged and counting
                // goes on.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
