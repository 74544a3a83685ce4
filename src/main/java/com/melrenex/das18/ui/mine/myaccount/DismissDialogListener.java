/*
 * Button handler for the payment result alert in UserRechargeAccountActivity; a click only
 * dismisses that alert dialog.
 */
package com.melrenex.das18.ui.mine.myaccount;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final UserRechargeAccountActivity activity;

    DismissDialogListener(UserRechargeAccountActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
