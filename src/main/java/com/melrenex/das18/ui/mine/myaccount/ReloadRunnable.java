/*
 * Performs the same reload as the reload button, as a Runnable: reset to page 1, fetch with the
 * current filter, then update the refresh time.
 */
package com.melrenex.das18.ui.mine.myaccount;

class ReloadRunnable implements Runnable {
    final AccountDetailsActivity activity;

    ReloadRunnable(AccountDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
	public void run() {
		activity.page = 1;
		activity.loadRecords(activity.page, activity.filterType);
		activity.updateRefreshTime();
	}
}
