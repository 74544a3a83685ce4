/*
 * Click handler that resets the activity's page to 1, so QuestionListCallback's page check starts
 * over, then loads page 1 and marks the refresh done.
 */
package com.melrenex.das18.ui.wqa.answer;

import android.view.View;

// 点击刷新，重新加载第一页。
// Click to reload the first page.
class RefreshClickListener implements View.OnClickListener {
    private final WiseManAnswerActivity activity;

    RefreshClickListener(WiseManAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.page = 1;
        activity.loadPage(1);
        activity.onRefreshDone();
    }
}
