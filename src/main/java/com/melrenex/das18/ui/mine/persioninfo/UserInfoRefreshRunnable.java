/*
 * Posted by UserInfoLoadCallback; saves the detail JSON into the activity's userProfile through
 * LoginManager.saveUserFromJson.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import com.melrenex.das18.ui.load.login.LoginManager;

import org.json.JSONObject;

class UserInfoRefreshRunnable implements Runnable {
	final UserInfoLoadCallback callback;
	private final JSONObject jobject;

	UserInfoRefreshRunnable(UserInfoLoadCallback callback, JSONObject jobject) {
		this.callback = callback;
		this.jobject = jobject;
	}

	public void run() {
		LoginManager.getInstance(callback.activity.getActivityContext())
				.saveUserFromJson(jobject, callback.activity.userProfile,
						callback.activity.getActivityContext());
	}
}
