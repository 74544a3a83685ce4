/*
 * Starts speech input into the chat activity's input field whenever the view it is attached to is
 * clicked.
 */
package com.melrenex.das18.ui.reward.handle;

import android.view.View;

import com.melrenex.das18.speech.SpeechInput;

class ShareClickListener implements View.OnClickListener {
	final XunFeiChatActivity activity;
	
	ShareClickListener(XunFeiChatActivity aty) {
		activity = aty;
	}

	@Override
	public void onClick(View v) {
			SpeechInput.getInstance().startInput(activity.inputEdit,activity.getActivityContext());
	}
}
