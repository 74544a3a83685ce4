/*
 * Shows in the title how many characters of a 200-character introduction remain, written as the
 * label followed by "(remaining)".
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.text.Editable;
import android.text.TextWatcher;

import com.melrenex.das18.R;

class IntroductionTextWatcher implements TextWatcher {
	final PersonalintroduceEditActivity activity;

	IntroductionTextWatcher(PersonalintroduceEditActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Recomputed from the full text on each change, so 150 characters show (50), and the count
		// goes negative past 200.
		activity.maxWords = 200 - s.length();
		activity.titleText.setText(activity.getResources().getString(
				R.string.user_info_personal_introduction)
				+ "("
				+ activity.maxWords + ")");
	}

	public void afterTextChanged(Editable s) {
	}
}
