/*
 * Opens SquareContentActivity for the tapped row, using the row map read from the adapter at click
 * time, and plays the left slide animations.
 */
package com.melrenex.das18.ui.mine.score.comment;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.square.content.SquareContentActivity;

class SecondCommentOpenListener implements View.OnClickListener {

	final  SecondCommentAdapter adapter;
	private final int position;

	SecondCommentOpenListener(SecondCommentAdapter adapter, int p) {
	    this.adapter = adapter;
	    this.position = p;
	}
	
	@Override
	public void onClick(View v) {
		// The extras are renamed: question_id is sent as "roomid" and askid as "role". privacy and
		// user_img (as "ask_img") pass through, and a missing key becomes a null extra.
		String roomid=adapter.items.get(position).get("question_id");
		String role=adapter.items.get(position).get("askid");
		Intent intent = new Intent();
		intent.setClass(adapter.activity, SquareContentActivity.class);
		intent.putExtra("roomid",roomid);
		intent.putExtra("role",role);
		intent.putExtra("privacy",adapter.items.get(position).get("privacy"));
		intent.putExtra("ask_img", adapter.items.get(position).get("user_img"));
		adapter.activity.startActivity(intent);
		adapter.activity.overridePendingTransition(R.anim.left_in,
				R.anim.left_out);
	}

}
