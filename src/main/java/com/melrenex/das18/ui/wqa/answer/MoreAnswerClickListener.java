/*
 * Opens MyAskQusetionActivity for the fragment's current user, passing the id as "uid" and the
 * name as "name". The listener reaches the fragment through the load callback that created it.
 */
package com.melrenex.das18.ui.wqa.answer;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.ui.mine.myaskquestion.MyAskQusetionActivity;

 class MoreAnswerClickListener implements android.view.View.OnClickListener {

	final AnswerLoadCallback answerRef;
	
	MoreAnswerClickListener(AnswerLoadCallback ref) {
		answerRef = ref;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("uid", answerRef.fragment.userInfo.getUserId());
		intent.putExtra("name", answerRef.fragment.userInfo.getUserName());
		answerRef.fragment.openActivityWithIntent(MyAskQusetionActivity.class,intent);
	}	
}
