/*
 * Closes the category popup on any touch while it is showing.
 */
package com.melrenex.das18.ui.reward.handle;

import android.view.MotionEvent;
import android.view.View;

/** Dismisses the category popup on touch. */
class PopupDismissTouchListener implements View.OnTouchListener {

    final QAnswerActivity activity;

    PopupDismissTouchListener(QAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.popup != null && activity.popup.isShowing()) {
            activity.popup.dismiss();
        }
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }
}
