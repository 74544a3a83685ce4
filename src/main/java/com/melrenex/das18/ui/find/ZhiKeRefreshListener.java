/*
 * Passes pull gestures to the fragment's delayLoad, with 1 for a pull down from the top and 2 for
 * a pull up from the bottom.
 */
package com.melrenex.das18.ui.find;

import android.widget.ScrollView;

import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshBase;

/**
 * 知客版头部和尾部监听
 */
class ZhiKeRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ScrollView> {

	final NewZhiKeFragment fragment;

	ZhiKeRefreshListener(NewZhiKeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		fragment.delayLoad(1);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		fragment.delayLoad(2);

	}

}
