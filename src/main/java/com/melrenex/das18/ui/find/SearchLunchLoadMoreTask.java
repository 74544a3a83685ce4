/*
 * Calls the activity's loadSearchResult with 2 as the load-more step, then its onLoadComplete.
 */
package com.melrenex.das18.ui.find;

/**
 * 加载任务
 */
class SearchLunchLoadMoreTask implements Runnable {
	final SearchLunchActivity activity;

	SearchLunchLoadMoreTask(SearchLunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadSearchResult(2);
		activity.onLoadComplete();
	}
}
