/*
 * Retry handler: resetting page to 1 and passing handle type 1 makes the callback clear the list
 * before adding the first page again.
 */
package com.melrenex.das18.ui.mine.score;

import android.view.View;

class ReceivedReloadClickListener implements View.OnClickListener {

    final ReceivedCommentActivity activity;

    ReceivedReloadClickListener(ReceivedCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.page = 1;
        activity.loadComments(1);
    }
}
