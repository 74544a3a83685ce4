/*
 * Click handler that dismisses the add activity's insufficientDialog and then nulls the field, so
 * the field must hold a dialog when clicked.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {

	final MyLunchAddActivity activity;

	DismissPopupClickListener(MyLunchAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.insufficientDialog.dismiss();
		activity.insufficientDialog = null;
	}
}
