/*
 * Runnable that runs MainTabActivity.initPresenter() when it is posted or run.
 */
package com.melrenex.das18.ui.main;

class ShowQuestionDialogTask implements Runnable {
	final MainTabActivity activity;

	ShowQuestionDialogTask(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.initPresenter();
	}
}
