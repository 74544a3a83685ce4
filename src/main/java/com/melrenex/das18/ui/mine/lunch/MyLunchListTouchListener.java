/*
 * Touch handler that closes any open filter popup when the list is touched. It returns false so
 * the list still receives the touch for scrolling and item clicks.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.MotionEvent;
import android.view.View;

class MyLunchListTouchListener implements View.OnTouchListener {
    final MyLunchListActivity activity;

    MyLunchListTouchListener(MyLunchListActivity myLunchListActivity) {
        this.activity = myLunchListActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (this.activity.selectPopup != null) {
            this.activity.selectPopup.dismiss();
            this.activity.selectPopup = null;
        }
        return false;
    }
}
