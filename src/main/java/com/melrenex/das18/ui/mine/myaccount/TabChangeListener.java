/*
 * Tracks the selected tab index on MyAccountTabActivity and recolors the three tab labels: the
 * label for the new tab gets the first color value and the other two get the second.
 */
package com.melrenex.das18.ui.mine.myaccount;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final MyAccountTabActivity activity;

    TabChangeListener(MyAccountTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        // currentTab is recorded for every tab id; any id other than tag1, tag2 or tag3 leaves all
        // label colors unchanged.
        this.activity.currentTab = this.activity.getTabHost().getCurrentTab();
        if (tabId.equals("tag1")) {
            this.activity.allLabel.setTextColor(-13451686);
            this.activity.incomeLabel.setTextColor(-9605779);
            this.activity.outLabel.setTextColor(-9605779);
        } else if (tabId.equals("tag2")) {
            this.activity.incomeLabel.setTextColor(-13451686);
            this.activity.allLabel.setTextColor(-9605779);
            this.activity.outLabel.setTextColor(-9605779);
        } else if (tabId.equals("tag3")) {
            this.activity.outLabel.setTextColor(-13451686);
            this.activity.allLabel.setTextColor(-9605779);
            this.activity.incomeLabel.setTextColor(-9605779);
        }
    }
}
