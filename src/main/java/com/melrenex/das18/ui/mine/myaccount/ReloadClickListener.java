/*
 * Reload handler: resets AccountDetailsActivity to page 1 and loads records with the current
 * filter, so the reply clears and refills the list; it then updates the refresh time.
 */
package com.melrenex.das18.ui.mine.myaccount;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final AccountDetailsActivity activity;

    ReloadClickListener(AccountDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		activity.page = 1;
		activity.loadRecords(activity.page, activity.filterType);
		activity.updateRefreshTime();
	}
}
