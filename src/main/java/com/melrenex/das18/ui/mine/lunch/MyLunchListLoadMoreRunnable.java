/*
 * Delayed task that requests the next page in append mode (2) and then tells the activity to
 * finish its refresh.
 */
package com.melrenex.das18.ui.mine.lunch;

class MyLunchListLoadMoreRunnable implements Runnable {
    final MyLunchListActivity activity;

    MyLunchListLoadMoreRunnable(MyLunchListActivity myLunchListActivity) {
        this.activity = myLunchListActivity;
    }

    @Override
    public void run() {
        this.activity.loadLunches(2);
        this.activity.finishRefresh();
    }
}
