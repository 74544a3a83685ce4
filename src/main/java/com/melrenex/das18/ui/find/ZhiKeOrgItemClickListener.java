/*
 * Opens the institution screen for a tapped zhike organization, passing its id and name and a
 * "position" extra of 1.
 */
package com.melrenex.das18.ui.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 知客版界面组织
 */
class ZhiKeOrgItemClickListener implements AdapterView.OnItemClickListener {

	final NewZhiKeFragment fragment;

	ZhiKeOrgItemClickListener(NewZhiKeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (fragment.listItems.size() > 0) {
			// Position is used directly as the listItems index, with no offset of one.
			final String organizationId = fragment.listItems.get(position).get("id");
			final String insName = fragment.listItems.get(position).get("name");
			final Intent intent = new Intent();
			intent.putExtra("organization_id", organizationId);
			intent.putExtra("ins_name", insName);
			intent.putExtra("position", 1);
			fragment.openActivityWithIntent(ShowInstitutionActivity.class, intent);
		}
	}

}
