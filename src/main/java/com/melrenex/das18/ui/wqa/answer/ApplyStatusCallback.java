/*
 * Saves the state reported by the apply dialog on the activity before redrawing, because
 * showApplyState branches on that field.
 */
package com.melrenex.das18.ui.wqa.answer;

import com.melrenex.das18.utils.RewardHelper;

class ApplyStatusCallback implements RewardHelper.StateCallback {

	final ApplyZhikeActivity activity;
	
	ApplyStatusCallback(ApplyZhikeActivity a) {
		activity = a;
	}

	@Override
	public void onStateReceived(String state) {
		activity.applyState = state;
		activity.showApplyState(state);
	}

}
