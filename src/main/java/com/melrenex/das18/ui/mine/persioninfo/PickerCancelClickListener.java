/*
 * Closes the wheel picker dialog without applying the wheel's current value to any field.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.view.View;

class PickerCancelClickListener implements View.OnClickListener {
	final PersonalInformationActivity activity;

	PickerCancelClickListener(PersonalInformationActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.wheelDialog.dismiss();
	}
}
