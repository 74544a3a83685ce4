/*
 * Handles an avatar tap by opening BusinessCardActivity for the row's askid, passed as the "uid"
 * extra, unless the row is marked anonymous.
 */
package com.melrenex.das18.ui.mine.score.comment;

import android.content.Intent;
import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;

class ReceiveCommentAvatarListener implements View.OnClickListener {

	final  ReceiveCommentAdapter adapter;
	private final int position;

	ReceiveCommentAvatarListener(ReceiveCommentAdapter adapter, int p) {
	    this.adapter = adapter;
	    this.position = p;
	}
	
	@Override
	public void onClick(View v) {
		// The row must have an "anonymous" entry. Only the exact text "true" blocks the card; any
		// other value opens it.
		if(!adapter.items.get(position).get("anonymous").equals("true")){
		String askid=adapter.items.get(position).get("askid");
		Intent hostInfo = new Intent();
		hostInfo.setClass(adapter.activity, BusinessCardActivity.class);
		hostInfo.putExtra("uid",askid);
		adapter.activity.startActivity(hostInfo);
		adapter.activity.overridePendingTransition(R.anim.left_in,
				R.anim.left_out);
		}
		
	}

}
