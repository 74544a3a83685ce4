package com.melrenex.das18.ui.mine;

import android.widget.TabHost;

import com.melrenex.das18.R;

/**
 * Gives the selected tab's label the green colour and the other label the plain one.
 */
class TabChangeListener implements TabHost.OnTabChangeListener {

    final AskAndAnswerActivity activity;

    TabChangeListener(AskAndAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tagString) {
        if (tagString.equals("tag1")) {
            activity.leftTabLabel.setTextColor(activity.getResources().getColor(R.color.menu_green));
            activity.rightTabLabel.setTextColor(activity.getResources().getColor(R.color.menu_green_nor));
        } else if (tagString.equals("tag2")) {
            activity.leftTabLabel.setTextColor(activity.getResources().getColor(R.color.menu_green_nor));
            activity.rightTabLabel.setTextColor(activity.getResources().getColor(R.color.menu_green));
        }
    }
}
