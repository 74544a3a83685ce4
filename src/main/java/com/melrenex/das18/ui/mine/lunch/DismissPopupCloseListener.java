/*
 * Close-button handler for insufficientDialog that dismisses it and clears the activity's
 * reference; it expects the field to be non-null at click time.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;

class DismissPopupCloseListener implements View.OnClickListener {

	final MyLunchAddActivity activity;

	DismissPopupCloseListener(MyLunchAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.insufficientDialog.dismiss();
		activity.insufficientDialog = null;
	}
}
