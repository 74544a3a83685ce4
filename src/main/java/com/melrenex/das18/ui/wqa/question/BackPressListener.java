/*
 * Finishes SerchSkildActivity with the right-slide animation when the user confirms the exit
 * dialog.
 */
package com.melrenex.das18.ui.wqa.question;

import com.melrenex.das18.R;
import com.melrenex.das18.utils.ExitConfirmDialog;

class BackPressListener implements ExitConfirmDialog.OkCallback {
	final SerchSkildActivity activity;

	BackPressListener(SerchSkildActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOk() {
		activity.finish();
		// The transition is set right after finish so that it applies to this close.
		activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
}
