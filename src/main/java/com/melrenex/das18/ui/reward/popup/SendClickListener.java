/*
 * Handles the gift popup's send button, using the gift details captured when the popup was built.
 */
package com.melrenex.das18.ui.reward.popup;

import android.view.View;
import android.widget.Button;

import com.melrenex.das18.utils.ProgressDialogHelper;

class SendClickListener implements View.OnClickListener {
	final RewardGifPopup owner;
	private final Button send;
	private final String senderName;
	private final String receiverId;
	private final int type;
	private final String questionId;
	private final String availableCredits;

	SendClickListener(RewardGifPopup o, Button c, String son, String recId, int t, String qId, String aCredits) {
		owner = o;
		send = c;
		senderName = son;
		receiverId = recId;
		type = t;
		questionId = qId;
		availableCredits = aCredits;
	}

	@Override
	public void onClick(View view) {
		// Every click closes the popup and shows the progress dialog. The request is sent only
		// while the button is still enabled, and the button is disabled first, so a repeat click
		// does not send twice. sendReward or its callback closes the dialog.
		owner.dismiss();
		ProgressDialogHelper.getInstance().showProgress(owner.context, "...");
		if (send.isEnabled()) {
			send.setEnabled(false);
			owner.sendReward(senderName, receiverId, type, questionId, availableCredits);
		}
	}

}
