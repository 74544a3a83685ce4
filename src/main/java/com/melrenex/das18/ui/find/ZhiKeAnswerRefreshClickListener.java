/*
 * Resets pageNumber to 1 and reloads page 1; no finishRefresh call follows, unlike
 * ZhiKeAnswerRefreshTask.
 */
package com.melrenex.das18.ui.find;

import android.view.View;

class ZhiKeAnswerRefreshClickListener implements View.OnClickListener {
    final ZhiKeAnswerActivity activity;

    ZhiKeAnswerRefreshClickListener(ZhiKeAnswerActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.pageNumber = 1;
        this.activity.loadData(1);
    }
}
