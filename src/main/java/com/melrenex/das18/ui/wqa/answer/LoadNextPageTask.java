/*
 * Runnable that asks the activity to load page 2 and then tells it the refresh has finished.
 */
package com.melrenex.das18.ui.wqa.answer;

/**
 * 加载下一页列表的任务。
 * Load next page task.
 */

class LoadNextPageTask implements Runnable {
    final WiseManAnswerActivity activity;

    LoadNextPageTask(WiseManAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadPage(2);
        activity.onRefreshDone();
    }
}
