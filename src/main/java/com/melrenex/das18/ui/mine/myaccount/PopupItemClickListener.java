package com.melrenex.das18.ui.mine.myaccount;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final AccountDetailsActivity activity;

    PopupItemClickListener(AccountDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (activity.filterPopup != null) {
			activity.filterPopup.dismiss();
			activity.filterPopup = null;
		}
	}
}
