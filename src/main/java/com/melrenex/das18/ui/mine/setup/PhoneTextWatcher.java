package com.melrenex.das18.ui.mine.setup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Marks the form as changed (so leaving asks first) and shows the clear button while the phone
 * field has text.
 */
class PhoneTextWatcher implements TextWatcher {

	final PersonalPhoneChangeActivity activity;

	PhoneTextWatcher(PersonalPhoneChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.inputChanged = true;
		activity.clearImage.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
