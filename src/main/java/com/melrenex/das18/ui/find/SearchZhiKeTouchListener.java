/*
 * Hides the soft keyboard whenever the watched view is touched.
 */
package com.melrenex.das18.ui.find;

import android.view.MotionEvent;
import android.view.View;

class SearchZhiKeTouchListener implements View.OnTouchListener {
	final SearchZhiKeActivity activity;
	SearchZhiKeTouchListener(final SearchZhiKeActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean onTouch(View view, MotionEvent e) {
		activity.hideKeyboard();
		// Returning false leaves the touch unconsumed, so the view still scrolls or clicks as
		// usual.
		return false;
	}
}
