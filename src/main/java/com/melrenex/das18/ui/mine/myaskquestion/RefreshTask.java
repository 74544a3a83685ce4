/*
 * Runs one delayed pull-to-refresh. It resets page to 1, reloads with flag 1 so the list is
 * cleared when the reply arrives, then stops the indicators.
 */
package com.melrenex.das18.ui.mine.myaskquestion;

class RefreshTask implements Runnable {
    final MyAskQusetionActivity activity;

    RefreshTask(MyAskQusetionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.page = 1;
        activity.loadAnswers(1);
        activity.stopRefreshing();
    }
}
