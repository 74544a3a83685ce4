/*
 * Shows the clear-text icon while the square search box holds text and hides it when the box is
 * emptied.
 */
package com.melrenex.das18.ui.find;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchSquareTextWatcher implements TextWatcher {
	final SearchSquareActivity activity;

	SearchSquareTextWatcher(SearchSquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (activity.searchEdit.getText().toString().length() > 0) {
			activity.deleteImage.setVisibility(View.VISIBLE);
		} else {
			// Emptying the box also resets the activity's page counter to 1, so the next search
			// starts again from the first page.
			activity.page = 1;
			activity.deleteImage.setVisibility(View.GONE);
		}
	}
}
