/*
 * Restarts the search in SerchZhikeNameActivity from page 1 with a type 1 load, then calls
 * onLoadComplete.
 */
package com.melrenex.das18.ui.wqa.question;

class SearchReloadRunnable implements Runnable {
	final SerchZhikeNameActivity activity;

	SearchReloadRunnable(SerchZhikeNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Without this reset, the reply handler could find pageIndex past total_pages and add no
		// rows.
		activity.pageIndex = 1;
		activity.loadData(1);
		activity.onLoadComplete();
	}
}
