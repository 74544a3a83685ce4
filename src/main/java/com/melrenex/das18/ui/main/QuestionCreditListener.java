/*
 * Confirmation callback. When the user accepts, it opens the ask-question screen with a
 * "question_credits" extra. When the user declines, nothing happens.
 */
package com.melrenex.das18.ui.main;

import android.content.Intent;

import com.melrenex.das18.ui.wqa.question.AskQuestionActivity;
import com.melrenex.das18.utils.ShareDialogs;

class QuestionCreditListener implements ShareDialogs.ConfirmCallback {
	final MainTabActivity activity;

	QuestionCreditListener(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean result) {
		if (result) {
			Intent intent = new Intent();
			intent.putExtra("question_credits", "question_credits");
			activity.navigateWithIntent(AskQuestionActivity.class, intent);
		}
	}
}
