/*
 * Requests the following page by calling loadRecords with mode 2 and the current page, then
 * updates the refresh time.
 */
package com.melrenex.das18.ui.mine.myaccount;

class OutPageRunnable implements Runnable {
    final Account_Out_Activity activity;

    OutPageRunnable(Account_Out_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadRecords(2, this.activity.filterType);
        this.activity.updateRefreshTime();
    }
}
