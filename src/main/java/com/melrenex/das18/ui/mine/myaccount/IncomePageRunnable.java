/*
 * Loads more by calling loadRecords with mode 2 while keeping page as it is, then updates the
 * refresh time.
 */
package com.melrenex.das18.ui.mine.myaccount;

class IncomePageRunnable implements Runnable {
    final Account_Income_Activity activity;

    IncomePageRunnable(Account_Income_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadRecords(2, this.activity.filterType);
        this.activity.updateRefreshTime();
    }
}
