/*
 * Fetches the next page of users in append mode 2 without resetting pageNumber, then finishes the
 * refresh.
 */
package com.melrenex.das18.ui.find;

class SearchZhiKeLoadMoreTask implements Runnable{
	final SearchZhiKeActivity activity;
	SearchZhiKeLoadMoreTask(final SearchZhiKeActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		// 加载
		// 没有重置
		activity.loadData(2);
		activity.finishRefresh();
	}
}
