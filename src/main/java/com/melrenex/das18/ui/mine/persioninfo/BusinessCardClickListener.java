/*
 * Click handler that asks the business card activity to load its user info again.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.view.View;

class BusinessCardClickListener implements View.OnClickListener {
	final BusinessCardActivity activity;

	BusinessCardClickListener(BusinessCardActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.loadUserInfo();
	}
}
