/*
 * Opens XunFeiChatActivity for the clicked answer row. It copies the row's room_id, receiver_id,
 * other_img, state and credits, plus the adapter's role, into the intent and starts it through the
 * adapter's launchActivityWithIntent.
 */
package com.melrenex.das18.ui.wqa.question.adapter;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;

class AnswerChatClickListener implements View.OnClickListener {
	private final int position;
	final AnswerListAdapter owner;

	AnswerChatClickListener(AnswerListAdapter ownerArg, final int position) {
		this.owner = ownerArg;
		this.position = position;
	}

	public void onClick(final View v) {
		Intent intent = new Intent();
		// The row's "room_id" value fills the "question_id" extra.
		intent.putExtra("question_id", owner.items.get(position).get("room_id"));
		intent.putExtra("role", owner.role);
		intent.putExtra("receiver_id", owner.items.get(position).get("receiver_id"));
		intent.putExtra("other_img", owner.items.get(position).get("other_img"));
		intent.putExtra("state", owner.items.get(position).get("state"));
		intent.putExtra("credits", owner.items.get(position).get("credits"));
		owner.launchActivityWithIntent(XunFeiChatActivity.class, intent);
	}
}
