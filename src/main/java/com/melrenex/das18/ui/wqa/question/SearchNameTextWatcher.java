/*
 * Shows SerchZhikeNameActivity's delete icon while the search box holds text. Once the box is
 * empty, it hides the icon and resets pageIndex to 1.
 */
package com.melrenex.das18.ui.wqa.question;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchNameTextWatcher implements TextWatcher {
	final SerchZhikeNameActivity activity;
	SearchNameTextWatcher(SerchZhikeNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The field's own text is checked rather than s. pageIndex is reset only when the box is
		// cleared, and editing text that is not empty leaves it unchanged.
		if(activity.searchEdit.getText().toString().length()>0){
			activity.deleteImage.setVisibility(View.VISIBLE);
		}else{
			activity.pageIndex = 1;
			activity.deleteImage.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
