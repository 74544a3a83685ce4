/*
 * Opens BusinessCardActivity for the tapped agent user, passing its server id as the "uid" extra.
 */
package com.melrenex.das18.ui.mine.lincenses;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melrenex.das18.model.Article;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final MyAgentUsersActivity activity;

	ItemClickListener(MyAgentUsersActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.users != null && activity.users.size() > 0) {
			// List positions run one ahead of users indices: position 1 opens users[0], while
			// position 0 or an index past the end does nothing.
			if (position - 1 >= 0 && position - 1 < activity.users.size()) {
				Article bean = activity.users.get(position - 1);
				String userId = bean.getCreatedBy();
				Intent intent = new Intent();
				intent.putExtra("uid", userId);
				activity.openActivityWithIntent(BusinessCardActivity.class,
						intent);
			}
		}

	}
}
