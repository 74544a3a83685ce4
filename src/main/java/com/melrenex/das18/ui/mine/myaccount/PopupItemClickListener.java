/*
 * Closes AccountDetailsActivity's filter popup when any of its items is picked and clears the
 * field to null, so the next open works with a fresh popup; the picked position is not read here.
 */
package com.melrenex.das18.ui.mine.myaccount;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final AccountDetailsActivity activity;

    PopupItemClickListener(AccountDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.filterPopup != null) {
			activity.filterPopup.dismiss();
			activity.filterPopup = null;
		}
	}
}
