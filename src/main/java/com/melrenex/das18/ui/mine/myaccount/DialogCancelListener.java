/*
 * Cancel handler for the recharge dialog: it dismisses rechargeDialog if one has been built, and
 * keeps the instance so getRechargeDialog can reuse it.
 */
package com.melrenex.das18.ui.mine.myaccount;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final UserRechargeAccountActivity activity;

    DialogCancelListener(UserRechargeAccountActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		if (activity.rechargeDialog != null)
			activity.rechargeDialog.dismiss();
	}
}
