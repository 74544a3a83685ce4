/*
 * Opens UserAccountActivity from the insufficient dialog, then dismisses that dialog and nulls the
 * activity's reference to it.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;

import com.melrenex.das18.ui.mine.myaccount.UserAccountActivity;

class GoToAccountListener implements View.OnClickListener {

	final MyLunchAddActivity activity;

	GoToAccountListener(MyLunchAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openActivity(UserAccountActivity.class);
		activity.insufficientDialog.dismiss();
		activity.insufficientDialog = null;
	}
}
