/*
 * Runs a once-per-second countdown on the register screen's SMS button. Each message 1 decrements
 * the activity's countdownSeconds and relabels the button, then posts message 1 again through the
 * activity's handler until the count reaches zero.
 */
package com.melrenex.das18.ui.load.register;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.melrenex.das18.R;

// 处理计时功能
class RegisterCountdownHandler extends Handler {
    
    /**
     * The activity owns the shared counter, button and handler that this class reads and changes.
     */
    final RegisterActivity activity;
    
    RegisterCountdownHandler(RegisterActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 1) {
            if (activity.countdownSeconds >= 0) {
                activity.countdownSeconds--;

                // A count of 1 becomes 0 here, so the button is re-enabled instead of showing 0s.
                if (activity.countdownSeconds == 0) {
                    // 计时结束
                    activity.showExitDialog = false;
                    activity.sendSmsButton.setEnabled(true);
                    activity.sendSmsButton.setText(Html.fromHtml("<font color=\"#67c232\">" + activity.getResources().getString(R.string.register_get_code) + "</font>"));
                    activity.sendSmsButton.setTextSize(18);
                    activity.sendSmsButton.setBackgroundResource(R.drawable.register_nor);
                    // No new message is posted in this branch, so the loop stops, and the count is
                    // reset for the next send.
                    activity.countdownSeconds = 60;
                } else {
                    activity.sendSmsButton.setText(Html.fromHtml("<font color=\"#989898\">" + activity.countdownSeconds + "s" + activity.getResources().getString(R.string.register_get_code_again) + "</font>"));
                    activity.sendSmsButton.setTextSize(14);
                    activity.handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }

        super.handleMessage(msg);

    }
}
