/*
 * OK callback for an ExitConfirmDialog. Type 0 clears the saved password, exits the app through
 * ActivityManager and opens Login with an "exit" extra. Any other type retries login with the
 * saved credentials and reports the result to the activity's handler.
 */
package com.melrenex.das18.ui;

import android.content.Intent;

import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.ui.load.login.Login;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.utils.ExitConfirmDialog;

class PayCallback implements ExitConfirmDialog.OkCallback {
	PayCallback(BaseActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	final BaseActivity activity;
	private final int type;

	@Override
	public void onConfirmed() {
		if (type == 0) {
			UserPrefs.saveString(activity.getActivityContext(), UserPrefs.PASSWORD_KEY, (String) null);
			ActivityManager.getInstance().exitApp(activity.getActivityContext());
			Intent intent = new Intent();
			intent.putExtra("exit", "exit");
			activity.openActivityWithIntent(Login.class, intent);
		} else
			LoginManager.getInstance(activity.getActivityContext()).loginWithSavedCredentials(activity.handler, true);
	}

}
