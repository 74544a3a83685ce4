/*
 * Task that shows the shared progress dialog with an empty message over the real-name activity.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import com.melrenex.das18.utils.ProgressDialogHelper;

class RealNameDialogRunnable implements Runnable {
	final PersionRealNameActivity activity;

	RealNameDialogRunnable(PersionRealNameActivity activity) {
		this.activity = activity;
	}

	public void run() {
		ProgressDialogHelper.getInstance().showProgress(activity, "");
	}
}
