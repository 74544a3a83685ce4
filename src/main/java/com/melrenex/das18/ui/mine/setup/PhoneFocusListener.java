package com.melrenex.das18.ui.mine.setup;

import android.view.View;

/**
 * The clear button of the phone field shows only while the field has focus and text.
 */
class PhoneFocusListener implements View.OnFocusChangeListener {

	final PersonalPhoneChangeActivity activity;

	PhoneFocusListener(PersonalPhoneChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && activity.phoneEdit.getText().length() > 0) {
			activity.clearImage.setVisibility(View.VISIBLE);
		} else {
			activity.clearImage.setVisibility(View.GONE);
		}
	}
}
