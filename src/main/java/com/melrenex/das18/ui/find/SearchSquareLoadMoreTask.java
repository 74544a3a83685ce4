/*
 * Loads the next page in append mode 2, keeping the page counter, then reports loading finished.
 */
package com.melrenex.das18.ui.find;

class SearchSquareLoadMoreTask implements Runnable {
	final SearchSquareActivity activity;
	SearchSquareLoadMoreTask(final SearchSquareActivity activity){
		this.activity=activity;
	}

	@Override
	public void run() {
			//加载
		//没有重置
		activity.loadSearchResult(2);
		activity.onLoadComplete();
	}
}
