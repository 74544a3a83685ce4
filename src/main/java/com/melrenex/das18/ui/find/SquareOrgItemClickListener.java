/*
 * Opens the institution screen for a tapped square organization, passing its id and name and a
 * "position" extra of 0.
 */
package com.melrenex.das18.ui.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 广场版组织点击
 */
class SquareOrgItemClickListener implements AdapterView.OnItemClickListener {

	final NewSquareFragment fragment;

	SquareOrgItemClickListener(NewSquareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (fragment.zhikeItems.size() > 0) {
			// Position is used directly as the zhikeItems index, with no offset of one, unlike the
			// room list.
			final String organizationId = fragment.zhikeItems.get(position).get("id");
			final String insName = fragment.zhikeItems.get(position).get("name");
			final Intent intent = new Intent();
			intent.putExtra("organization_id", organizationId);
			intent.putExtra("ins_name", insName);
			intent.putExtra("position", 0);
			fragment.openActivityWithIntent(ShowInstitutionActivity.class, intent);
		}
	}
}
