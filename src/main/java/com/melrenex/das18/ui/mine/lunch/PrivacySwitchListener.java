/*
 * Copies the toggle's state into the add activity's penalOpen flag on every change; nothing else
 * happens.
 */
package com.melrenex.das18.ui.mine.lunch;

import com.melrenex.das18.ui.mine.setup.OnToggleStateChangeListener;

class PrivacySwitchListener implements OnToggleStateChangeListener {

	final MyLunchAddActivity activity;

	PrivacySwitchListener(MyLunchAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToggleStateChanged(boolean on) {
		activity.penalOpen = on;
	}
}
