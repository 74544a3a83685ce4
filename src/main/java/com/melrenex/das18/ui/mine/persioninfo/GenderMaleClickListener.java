/*
 * Male choice in the gender dialog: shows the male label, submits gender code "1" through
 * submitParam, then closes the dialog.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.view.View;

import com.melrenex.das18.R;

class GenderMaleClickListener implements View.OnClickListener {
	final PersonalInformationActivity activity;

	GenderMaleClickListener(PersonalInformationActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.sexText.setText(activity.getResources().getString(R.string.male)); // 设置text内容
		activity.submitParam("gender", "1");
		activity.sexDialog.dismiss();
	}
}
