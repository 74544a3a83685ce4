/*
 * Opens the business card of the tapped user in the search results by passing that user's id as
 * the "uid" extra.
 */
package com.melrenex.das18.ui.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;

class SearchZhiKeItemClickListener implements AdapterView.OnItemClickListener {
	final SearchZhiKeActivity activity;
	SearchZhiKeItemClickListener(final SearchZhiKeActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions are one ahead of zhiKeList, so position 1 maps to entry 0; position 0, an
		// empty list or a position past the end does nothing.
		if (activity.zhiKeList.size() <= 0
				|| position-1 < 0 || position-1 >= activity.zhiKeList.size()) {
			return;
		}
		
		String uid = activity.zhiKeList.get(position - 1).getCreatedBy();
		Intent intent = new Intent();
		intent.putExtra("uid", uid);
		activity.openActivityWithIntent(BusinessCardActivity.class, intent);
	}
}
