/*
 * Loads a non-first page without resetting pageNumber, so the questions append, then calls
 * finishRefresh.
 */
package com.melrenex.das18.ui.find;

class ZhiKeAnswerLoadMoreTask implements Runnable {
    final ZhiKeAnswerActivity activity;

    ZhiKeAnswerLoadMoreTask(ZhiKeAnswerActivity activity) {
        this.activity = activity;
    }

    public void run() {
    	this.activity.loadData(2);
		this.activity.finishRefresh();
    }
}
