/*
 * Runnable refresh: resets pageNumber to 1 so the callback clears and accepts the first page, then
 * calls finishRefresh.
 */
package com.melrenex.das18.ui.find;

class ZhiKeAnswerRefreshTask implements Runnable {
    final ZhiKeAnswerActivity activity;

    ZhiKeAnswerRefreshTask(ZhiKeAnswerActivity activity) {
        this.activity = activity;
    }

    public void run() {
    	this.activity.pageNumber = 1;
    	this.activity.loadData(1);
		this.activity.finishRefresh();
    }
}
