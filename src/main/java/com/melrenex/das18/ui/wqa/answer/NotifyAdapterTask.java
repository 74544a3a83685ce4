/*
 * Runnable posted by NewQuestionCallback that shows a new-question toast only while the activity
 * is resumed, then always refreshes the adapter.
 */
package com.melrenex.das18.ui.wqa.answer;

import com.melrenex.das18.R;

class NotifyAdapterTask implements Runnable {
    final NewQuestionCallback callback;

    NotifyAdapterTask(NewQuestionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.activity.isResumed)
            callback.activity.showToast(callback.activity.getResources().getString(
                    R.string.question_fragment_new));
        callback.activity.adapter.notifyDataSetChanged();
    }
}
