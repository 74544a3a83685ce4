package com.melrenex.das18.ui.find;

import android.widget.ScrollView;

import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshBase;

class ShowInstitutionRefreshListener implements PullToRefreshBase.a_2<ScrollView>{
	final ShowInstitutionActivity activity;
	ShowInstitutionRefreshListener(final ShowInstitutionActivity activity){
		this.activity=activity;
	}
	/**
	 * a reloads with mode 1.
	 */
	@Override
	public void a(PullToRefreshBase<ScrollView> refreshView) {
		ShowInstitutionActivity.loadWithMode(activity, 1);
	}

	/**
	 * b loads with mode 2.
	 */
	@Override
	public void b(PullToRefreshBase<ScrollView> refreshView) {
		ShowInstitutionActivity.loadWithMode(activity, 2);
	}
}
