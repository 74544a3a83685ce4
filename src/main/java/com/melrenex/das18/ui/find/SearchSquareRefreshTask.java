/*
 * Resets the page counter and reloads in clearing mode 1, then tells the activity loading
 * finished.
 */
package com.melrenex.das18.ui.find;

class SearchSquareRefreshTask implements Runnable {
	final SearchSquareActivity activity;
	SearchSquareRefreshTask(final SearchSquareActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		//重置
		activity.page=1;
		//加载
		activity.loadSearchResult(1);
		activity.onLoadComplete();
	}
}
