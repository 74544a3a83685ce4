/*
 * Ends the refresh animation after each token fetch. It also redraws the fragment and its tip when
 * the fetch succeeds.
 */
package com.melrenex.das18.ui.mine;

import com.melrenex.das18.ui.wqa.wise.loader.QuestionLoader;

	class MineLoadCallback implements QuestionLoader.LoadListener {
		final MineFragment fragment;
		
		MineLoadCallback(MineFragment fragment){
			this.fragment=fragment;
		}
		
		@Override
		public void onLoadFailed() {
			// Both indicators are finished, so a failed fetch never leaves the spinner running.
			fragment.scrollLayout.onPullDownRefreshComplete();
			fragment.scrollLayout.onPullUpRefreshComplete();
			fragment.initLayoutParams();
		}

		@Override
		public void onLoadComplete() {
			fragment.scrollLayout.onPullDownRefreshComplete();
			fragment.scrollLayout.onPullUpRefreshComplete();
			fragment.refreshUserInfo();
			// The state must be set before updateTipView, which branches on it.
			fragment.state = fragment.userInfo.getApplyState();
			fragment.updateTipView(fragment.userInfo.getApplyMessage());
			fragment.initLayoutParams();
		}
	}
