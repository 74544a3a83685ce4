/*
 * UnionPay row handler in the recharge dialog. For every choice except 7, which the dialog shows
 * greyed out, it submits a UnionPay order and closes the dialog; for choice 7 the click does
 * nothing.
 */
package com.melrenex.das18.ui.mine.myaccount;

import android.view.View;

class UnionPayClickListener implements View.OnClickListener {
    final UserRechargeAccountActivity activity;

    UnionPayClickListener(UserRechargeAccountActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		if (activity.selectedIndex != 7) {
			activity.submitUnionPayOrder();
			if (activity.rechargeDialog != null)
				activity.rechargeDialog.dismiss();
		}
	}
}
