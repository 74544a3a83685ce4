/*
 * Recolors the two tab labels when the tab changes, giving the selected tab one color and the
 * other tab a second.
 */
package com.melrenex.das18.ui.find;

import android.widget.TabHost;

class SquManagerTabChangeListener implements TabHost.OnTabChangeListener {
	final SquManagerActivity activity;
	SquManagerTabChangeListener(final SquManagerActivity activity){
		this.activity=activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		// Only the ids "tag1" and "tag2" are handled; any other id leaves both colors unchanged.
		if (tabId.equals("tag1")) {
			activity.zhiKeTabLabel.setTextColor(0xff32be5a);
			activity.institutionTabLabel.setTextColor(0xff6d6d6d);
		} else if (tabId.equals("tag2")) {
			activity.zhiKeTabLabel.setTextColor(0xff6d6d6d);
			activity.institutionTabLabel.setTextColor(0xff32be5a);
		}
	}

}
