/*
 * Shows the clear button while the search field holds text and hides it when the field is empty.
 */
package com.melrenex.das18.ui.find;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchZhiKeTextWatcher implements TextWatcher {
	final SearchZhiKeActivity activity;
	SearchZhiKeTextWatcher(final SearchZhiKeActivity activity){
		this.activity=activity;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Reads the field itself rather than s, so the check uses the edit text's current content.
		String str = activity.searchEdit.getText().toString();
		if (str.length() > 0) {
			activity.clearButton.setVisibility(View.VISIBLE);
		} else {
			// Emptying the field also resets pageNumber to 1, so the next search starts from the
			// first page.
			activity.pageNumber = 1;
			activity.clearButton.setVisibility(View.GONE);
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public void afterTextChanged(Editable s) {
	}
}
