/*
 * Sends one load-more request and at once ends the list's loading indicators, without waiting for
 * the reply.
 */
package com.melrenex.das18.ui.mine.score;

class ReceivedLoadMoreTask implements Runnable {

    final ReceivedCommentActivity activity;

    ReceivedLoadMoreTask(ReceivedCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadComments(2);
        activity.onLoadFinished();
    }
}
