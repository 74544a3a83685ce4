/*
 * Click handler that only dismisses the detail activity's manage dialog and leaves the field set.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;

class ManageDialogDismissListener implements View.OnClickListener {

	final LunchDetailsActivity activity;

	ManageDialogDismissListener(LunchDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.manageDialog.dismiss();
	}

}
