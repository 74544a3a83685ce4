/*
 * Handles the task-explanation button. It closes ShareDialogs.newUserTaskDialog, then reports
 * true, the only result that dialog ever sends to its ConfirmCallback.
 */
package com.melrenex.das18.utils;

import android.view.View;

import com.melrenex.das18.utils.ShareDialogs.ConfirmCallback;

class NewUserTaskQuestionListener implements View.OnClickListener{
	private final ConfirmCallback callback;
	NewUserTaskQuestionListener(ConfirmCallback callback){
		this.callback=callback;
	}

	@Override
	public void onClick(View view) {
		ShareDialogs.newUserTaskDialog.dismiss();
		ShareDialogs.newUserTaskDialog.cancel();
		callback.onResult(true);
	}

}
