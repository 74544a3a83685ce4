/*
 * On confirming the exit dialog, closes the topmost activity through the activity manager and
 * plays the right-slide animation for the transition.
 */
package com.melrenex.das18.ui.reward.handle;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.ActivityManager;
import com.melrenex.das18.utils.ExitConfirmDialog;

class ExitDialogListener implements ExitConfirmDialog.OkCallback {
	final XunFeiChartContentActivity activity;
	
	ExitDialogListener(XunFeiChartContentActivity aty) {
		activity = aty;
	}

	@Override
	public void onConfirm() {
		ActivityManager.getInstance().finishTop();
		activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
}
