/*
 * Turns status codes posted as Message.what into feedback on the password screen. Codes 202 to 206
 * each show a matching error toast. Code 207 opens the main tabs and closes this screen. Any other
 * code does nothing beyond dismissing the dialog.
 */
package com.melrenex.das18.ui.load.register;

import android.os.Handler;
import android.os.Message;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.main.MainTabActivity;
import com.melrenex.das18.utils.ProgressDialogHelper;

class SetPasswordHandler extends Handler {
	final SetPasswordActivity activity;

	SetPasswordHandler(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		// The progress dialog is dismissed before the switch, so every message, including unknown
		// codes, ends the waiting state.
		ProgressDialogHelper.getInstance().dismissDialog();
		switch (message.what) {
		default:
			break;
		case 202:
			activity.showToast(activity.getResources().getString(R.string.login_fail));
			break;
		case 203:
			activity.showToast(activity.getResources().getString(R.string.login_login_again));
			break;
		case 204:
			activity.showToast(activity.getResources().getString(R.string.login_check_network));
			break;
		case 205:
			activity.showToast(activity.getResources().getString(R.string.login_password_or_user_worry));
			break;
		case 206:
			activity.showToast(activity.getResources().getString(R.string.login_write_null));
			break;
		case 207:
			// On success the main tabs open first and this screen then finishes, so Back no longer
			// returns to it.
			activity.openActivity(MainTabActivity.class);
			activity.finish();
			activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;
		}
	}
}
