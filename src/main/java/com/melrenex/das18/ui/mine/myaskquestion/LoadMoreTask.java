/*
 * Runs one delayed load-more. It requests the current activity.page with refresh flag 2, so
 * results are appended, then stops the list's indicators.
 */
package com.melrenex.das18.ui.mine.myaskquestion;

class LoadMoreTask implements Runnable {
    final MyAskQusetionActivity activity;

    LoadMoreTask(MyAskQusetionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadAnswers(2);
        activity.stopRefreshing();
    }
}
