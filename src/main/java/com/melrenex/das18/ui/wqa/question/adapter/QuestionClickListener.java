/*
 * Opens XunFeiChatActivity for a clicked QuestionListAdapter row. It passes the row's question_id,
 * receiver_id, other_img, state and credits, and starts through the owner's
 * launchActivityWithIntent.
 */
package com.melrenex.das18.ui.wqa.question.adapter;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;

class QuestionClickListener implements View.OnClickListener {
	private final int position;
	final QuestionListAdapter owner;

	QuestionClickListener(QuestionListAdapter ownerArg, final int position) {
		this.owner = ownerArg;
		this.position = position;
	}

	public void onClick(final View v) {
		Intent intent = new Intent();
		intent.putExtra("question_id", owner.items.get(position).get("question_id"));
		// The role is the constant "1" here, whereas AnswerChatClickListener passes its adapter's
		// role.
		intent.putExtra("role", "1");
		intent.putExtra("receiver_id", owner.items.get(position).get("receiver_id"));
		intent.putExtra("other_img", owner.items.get(position).get("other_img"));
		intent.putExtra("state", owner.items.get(position).get("state"));
		intent.putExtra("credits", owner.items.get(position).get("credits"));
		owner.launchActivityWithIntent(XunFeiChatActivity.class, intent);
	}
}
