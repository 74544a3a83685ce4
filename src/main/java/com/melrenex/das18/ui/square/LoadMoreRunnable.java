package com.melrenex.das18.ui.square;

/**
 * Pull-up: appends the next page (page was advanced by the last reply).
 */
class LoadMoreRunnable implements Runnable {
    final LunchListActivity activity;

    LoadMoreRunnable(LunchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadData(2);
        activity.finishLoading();
    }
}
