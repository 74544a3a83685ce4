/*
 * Delayed pull-to-refresh task that restarts paging at page 1, reloads in replace mode and then
 * tells the activity to finish its refresh.
 */
package com.melrenex.das18.ui.mine.lunch;

class MyLunchListRefreshRunnable implements Runnable {
    final MyLunchListActivity activity;

    MyLunchListRefreshRunnable(MyLunchListActivity myLunchListActivity) {
        this.activity = myLunchListActivity;
    }

    @Override
    public void run() {
        this.activity.page = 1;
        this.activity.loadLunches(1);
        this.activity.finishRefresh();
    }
}
