/*
 * Handles the reload button on the no-content layout by restarting at page 1 with the clearing
 * refresh flag. Unlike RefreshTask, it does not touch the pull indicators.
 */
package com.melrenex.das18.ui.mine.myaskquestion;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final MyAskQusetionActivity activity;

    RetryClickListener(MyAskQusetionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.page = 1;
        activity.loadAnswers(1);
    }
}
