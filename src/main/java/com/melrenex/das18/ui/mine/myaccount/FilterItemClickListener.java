/*
 * Handles a tap on one filter row: it marks that row as the adapter's selection and, if a listener
 * is set, passes the row's name and index to it.
 */
package com.melrenex.das18.ui.mine.myaccount;

import android.view.View;


class FilterItemClickListener implements View.OnClickListener {
	final FilterPopupWindow.FilterMenuAdapter adapter;
	private final int position;

	FilterItemClickListener(FilterPopupWindow.FilterMenuAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		this.adapter.selected = this.position;
		if (this.adapter.listener != null)
			this.adapter.listener.onSelected(
					this.adapter.items.get(this.position)
							.get("name"), this.position);
	}
}
