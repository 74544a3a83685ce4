/*
 * When the dialog's OK action fires, opens the ask-question screen for the card's user, passing
 * the price and the answerer id held on BusinessCardActivity.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.content.Intent;

import com.melrenex.das18.ui.wqa.question.AskQuestionActivity;
import com.melrenex.das18.utils.ExitConfirmDialog;

class AskQuestionClickAction implements ExitConfirmDialog.OkCallback {
	final BusinessCardActivity activity;

	AskQuestionClickAction(BusinessCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAsk() {
		Intent intent = new Intent();
		// chargePrice holds the loaded value only after BusinessCardInfoCallback has filled it
		// from "question_credits".
		intent.putExtra("question_credits", activity.chargePrice);
		intent.putExtra("answerer_id", activity.userId);
		activity.openActivityWithIntent(AskQuestionActivity.class, intent);
	}
}
