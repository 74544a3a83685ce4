/*
 * Handles the payment result message for the recharge screen. For what 1111 it shows the text from
 * b() in a toast. Only when c() returns "9000" it adds the recharge amount to the available
 * credits, shows and stores the sum, and saves the account to user preferences. Other what values
 * do nothing.
 */
package com.melrenex.das18.ui.mine.myaccount;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melrenex.das18.cache.UserPrefs;

import java.text.DecimalFormat;

class RechargeResultHandler extends Handler {
    final UserRechargeAccountActivity activity;

    RechargeResultHandler(UserRechargeAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj is cast to String and wrapped for every message, before what is checked.
        com.alipay.android.a.c payResult = new com.alipay.android.a.c((String) msg.obj);
        switch (msg.what) {
            case 1111:
                Toast.makeText(this.activity, "" + payResult.b(), Toast.LENGTH_SHORT).show();
                String status = payResult.c();
                String totalFee;
                if (status != null && status.equals("9000")) {
                    float availableCredits = Float.valueOf(this.activity.account.getAvailableCredits()).floatValue();
                    float amount = Float.valueOf(this.activity.amount).floatValue();
                    // Example: available 10.5 plus amount 20 gives 30.5, which is formatted as
                    // 30.50.
                    totalFee = new DecimalFormat("##0.00").format((double) (availableCredits + amount));
                    this.activity.accountText.setText(totalFee);
                    this.activity.account.setAvailableCredits(totalFee);
                    UserPrefs.saveUserInfo(this.activity.getActivityContext(), UserPrefs.USER_INFO_KEY, this.activity.account);
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
