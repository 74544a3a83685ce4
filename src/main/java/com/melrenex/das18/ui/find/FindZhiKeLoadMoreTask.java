/*
 * Requests a non-first page without resetting pageNumber, so the results append to the current
 * list.
 */
package com.melrenex.das18.ui.find;

class FindZhiKeLoadMoreTask implements Runnable {
    final FindZhiKeActivity activity;

    FindZhiKeLoadMoreTask(FindZhiKeActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.loadPage(2);
        this.activity.finishLoading();
    }
}
