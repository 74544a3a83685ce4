/*
 * Starts over: page goes back to 1 before loadRecords is called with mode 1 and the current
 * filter, then the refresh time updates.
 */
package com.melrenex.das18.ui.mine.myaccount;

class AllAccountRefreshRunnable implements Runnable {
    final Account_All_Activity activity;

    AllAccountRefreshRunnable(Account_All_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.page = 1;
        this.activity.loadRecords(1, this.activity.filterType);
        this.activity.updateRefreshTime();
    }
}
