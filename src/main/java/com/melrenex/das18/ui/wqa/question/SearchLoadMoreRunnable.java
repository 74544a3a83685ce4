/*
 * Requests a type 2 load from SerchZhikeNameActivity and then calls its onLoadComplete.
 */
package com.melrenex.das18.ui.wqa.question;

class SearchLoadMoreRunnable implements Runnable {
	final SerchZhikeNameActivity activity;

	SearchLoadMoreRunnable(SerchZhikeNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadData(2);
		activity.onLoadComplete();
	}
}
