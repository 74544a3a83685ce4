/*
 * Keeps the edit screen's title and clear button in step with the field's text. On each change it
 * stores the remaining character count on the activity, picks the title label from the activity's
 * type string, and appends the count in brackets.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.melrenex.das18.R;

class NameEditTextWatcher implements TextWatcher {
	final PersionNameEditActivity activity;

	NameEditTextWatcher(PersionNameEditActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Remaining count is maxLength minus the current length, e.g. a limit of 20 with 7
			// typed shows (13).
			activity.remainingCount  = activity.maxLength - activity.nameEdit.length();
		 // Only the three listed type strings update the title; any other type leaves it
		 // unchanged.
		 if(activity.type.equals("SELECT_LIST_NAME")){
			 activity.titleText.setText(activity.getResources().getString(
						R.string.user_info_name_edit_name)
						+ "(" + activity.remainingCount + ")");
		 }else if(activity.type.equals("SELECT_LIST_COMPANY")){
			 activity.titleText.setText(activity.getResources().getString(
						R.string.user_info_name_edit_company)
						+ "(" + activity.remainingCount  + ")");
		 }else if(activity.type.equals("SELECT_LIST_POSITION")){
			 activity.titleText.setText(activity.getResources().getString(
						R.string.user_info_name_edit_position_write)
						+ "(" + activity.remainingCount  + ")");
		 }
		// The clear button follows the text: visible when non-empty, hidden when empty.
		if(activity.nameEdit.getText().length() > 0){
			activity.clearLayout.setVisibility(View.VISIBLE);
		}else{
			activity.clearLayout.setVisibility(View.GONE);
		}
	}

	public void afterTextChanged(Editable s) {
		
	}
}
