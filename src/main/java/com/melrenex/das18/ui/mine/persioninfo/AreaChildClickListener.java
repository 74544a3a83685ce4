/*
 * Handles a tap on a city row in the owning AreaExpandableList. It reads the province and city at
 * the tapped positions and records the positions as strings on the owner, also saving them in
 * preferences when the owner was opened with source SELECT_LIST_LOCATION. It then redraws the
 * list, returns both names to the caller under result code 65671 and closes the owner.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.melrenex.das18.R;

class AreaChildClickListener implements ExpandableListView.OnChildClickListener {

	AreaChildClickListener(AreaExpandableList areaChildClick) {
		this.owner = areaChildClick;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id) {
		String province = owner.provinces.get(groupPosition).getName();
		// The city name comes from getProvinceName of the child entry, and cities must hold a list
		// at every group index that provinces has.
		String city = owner.cities.get(groupPosition).get(childPosition).getProvinceName();
		owner.selectedGroup = new StringBuilder(String.valueOf(groupPosition)).toString();
		owner.selectedChild = new StringBuilder(String.valueOf(childPosition)).toString();
		if (owner.source != null && owner.source.equals("SELECT_LIST_LOCATION")) {
			owner.prefsEditor = owner.prefs.edit();
			owner.prefsEditor.putString("flag_m_group", owner.selectedGroup);
			owner.prefsEditor.putString("flag_m_child", owner.selectedChild);
			owner.prefsEditor.commit();
		}

		owner.adapter.notifyDataSetChanged();

		Intent intent = new Intent();
		// When the province equals the user_info_where_air_city resource string, a single space is
		// sent instead of that label.
		if (province.equals(owner.getResources().getString(
				R.string.user_info_where_air_city))) {
			province = " ";
		}
		intent.putExtra("select_location_province", province);
		intent.putExtra("select_location_city", city);
		owner.setResult(65671, intent);
		owner.finish();
		owner.overridePendingTransition(R.anim.right_in, R.anim.right_out);
		// Returning false leaves the click unconsumed, although the owner has already been
		// finished.
		return false;
	}
	final AreaExpandableList owner;
}
