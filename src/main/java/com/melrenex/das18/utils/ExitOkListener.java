/*
 * Handles the OK area of the exit dialog. It dismisses whatever dialog ShareDialogs.exitDialog
 * holds at click time, then reports true.
 */
package com.melrenex.das18.utils;

import android.view.View;

import com.melrenex.das18.utils.ShareDialogs.ConfirmCallback;

class ExitOkListener implements View.OnClickListener{
	private final ConfirmCallback callback;

	ExitOkListener(ConfirmCallback callback){
		this.callback=callback;	
	}
	@Override
	public void onClick(View view) {
		ShareDialogs.exitDialog.dismiss();
		callback.onResult(true);
		
	}

}
