/*
 * Backdrop tap handler that closes ShareDialogs.newUserTaskDialog without notifying any callback.
 */
package com.melrenex.das18.utils;

import android.view.View;

class NewUserTaskDismissListener implements View.OnClickListener{

	@Override
	public void onClick(View view) {
		ShareDialogs.newUserTaskDialog.dismiss();
		ShareDialogs.newUserTaskDialog.cancel();
	}

}
