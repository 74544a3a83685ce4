/*
 * Closes the answer screen on click by finishing the activity and then applying the right-slide
 * exit animation.
 */
package com.melrenex.das18.ui.wqa.answer;

import android.view.View;

import com.melrenex.das18.R;

/**
 * 关闭
 */

class CloseClickListener implements android.view.View.OnClickListener {
    private final WiseManAnswerActivity activity;

    CloseClickListener(WiseManAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // Called right after finish() so this transition replaces the default exit animation.
        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
