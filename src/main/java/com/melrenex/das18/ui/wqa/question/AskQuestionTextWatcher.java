/*
 * Keeps the remaining-character counter of AskQuestionActivity in step with the question text,
 * counting against a limit of 200.
 */
package com.melrenex.das18.ui.wqa.question;

import android.text.Editable;
import android.text.TextWatcher;

import com.melrenex.das18.R;

class AskQuestionTextWatcher implements TextWatcher {
	final AskQuestionActivity activity;

	AskQuestionTextWatcher(AskQuestionActivity activity){
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// maxWords goes negative once the text passes 200 characters; for example, 205 characters
		// give -5, shown as the ask_ label followed by (-5).
		activity.maxWords = 200 - s.length();
		activity.leftText.setText(activity.getResources().getString(R.string.ask_) + "(" + activity.maxWords + ")");
	}
}
