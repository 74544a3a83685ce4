/*
 * Picture dialog option that opens the camera, then closes the dialog.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.view.View;

class RealNameSubmitClickListener implements View.OnClickListener {
	final PersionRealNameActivity activity;

	RealNameSubmitClickListener(PersionRealNameActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		
		activity.openCamera();
		activity.picDialog.dismiss();
	}
}
