/*
 * Close-button handler that dismisses and cancels ShareDialogs.newUserTaskDialog without calling
 * back.
 */
package com.melrenex.das18.utils;

import android.view.View;

class NewUserTaskCloseListener implements View.OnClickListener{

	@Override
	public void onClick(View view) {
		ShareDialogs.newUserTaskDialog.dismiss();
		ShareDialogs.newUserTaskDialog.cancel();
	}

}
