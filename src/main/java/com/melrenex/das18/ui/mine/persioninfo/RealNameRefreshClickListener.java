/*
 * Picture dialog option that opens the album, then closes the dialog.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.view.View;

class RealNameRefreshClickListener implements View.OnClickListener {
	final PersionRealNameActivity activity;

	RealNameRefreshClickListener(PersionRealNameActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.openAlbum();
		activity.picDialog.dismiss();
	}
}
