/*
 * Cancel in the photo dialog: resets photoTarget to 0 and closes the dialog without opening any
 * picker.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.view.View;

class PersonalInfoCancelListener implements View.OnClickListener {
	final PersonalInformationActivity activity;

	PersonalInfoCancelListener(PersonalInformationActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.photoTarget = 0;
		activity.photoDialog.dismiss();
	}
}
