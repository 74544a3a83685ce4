/*
 * Handles confirmation of a tip dialog on the chat screen by sending a reply whose value depends
 * on the activity's role and on which dialog choice it was opened with.
 */
package com.melrenex.das18.ui.reward.handle;

import com.melrenex.das18.utils.ExitConfirmDialog;

class ConfirmDialogListener implements ExitConfirmDialog.OkCallback {
	final XunFeiChatActivity activity;
	
	private final int position;
	ConfirmDialogListener(XunFeiChatActivity aty,int pos) {
		activity = aty;
		position=pos;
	}

	@Override
	public void onConfirm() {
		// Role "1" always replies "1", and choice 2 also rebuilds the tip banner; role "2" replies
		// "2" only for choice 1.
		if(activity.role.equals("1")){
			if(position==2){
				activity.onReplyReceived("1");
				activity.onNoCloseReceived();
			}else{
				activity.onReplyReceived("1");
			}
		}else if(activity.role.equals("2")){
			if(position==1){
			activity.onReplyReceived("2");
			}
		}
	}
}
