/*
 * Confirm-dialog callback that calls the activity's bookLunch only when the user accepts; a
 * refusal does nothing.
 */
package com.melrenex.das18.ui.mine.lunch;

import com.melrenex.das18.utils.ShareDialogs;

class DetailRefreshListener implements ShareDialogs.ConfirmCallback {

	final LunchDetailsActivity activity;

	DetailRefreshListener(LunchDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean allow) {
		if (allow) {
			activity.bookLunch();
		}

	}
}
