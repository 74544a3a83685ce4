/*
 * On click, calls submitAlipayOrder and then dismisses rechargeDialog if it exists, so the order
 * is submitted even when no dialog was created.
 */
package com.melrenex.das18.ui.mine.myaccount;

import android.view.View;

class RechargeCloseClickListener implements View.OnClickListener {
    final UserRechargeAccountActivity activity;

    RechargeCloseClickListener(UserRechargeAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.submitAlipayOrder();
        if (this.activity.rechargeDialog != null) {
            this.activity.rechargeDialog.dismiss();
        }
    }
}
