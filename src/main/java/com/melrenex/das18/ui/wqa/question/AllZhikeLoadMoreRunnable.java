/*
 * Runs loadQuestions with operation code 2 for the activity's skillId, then calls
 * onListLoadComplete. Unlike the refresh task, it leaves pageIndex as it is.
 */
package com.melrenex.das18.ui.wqa.question;

class AllZhikeLoadMoreRunnable implements Runnable {
	final AllZhikeActivity activity;
	AllZhikeLoadMoreRunnable(AllZhikeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.loadQuestions(2, activity.skillId);
		activity.onListLoadComplete();
	}
}
