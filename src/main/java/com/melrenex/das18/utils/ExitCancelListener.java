/*
 * Handles the cancel area of the exit dialog. It dismisses whatever dialog ShareDialogs.exitDialog
 * holds at click time, then reports false.
 */
package com.melrenex.das18.utils;

import android.view.View;

import com.melrenex.das18.utils.ShareDialogs.ConfirmCallback;

class ExitCancelListener implements View.OnClickListener{

	private final ConfirmCallback callback;

	ExitCancelListener(ConfirmCallback callback){
		this.callback=callback;
	}
	@Override
	public void onClick(View view) {
		ShareDialogs.exitDialog.dismiss();	
		callback.onResult(false);
	}

}
