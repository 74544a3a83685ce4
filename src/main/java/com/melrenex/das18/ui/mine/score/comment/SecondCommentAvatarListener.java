/*
 * Opens BusinessCardActivity for the tapped row's askid, passed as the "uid" extra. There is no
 * anonymous check, so every avatar tap navigates.
 */
package com.melrenex.das18.ui.mine.score.comment;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;

class SecondCommentAvatarListener implements View.OnClickListener {

	final  SecondCommentAdapter adapter;
	private final int position;

	SecondCommentAvatarListener(SecondCommentAdapter adapter, int p) {
	    this.adapter = adapter;
	    this.position = p;
	}
	
	@Override
	public void onClick(View v) {
		// The row is looked up at click time, using the position captured when the row was bound.
		String askid=adapter.items.get(position).get("askid");
		Intent hostInfo = new Intent();
		hostInfo.setClass(adapter.activity, BusinessCardActivity.class);
		hostInfo.putExtra("uid",askid);
		adapter.activity.startActivity(hostInfo);
		adapter.activity.overridePendingTransition(R.anim.left_in,
				R.anim.left_out);
	}

}
