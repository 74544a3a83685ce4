/*
 * Closes and clears AccountDetailsActivity's filter popup on any touch of the view this listener
 * is attached to.
 */
package com.melrenex.das18.ui.mine.myaccount;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
    final AccountDetailsActivity activity;

    PopupTouchListener(AccountDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.filterPopup != null) {
			activity.filterPopup.dismiss();
			activity.filterPopup = null;
		}
		// Returning false leaves the touch unconsumed, so the view still handles it as usual.
		return false;
	}
}
