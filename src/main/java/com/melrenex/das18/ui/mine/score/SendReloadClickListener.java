/*
 * Retry handler: page 1 with handle type 1 makes the callback empty the list before refilling it
 * from the first page.
 */
package com.melrenex.das18.ui.mine.score;

import android.view.View;

class SendReloadClickListener implements View.OnClickListener {

    final SendCommentActivity activity;

    SendReloadClickListener(SendCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.page = 1;
        activity.loadComments(1);
    }
}
