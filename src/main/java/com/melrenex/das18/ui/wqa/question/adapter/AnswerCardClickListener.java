/*
 * Click handler for the poster name in an answer row. Unless the row's "anonymous" value is
 * exactly "true", it opens BusinessCardActivity with the row's "askid" as the "uid" extra and a
 * left slide transition.
 */
package com.melrenex.das18.ui.wqa.question.adapter;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;

class AnswerCardClickListener implements View.OnClickListener {
	private final int position;
	final AnswerListAdapter owner;

	AnswerCardClickListener(AnswerListAdapter ownerArg, final int position) {
		this.owner = ownerArg;
		// The position is fixed when the listener is built, and AnswerListAdapter builds a new one
		// on each bind, so it matches the current row.
		this.position = position;
	}

	public void onClick(final View v) {
		if (!owner.items.get(position).get("anonymous").equals("true")) {
			Intent intent = new Intent();
			intent.setClass(owner.activity, BusinessCardActivity.class);
			intent.putExtra("uid", owner.items.get(position).get("askid"));
			owner.activity.startActivity(intent);
			owner.activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}
}
