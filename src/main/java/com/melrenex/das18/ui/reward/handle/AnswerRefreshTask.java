/*
 * A Runnable that reloads the current page of QAnswerActivity and then updates its refresh time.
 */
package com.melrenex.das18.ui.reward.handle;

class AnswerRefreshTask implements Runnable {
    AnswerRefreshTask(QAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Mode 0 refetches the Q&A list and mode 1 the library. Any other mode only updates the
        // refresh time.
        if (activity.mode == 0) {
            activity.fetchQaList(activity.pageIndex, true);
        } else if (activity.mode == 1) {
            activity.fetchLibrary(activity.pageIndex, true);
        }
        activity.updateRefreshTime();
    }

    final QAnswerActivity activity;
}
