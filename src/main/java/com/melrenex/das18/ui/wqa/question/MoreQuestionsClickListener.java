/*
 * Opens MyQuestionActivity for the user held by QuestionFragment, passing that user's uid and name
 * as extras.
 */
package com.melrenex.das18.ui.wqa.question;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.ui.mine.myquestion.MyQuestionActivity;

class MoreQuestionsClickListener implements View.OnClickListener {
	final QuestionListStateListener parent;

	MoreQuestionsClickListener(QuestionListStateListener questionListStateListener){
		this.parent = questionListStateListener;
	}

	@Override
	public void onClick(View v) {
		 Intent intent = new Intent();
		 // userData is read when the click happens, not when the listener is created.
		 intent.putExtra("uid", parent.fragment.userData.getUid());
		 intent.putExtra("name", parent.fragment.userData.getName());
		 parent.fragment.openActivityWithIntent(MyQuestionActivity.class, intent);
	}
}
