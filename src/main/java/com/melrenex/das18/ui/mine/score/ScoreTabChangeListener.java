/*
 * Recolors the two tab labels on ScoreCommentActivity: the selected tab's label gets the first
 * color and the other label gets the second. Any tag other than "tag1" or "tag2" leaves both
 * labels unchanged.
 */
package com.melrenex.das18.ui.mine.score;

import android.widget.TabHost;

class ScoreTabChangeListener implements TabHost.OnTabChangeListener {

    final ScoreCommentActivity activity;

    ScoreTabChangeListener(ScoreCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tagString) {
        if (tagString.equals("tag1")) {
            activity.leftTabLabel.setTextColor(0xFF32BE5A);
            activity.rightTabLabel.setTextColor(0xFF6D6D6D);
        } else if (tagString.equals("tag2")) {
            activity.leftTabLabel.setTextColor(0xFF6D6D6D);
            activity.rightTabLabel.setTextColor(0xFF32BE5A);
        }
    }
}
