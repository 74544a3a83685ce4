/*
 * Hides SerchZhikeNameActivity's keyboard on any touch of the view this listener is attached to.
 */
package com.melrenex.das18.ui.wqa.question;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {
	final SerchZhikeNameActivity activity;
	HideKeyboardTouchListener(SerchZhikeNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		// Returning false passes the touch on to the view's normal handling, such as scrolling or
		// clicks.
		return false;
	}
}
