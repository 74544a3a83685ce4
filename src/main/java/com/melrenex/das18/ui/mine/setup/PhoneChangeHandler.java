package com.melrenex.das18.ui.mine.setup;

import android.os.Handler;
import android.os.Message;

import com.melrenex.das18.R;

/**
 * The 60 s wait before another SMS code can be asked for. Each message with what == 1 takes one
 * second off and reposts itself after 1000 ms; at 0 the button is enabled again.
 */
class PhoneChangeHandler extends Handler {

	final PersonalPhoneChangeActivity activity;

	PhoneChangeHandler(PersonalPhoneChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && activity.countdownSeconds >= 0) {
			activity.countdownSeconds = activity.countdownSeconds - 1;
			if (activity.countdownSeconds == 0) {
				activity.sendSmsButton.setEnabled(true);
				activity.sendSmsButton.setText(activity.getResources().getString(R.string.register_get_code));
				activity.countdownSeconds = 60;
				return;
			}
			activity.sendSmsButton.setText(activity.countdownSeconds + "s"
					+ activity.getResources().getString(R.string.register_get_code_again));
			activity.handler4.sendEmptyMessageDelayed(1, 1000);
		}
		super.handleMessage(msg);
	}
}
