/*
 * Handles the cancel area of the lunch dialog. It dismisses whatever dialog
 * ShareDialogs.lunchDialog holds at click time, then reports false.
 */
package com.melrenex.das18.utils;

import android.view.View;

import com.melrenex.das18.utils.ShareDialogs.ConfirmCallback;

class LunchCancelListener implements View.OnClickListener{

	private final ConfirmCallback callback;

	LunchCancelListener(ConfirmCallback callback){
		this.callback=callback;
	}
	
	@Override
	public void onClick(View view) {
		ShareDialogs.lunchDialog.dismiss();
		callback.onResult(false);
	}

}
