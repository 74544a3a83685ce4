/*
 * Refresh task: resets the activity's pageIndex to 1, runs loadQuestions with operation 1 for
 * skillId, then calls onListLoadComplete.
 */
package com.melrenex.das18.ui.wqa.question;

class AllZhikeRefreshRunnable implements Runnable {
	final AllZhikeActivity activity;
	AllZhikeRefreshRunnable(AllZhikeActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.pageIndex = 1;
		activity.loadQuestions(1, activity.skillId);
		activity.onListLoadComplete();
	}
}
