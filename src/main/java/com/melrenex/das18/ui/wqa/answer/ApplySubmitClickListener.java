/*
 * Once the state is "approved", the button closes the activity; any other state opens the apply
 * dialog again.
 */
package com.melrenex.das18.ui.wqa.answer;

import android.view.View;

class ApplySubmitClickListener implements android.view.View.OnClickListener {

	final ApplyZhikeActivity activity;

	ApplySubmitClickListener(ApplyZhikeActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (activity.applyState.equals("approved")) {
			activity.finish();
		} else {
			activity.submitApply();
		}

	}
}
