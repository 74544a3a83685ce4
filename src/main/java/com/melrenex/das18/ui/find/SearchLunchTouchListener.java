/*
 * Hides the activity's keyboard on any touch. Returning false leaves the event for the touched
 * view to handle as usual.
 */
package com.melrenex.das18.ui.find;

import android.view.MotionEvent;
import android.view.View;

class SearchLunchTouchListener implements View.OnTouchListener {
	final SearchLunchActivity activity;

	SearchLunchTouchListener(SearchLunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		return false;
	}
}
