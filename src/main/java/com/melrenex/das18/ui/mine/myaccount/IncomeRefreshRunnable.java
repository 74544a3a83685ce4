/*
 * Full reload: page is reset to 1, loadRecords runs in mode 1 with the current filter, and the
 * refresh time is updated.
 */
package com.melrenex.das18.ui.mine.myaccount;

class IncomeRefreshRunnable implements Runnable {
    final Account_Income_Activity activity;

    IncomeRefreshRunnable(Account_Income_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.page = 1;
        this.activity.loadRecords(1, this.activity.filterType);
        this.activity.updateRefreshTime();
    }
}
