/*
 * Handles the OK area of the lunch dialog. It dismisses whatever dialog ShareDialogs.lunchDialog
 * holds at click time, then reports true.
 */
package com.melrenex.das18.utils;

import android.view.View;

import com.melrenex.das18.utils.ShareDialogs.ConfirmCallback;

class LunchOkListener implements View.OnClickListener{
	private final ConfirmCallback callback;
	LunchOkListener(ConfirmCallback callback){
		this.callback=callback;
	}
	
	@Override
	public void onClick(View view) {
		ShareDialogs.lunchDialog.dismiss();
		callback.onResult(true);
	}

}
