/*
 * Fetches the next batch by calling loadRecords with mode 2 without resetting page, then updates
 * the refresh time.
 */
package com.melrenex.das18.ui.mine.myaccount;

class AllAccountPageRunnable implements Runnable {
    final Account_All_Activity activity;

    AllAccountPageRunnable(Account_All_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadRecords(2, this.activity.filterType);
        this.activity.updateRefreshTime();
    }
}
