/*
 * Cancel-button handler for the share sheet that closes ShareDialogs.shareDialog without sharing.
 */
package com.melrenex.das18.utils;

import android.view.View;

class ShareCancelButtonListener implements View.OnClickListener{

	@Override
	public void onClick(View view) {
		ShareDialogs.shareDialog.dismiss();	
	}

}
