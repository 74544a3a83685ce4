/*
 * Click handler that calls loadDetails on the owning MyLunchOrderDetailsActivity each time the
 * attached view is clicked.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;

class MyLunchOrderDetailsClickListener implements View.OnClickListener {
	final MyLunchOrderDetailsActivity activity;
	MyLunchOrderDetailsClickListener(MyLunchOrderDetailsActivity myLunchOrderDetailsActivity) {
		this.activity = myLunchOrderDetailsActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.loadDetails();
	}
}
