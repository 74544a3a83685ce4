/*
 * Restarts from page 1 in clearing mode 1 so the user list is rebuilt, then finishes the refresh.
 */
package com.melrenex.das18.ui.find;

class SearchZhiKeRefreshTask implements Runnable {
	final SearchZhiKeActivity activity;
	SearchZhiKeRefreshTask(final SearchZhiKeActivity activity){
		this.activity=activity;
	}

	@Override
	public void run() {
		activity.pageNumber = 1;
		// 加载
		activity.loadData(1);
		activity.finishRefresh();
	}
}
