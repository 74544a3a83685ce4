/*
 * Female choice in the gender dialog: shows the female label, submits gender code "2" through
 * submitParam, then closes the dialog.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.view.View;

import com.melrenex.das18.R;

class GenderFemaleClickListener implements View.OnClickListener {
	final PersonalInformationActivity activity;

	GenderFemaleClickListener(PersonalInformationActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.sexText.setText(activity.getResources().getString(R.string.female)); // 设置text内容
		activity.submitParam("gender", "2");
		activity.sexDialog.dismiss();
	}
}
