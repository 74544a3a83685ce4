/*
 * Turns horizontal flings into tab changes by comparing raw x positions. A move of more than 80 to
 * the right shows the previous tab and more than 80 to the left the next; for example, 300 to 400
 * goes back. Shorter flings go to the default handler.
 */
package com.melrenex.das18.ui.mine.myaccount;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TabSwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MyAccountTabActivity activity;

    TabSwipeGestureListener(MyAccountTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e2.getRawX() - e1.getRawX() > 80.0f) {
            this.activity.showPreviousTab();
            return true;
        } else if (e1.getRawX() - e2.getRawX() > 80.0f) {
            this.activity.showNextTab();
            return true;
        } else {
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
}
