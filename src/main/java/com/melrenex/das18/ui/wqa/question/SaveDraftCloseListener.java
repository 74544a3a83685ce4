/*
 * Saves the current question text under Queditinfo as a draft and closes AskQuestionActivity with
 * the right-slide animation.
 */
package com.melrenex.das18.ui.wqa.question;

import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.ActivityManager;

class SaveDraftCloseListener implements View.OnClickListener {
	final AskQuestionActivity activity;

	SaveDraftCloseListener(AskQuestionActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.prefsEditor.putString("Queditinfo", activity.questionInput.getText().toString());
		// commit writes synchronously, so the draft is stored before the screen closes.
		activity.prefsEditor.commit();
		ActivityManager.getInstance().finishTop();
		activity.finish();
		activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
}
