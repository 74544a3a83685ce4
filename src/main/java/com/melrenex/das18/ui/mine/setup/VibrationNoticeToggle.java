package com.melrenex.das18.ui.mine.setup;

import com.melrenex.das18.cache.UserPrefs;

/**
 * Saves the "vibration_notice" switch (振动), which PushNotificationHelper reads.
 */
class VibrationNoticeToggle implements OnToggleStateChangeListener {

	final DasNoticeActivity activity;

	VibrationNoticeToggle(DasNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToggleStateChanged(boolean on) {
		UserPrefs.saveBoolean(activity, "vibration_notice", on);
	}
}
