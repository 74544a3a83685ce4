/*
 * Runs after onLoadMore's one-second delay: it requests the next talk page, then stops the list's
 * loading indicators right away, without waiting for the response.
 */
package com.melrenex.das18.ui.square.content;

class LoadMoreTask implements Runnable {
    final SquareContentActivity activity;

    LoadMoreTask(SquareContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadTalks(this.activity.roomId);
        this.activity.onLoadComplete();
    }
}
