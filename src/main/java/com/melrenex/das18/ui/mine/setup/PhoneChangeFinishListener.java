package com.melrenex.das18.ui.mine.setup;

import com.melrenex.das18.R;
import com.melrenex.das18.utils.ExitConfirmDialog;

/**
 * Leaves the phone change screen from the "leave?" dialog.
 */
class PhoneChangeFinishListener implements ExitConfirmDialog.OkCallback {

	final PersonalPhoneChangeActivity activity;

	PhoneChangeFinishListener(PersonalPhoneChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOk() {
		activity.finish();
		activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
}
