/*
 * Swaps the manage dialog for the cancel dialog by dismissing manageDialog first and then showing
 * getCancelDialog(2, false).
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;

class ShowCancelDialogClickListener implements View.OnClickListener {

	final LunchDetailsActivity activity;

	ShowCancelDialogClickListener(LunchDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.manageDialog.dismiss();
		activity.getCancelDialog(2, false).show();
	}

}
