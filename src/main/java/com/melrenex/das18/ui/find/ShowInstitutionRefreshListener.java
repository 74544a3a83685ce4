/*
 * Connects the pull gestures of the institution page's scroll view to
 * ShowInstitutionActivity.loadWithMode. The callbacks in this package clear and rebuild their list
 * for mode 1 and append the next page for mode 2.
 */
package com.melrenex.das18.ui.find;

import android.widget.ScrollView;

import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshBase;

class ShowInstitutionRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView>{
	final ShowInstitutionActivity activity;
	ShowInstitutionRefreshListener(final ShowInstitutionActivity activity){
		this.activity=activity;
	}
	/**
	 * A pull down reloads with mode 1.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		ShowInstitutionActivity.loadWithMode(activity, 1);
	}

	/**
	 * A pull up loads with mode 2.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		ShowInstitutionActivity.loadWithMode(activity, 2);
	}
}
