/*
 * Listens for an XListView's pull-to-refresh and load-more gestures for QAnswerManagerActivity;
 * both gesture callbacks do nothing.
 */
package com.melrenex.das18.ui.reward.handle;

import com.melrenex.das18.R;
import com.melrenex.das18.utils.mlistview.XListView;

import java.util.Date;

class AnswerListRefreshListener implements XListView.XListViewListener {
    AnswerListRefreshListener(QAnswerManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Stops both the refresh and load-more animations. It then sets the header text to the
     * last-time label followed by the current time, formatted with the activity's dateFormat.
     */
    private void updateRefreshTime() {
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        activity.listView.setRefreshTime(activity.getResources().getString(
                R.string.xlistview_header_last_time)
                + activity.dateFormat.format(new Date(System.currentTimeMillis())));
    }

    final QAnswerManagerActivity activity;
}
