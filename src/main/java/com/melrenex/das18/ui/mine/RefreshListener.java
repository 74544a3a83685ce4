/*
 * Drives pull-down refresh on the profile page by starting a user fetch with the fragment's
 * handler and load callback.
 */
package com.melrenex.das18.ui.mine;

import android.widget.ScrollView;

import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshBase;

	class RefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
		final MineFragment fragment;
		
		RefreshListener(MineFragment fragment){
			this.fragment=fragment;
		}
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ScrollView> refreshView) {
			// MineLoadCallback stops the spinner when this fetch finishes or fails.
			LoginManager.getInstance(fragment.getHostActivity()).fetchUserByToken(fragment.handler, fragment.getHostActivity(), fragment.userInfo.getToken(), fragment.loadCallback);
			// The label is set when the pull starts, not when the fetch ends.
			fragment.scrollLayout.setLastUpdatedLabel(AppUtils.formatTimestamp(System.currentTimeMillis()));
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

		}

	}
