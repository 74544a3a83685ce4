/*
 * Drives the resend countdown on ForgetPwdActivity's SMS button: each message with what == 1
 * lowers activity.countdownSeconds by one, relabels the button and queues the next tick one second
 * later through activity.handler. When the count reaches zero the button is re-enabled and
 * restyled, the count is reset to 60 and no further tick is queued.
 */
package com.melrenex.das18.ui.load.register;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.melrenex.das18.R;

class CountdownHandler extends Handler {
    final ForgetPwdActivity activity;

    CountdownHandler(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && activity.countdownSeconds >= 0) {
            activity.countdownSeconds = activity.countdownSeconds - 1;
            // Example: a tick arriving with countdownSeconds at 1 drops it to 0, restores the
            // green get-code label and ends the chain; a tick at 60 drops it to 59 and shows "59s"
            // followed by the again text.
            if (activity.countdownSeconds == 0) {
                activity.showExitDialog = false;
                activity.sendSmsButton.setEnabled(true);
                activity.sendSmsButton.setText(Html.fromHtml(new StringBuilder()
                        .append("<font color=\"#67c232\">")
                        .append(activity.getResources().getString(R.string.register_get_code))
                        .append("</font>").toString()));
                activity.sendSmsButton.setTextSize(18);
                activity.sendSmsButton.setBackgroundResource(R.drawable.register_nor);
                activity.countdownSeconds = 60;
                return;
            }
            activity.sendSmsButton.setText(Html.fromHtml(new StringBuilder()
                    .append("<font color=\"#ffffff\">").append(activity.countdownSeconds)
                    .append("s").append(activity.getResources().getString(R.string.register_get_code_again))
                    .append("</font>").toString()));
            activity.sendSmsButton.setTextSize(14);
            activity.sendSmsButton.setBackgroundResource(R.drawable.send_click);
            this.activity.handler.sendEmptyMessageDelayed(1, 1000);
        }
        super.handleMessage(msg);
    }
}
