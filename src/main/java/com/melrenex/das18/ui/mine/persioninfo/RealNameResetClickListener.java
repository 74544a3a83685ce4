/*
 * Picture dialog option that sets picType to 0 and closes the dialog, opening nothing.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.view.View;

class RealNameResetClickListener implements View.OnClickListener {
	final PersionRealNameActivity activity;

	RealNameResetClickListener(PersionRealNameActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.picType = 0;
		activity.picDialog.dismiss();
	}
}
