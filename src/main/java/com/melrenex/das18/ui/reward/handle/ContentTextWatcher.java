/*
 * Keeps the content editor's cursor at the end and its remaining-character counter current as the
 * user types, against a fixed limit of 200.
 */
package com.melrenex.das18.ui.reward.handle;

import android.text.Editable;
import android.text.TextWatcher;

class ContentTextWatcher implements TextWatcher {
	final XunFeiChartContentActivity activity;
	ContentTextWatcher(XunFeiChartContentActivity aty) {
		activity = aty;
	}
	@Override
	public void afterTextChanged(Editable s) {
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		activity.contentEdit.setSelection(activity.contentEdit.getText().toString().length());
		// With 150 characters the remainder is 50, shown as the title followed by "(50)"; past 200
		// characters the figure goes negative.
		activity.maxLength = 200 - (s.length());
		activity.leftText.setText(activity.titleText + "("+activity.maxLength+")"); 
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.contentEdit.setSelection(activity.contentEdit.getText().toString().length());
		activity.maxLength = 200 - (s.length());
		activity.leftText.setText(activity.titleText + "("+activity.maxLength+")"); 
	}
}
