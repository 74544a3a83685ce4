/*
 * Click handler for the QQ Zone icon that closes ShareDialogs.shareDialog.
 */
package com.melrenex.das18.utils;

import android.view.View;

class QqZoneShareListener implements View.OnClickListener{

	@Override
	public void onClick(View view) {
		ShareDialogs.shareDialog.dismiss();
	}

}
