/*
 * Handles the result of the apply dialog opened by MineFragment.applyZhike and redraws the
 * fragment's application tip from the returned state.
 */
package com.melrenex.das18.ui.mine;

import android.view.View;

import com.melrenex.das18.BaseFragmentActivity;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.utils.RewardHelper;

	class ApplyResultCallback implements RewardHelper.StateCallback {
		final MineFragment fragment;
		
		ApplyResultCallback(MineFragment fragment){
			this.fragment = fragment; 
		}

		@Override
		public void onStateReceived(String state) {
			// Clearing this flag means updateTipView skips its approved and rejected banners,
			// which need the flag to be true.
			UserPrefs.saveBoolean(fragment.getActivity(), "name_apply_zhike", false);
			fragment.applyZhikeIcon.setVisibility(View.GONE);
			fragment.state = state;
			((BaseFragmentActivity)fragment.getActivity()).onDataUpdated();
			// The state string is also passed as the message. For "pending" this shows the waiting
			// tip.
			fragment.updateTipView(state);
		}
	}
