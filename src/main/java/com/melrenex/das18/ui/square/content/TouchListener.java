/*
 * Tracks vertical drags on the talk list and resets the top panel after an upward swipe. It closes
 * any open row menu on every touch and returns false, so the list still handles the event.
 */
package com.melrenex.das18.ui.square.content;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
    final SquareContentActivity activity;

    TouchListener(SquareContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.activity.adapter != null) {
            this.activity.adapter.dismissMenu();
        }
        switch (event.getAction()) {
            // 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE.
            case 0:
                this.activity.downY = event.getY();
                this.activity.moveY = this.activity.downY;
                break;
            case 1:
                // An upward swipe of more than 30px resets the top panel.
                if (this.activity.downY - this.activity.moveY > 30.0f) {
                    this.activity.topPanel.resetPosition();
                    break;
                }
                break;
            case 2:
                this.activity.moveY = event.getY();
                break;
        }
        return false;
    }
}
