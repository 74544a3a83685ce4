package com.melrenex.das18.ui.reward.handle;

/** Runnable that reloads the current list and updates the refresh time. */
class RefreshRunnable implements Runnable {

    final QAnswerActivity activity;

    RefreshRunnable(QAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mode == 0) {
            activity.loadQaList();
        } else if (activity.mode == 1) {
            activity.loadLibraryList();
        }
        // The refresh time is updated in every mode, even when neither list was reloaded.
        activity.updateRefreshTime();
    }
}
