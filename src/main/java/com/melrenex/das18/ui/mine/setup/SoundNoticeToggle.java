package com.melrenex.das18.ui.mine.setup;

import com.melrenex.das18.cache.UserPrefs;

/**
 * Saves the "sound_notice" switch (声音), which PushNotificationHelper reads.
 */
class SoundNoticeToggle implements OnToggleStateChangeListener {

	final DasNoticeActivity activity;

	SoundNoticeToggle(DasNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToggleStateChanged(boolean on) {
		UserPrefs.saveBoolean(activity, "sound_notice", on);
	}
}
