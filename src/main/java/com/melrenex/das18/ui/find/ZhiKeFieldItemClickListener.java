/*
 * Opens the zhike manager screen for a tapped field, passing the field's name and id and a
 * "table_id" of 0.
 */
package com.melrenex.das18.ui.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 知客领域点击
 */
class ZhiKeFieldItemClickListener implements AdapterView.OnItemClickListener {

	final NewZhiKeFragment fragment;

	ZhiKeFieldItemClickListener(NewZhiKeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Grid position is used directly as the gridItems index, so position 0 is the "全部" entry
		// with field id "0".
		final String titleName = fragment.gridItems.get(position).get("name");
		final String fieldId = fragment.gridItems.get(position).get("id");
		Intent intent = new Intent();
		intent.putExtra("title_name", titleName);
		intent.putExtra("field_id", fieldId);
		intent.putExtra("table_id", 0);
		fragment.openActivityWithIntent(ZhiKeManagerActivity.class, intent);
	}
}
