/*
 * Sends one load-more request and stops the list's loading indicators at once, before the reply
 * arrives.
 */
package com.melrenex.das18.ui.mine.score;

class SendLoadMoreTask implements Runnable {

    final SendCommentActivity activity;

    SendLoadMoreTask(SendCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadComments(2);
        activity.onLoadFinished();
    }
}
