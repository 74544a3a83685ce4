/*
 * Resets the activity's page counter to 1 before loading page 1, so the callback's paging check
 * starts over.
 */
package com.melrenex.das18.ui.find;

/**
 * 刷新任务
 */
class SearchLunchRefreshTask implements Runnable {
	final SearchLunchActivity activity;

	SearchLunchRefreshTask(SearchLunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.page = 1;
		activity.loadSearchResult(1);
		activity.onLoadComplete();
	}
}
