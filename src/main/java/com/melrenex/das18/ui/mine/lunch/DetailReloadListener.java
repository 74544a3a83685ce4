/*
 * On a confirmed dialog result it starts bookLunch on the detail activity; a declined result is
 * ignored.
 */
package com.melrenex.das18.ui.mine.lunch;

import com.melrenex.das18.utils.ShareDialogs;

class DetailReloadListener implements ShareDialogs.ConfirmCallback {

	final LunchDetailsActivity activity;

	DetailReloadListener(LunchDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean allow) {
		if (allow) {
			activity.bookLunch();
		}

	}
}
