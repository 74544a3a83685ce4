package com.melrenex.das18.ui.find;

import android.widget.ScrollView;

import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshBase;

/**
 * Pull-down maps to loadType 1 (refresh) and pull-up to 2 (load more), the values the list
 * callbacks switch on.
 */
class SquarePullListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final NewSquareFragment fragment;

    SquarePullListener(NewSquareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        fragment.startRefresh(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        fragment.startRefresh(2);
    }
}
