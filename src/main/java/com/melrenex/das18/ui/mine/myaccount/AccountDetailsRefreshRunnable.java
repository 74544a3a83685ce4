/*
 * Reloads with mode 2 and the current filter type, leaving page unchanged, then calls
 * updateRefreshTime.
 */
package com.melrenex.das18.ui.mine.myaccount;

class AccountDetailsRefreshRunnable implements Runnable {
    final AccountDetailsActivity activity;

    AccountDetailsRefreshRunnable(AccountDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadRecords(2, this.activity.filterType);
        this.activity.updateRefreshTime();
    }
}
