package com.melrenex.das18.ui.mine.setup;

import com.melrenex.das18.cache.UserPrefs;

/**
 * Saves the "question_notice" switch (新问题提醒), which PushNotificationHelper reads.
 */
class QuestionNoticeToggle implements OnToggleStateChangeListener {

	final DasNoticeActivity activity;

	QuestionNoticeToggle(DasNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToggleStateChanged(boolean on) {
		UserPrefs.saveBoolean(activity, "question_notice", on);
	}
}
