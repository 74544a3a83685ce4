package com.melrenex.das18.ui.square;

/**
 * Pull-down: reloads from page 1, replacing the rows.
 */
class RefreshRunnable implements Runnable {
    final LunchListActivity activity;

    RefreshRunnable(LunchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.page = 1;
        activity.loadData(1);
        activity.finishLoading();
    }
}
