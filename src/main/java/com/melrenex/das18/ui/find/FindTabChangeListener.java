/*
 * Mirrors the current tab of the fragment's TabHost into selectedTab and adjusts the header icons;
 * the index from getCurrentTab decides, not tabId.
 */
package com.melrenex.das18.ui.find;

import android.view.View;
import android.widget.TabHost;

class FindTabChangeListener implements TabHost.OnTabChangeListener {
    final FindFragment fragment;

    FindTabChangeListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    public void onTabChanged(String tabId) {
        if(this.fragment.tabHost.getCurrentTab() == 0) {
            this.fragment.selectedTab = 0;
            this.fragment.moreIcon.setVisibility(View.VISIBLE);
        } else if(this.fragment.tabHost.getCurrentTab() == 1) {
            this.fragment.selectedTab = 1;
            this.fragment.moreIcon.setVisibility(View.GONE);
            this.fragment.backIcon.setVisibility(View.GONE);
            this.fragment.sendActionBroadcast(FindFragment.REFRESH_SQUARE_GONE_ACTION);
        } else if(this.fragment.tabHost.getCurrentTab() == 2) {
            this.fragment.selectedTab = 2;
            this.fragment.moreIcon.setVisibility(View.GONE);
            this.fragment.backIcon.setVisibility(View.GONE);
            this.fragment.sendActionBroadcast(FindFragment.REFRESH_SQUARE_GONE_ACTION);
        }

    }
}
