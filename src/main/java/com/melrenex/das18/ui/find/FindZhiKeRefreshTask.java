/*
 * Runnable form of the refresh click: resets pageNumber to 1, loads page 1, then calls
 * finishLoading.
 */
package com.melrenex.das18.ui.find;

class FindZhiKeRefreshTask implements Runnable {
    final FindZhiKeActivity activity;

    FindZhiKeRefreshTask(FindZhiKeActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.pageNumber = 1;
        this.activity.loadPage(1);
        this.activity.finishLoading();
    }
}
