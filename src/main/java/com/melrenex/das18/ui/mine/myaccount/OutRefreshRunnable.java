/*
 * Resets page to 1, reloads with mode 1 and the current filter type, then refreshes the shown
 * update time.
 */
package com.melrenex.das18.ui.mine.myaccount;

class OutRefreshRunnable implements Runnable {
    final Account_Out_Activity activity;

    OutRefreshRunnable(Account_Out_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.page = 1;
        this.activity.loadRecords(1, this.activity.filterType);
        this.activity.updateRefreshTime();
    }
}
