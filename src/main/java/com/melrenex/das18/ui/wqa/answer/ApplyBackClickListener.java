/*
 * Closes the apply activity when its back area is tapped.
 */
package com.melrenex.das18.ui.wqa.answer;

import android.view.View;

class ApplyBackClickListener implements android.view.View.OnClickListener {

	final ApplyZhikeActivity activity;

	ApplyBackClickListener(ApplyZhikeActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
