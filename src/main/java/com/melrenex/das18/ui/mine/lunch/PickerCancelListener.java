/*
 * Closes the date picker's timeDialog without writing any value back.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;

class PickerCancelListener implements View.OnClickListener {

	final MyLunchAddActivity activity;

	PickerCancelListener(MyLunchAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.timeDialog.dismiss();

	}
}
