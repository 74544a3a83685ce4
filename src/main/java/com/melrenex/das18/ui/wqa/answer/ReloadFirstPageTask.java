/*
 * Runnable that mirrors RefreshClickListener: it resets page to 1, loads page 1 and reports the
 * refresh done.
 */
package com.melrenex.das18.ui.wqa.answer;

/**
 * 刷新第一页列表的任务。
 * Reload first page task.
 */

class ReloadFirstPageTask implements Runnable {
    final WiseManAnswerActivity activity;

    ReloadFirstPageTask(WiseManAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.page = 1;
        activity.loadPage(1);
        activity.onRefreshDone();
    }
}
