/*
 * Opens BusinessCardActivity for the tapped search result, passing the row's createdBy value,
 * which holds the server_id stored by SearchNameCallback, as uid.
 */
package com.melrenex.das18.ui.wqa.question;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	final SerchZhikeNameActivity activity;

	SearchResultItemClickListener(SerchZhikeNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are offset by one: position 1 maps to zhikeList index 0, while position 0 and
		// taps past the last entry do nothing.
		if(activity.zhikeList.size()>0&&position-1>=0&&position-1<activity.zhikeList.size()){
			String uid = activity.zhikeList.get(position-1).getCreatedBy();
			Intent intent = new Intent();
			intent.putExtra("uid", uid);
			activity.openActivityWithIntent(BusinessCardActivity.class, intent);
		}
	}
}
