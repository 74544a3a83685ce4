package com.melrenex.das18.ui.mine.setup;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many of the 200 characters are left, and enables "send" only while there is text.
 */
class FeedBackTextWatcher implements TextWatcher {

	final FeedBackActivity activity;

	FeedBackTextWatcher(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.wordCountText.setText(String.valueOf(200 - s.length()));
		boolean hasText = s.toString().trim().length() > 0;
		activity.rightButton.setEnabled(hasText);
		activity.rightText.setTextColor(hasText ? 0xffffffff : 0xff454648);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
