package com.melrenex.das18.ui.mine.lunch;

import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {

	final LunchDetailsActivity activity;

	DismissDialogClickListener2(LunchDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only closes the manage dialog; no other state changes.
		activity.manageDialog.dismiss();
	}

}
