/*
 * Highlights the label of the selected tab. "tag1" gives zhiKeTabLabel the color 0xff32be5a and
 * institutionTabLabel 0xff6d6d6d, "tag2" swaps them, and any other id leaves both unchanged.
 */
package com.melrenex.das18.ui.find;

import android.widget.TabHost;

class ZhiKeManagerTabChangeListener implements TabHost.OnTabChangeListener {
    final ZhiKeManagerActivity activity;

    ZhiKeManagerTabChangeListener(ZhiKeManagerActivity activity) {
        this.activity = activity;
    }

    public void onTabChanged(String tabId) {
    	if (tabId.equals("tag1")) {
            this.activity.zhiKeTabLabel.setTextColor(0xff32be5a);
            this.activity.institutionTabLabel.setTextColor(0xff6d6d6d);
        } else if (tabId.equals("tag2")) {
        	this.activity.zhiKeTabLabel.setTextColor(0xff6d6d6d);
            this.activity.institutionTabLabel.setTextColor(0xff32be5a);

        }
    }
}
