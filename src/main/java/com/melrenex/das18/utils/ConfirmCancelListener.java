/*
 * Handles the negative button of the AlertDialog built by ShareDialogs.showConfirmDialog. It
 * closes that dialog, then reports false to the caller's ConfirmCallback.
 */
package com.melrenex.das18.utils;

import android.content.DialogInterface;

import com.melrenex.das18.utils.ShareDialogs.ConfirmCallback;

class ConfirmCancelListener implements DialogInterface.OnClickListener{
	private final ConfirmCallback callback;

	ConfirmCancelListener(ConfirmCallback callback){
		this.callback=callback;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		callback.onResult(false);
	}

}
