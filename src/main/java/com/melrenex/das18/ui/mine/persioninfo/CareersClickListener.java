/*
 * Routes clicks on the careers screen by comparing the clicked view with the activity's fields:
 * the no-careers text and the help button both open the add-career screen with request code 10001,
 * the left layout closes the activity, and other views do nothing.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.view.View;

class CareersClickListener implements View.OnClickListener {
	final PersonalCareersActivity activity;

	CareersClickListener(PersonalCareersActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.noCareersText == v) {
			activity.openActivityForResult(PersonalCareersAddInfoActivity.class, 10001);
		} else if (activity.leftLayout == v) {
			activity.finish();
		} else if ( activity.helpButton==v) {
			activity.openActivityForResult(PersonalCareersAddInfoActivity.class, 10001);
		}
	}
}
