/*
 * Connects the pull gestures of WiseFragment's scroll layout to its QuestionLoader; results come
 * back through the fragment's dataCallback.
 */
package com.melrenex.das18.ui.wqa.wise;

import android.widget.ScrollView;

import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshBase;

class WiseRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final WiseFragment fragment;

    WiseRefreshListener(WiseFragment wiseFragment) {
        fragment = wiseFragment;
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ScrollView> refreshView) {

        fragment.dataManager.loadPage(1, fragment.getActivity(), fragment.dataCallback);
        // The last-updated label changes only once a first load has created the adapter.
        if (fragment.adapter != null) {
            fragment.scrollLayout.setLastUpdatedLabel(AppUtils.formatTimestamp(System.currentTimeMillis()));
        }
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ScrollView> refreshView) {
        // A pull-up passes -1 instead of a page number.
        fragment.dataManager.loadPage(-1, fragment.getActivity(), fragment.dataCallback);

    }
}
