/*
 * Handles a tap in the field-select list by storing the tapped position as the adapter's selected
 * index, then redrawing the list so the mark moves.
 */
package com.melrenex.das18.ui.find;

import android.view.View;
import android.widget.AdapterView;

class FieldSelectItemClickListener implements AdapterView.OnItemClickListener {
	final FindFieldSelectActivity activity;
	FieldSelectItemClickListener(final FindFieldSelectActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
		// 标记选中项
		activity.adapter.setSelectedIndex(position);
		activity.adapter.notifyDataSetChanged();
	}
}
