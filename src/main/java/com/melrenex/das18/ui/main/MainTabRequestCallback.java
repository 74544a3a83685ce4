/*
 * Handles the field-list request for the main tabs. A successful response body is saved in user
 * preferences under "get_field_list" before the parent's JSON handling runs. A failure shows a
 * network toast.
 */
package com.melrenex.das18.ui.main;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.net.JsonResponseHandler;

class MainTabRequestCallback extends JsonResponseHandler {
	final MainTabActivity activity;

	@Override
	public void onResponse(String response) {
		// 记录本地存储
		UserPrefs.saveString(activity.getHostActivity(), "get_field_list", response);
		// The body is stored first, so the cached copy is kept even if the parent's handling of it
		// fails.
		super.onResponse(response);
	}

	@Override
	public void onFailure(Throwable error, String content) {

		activity.showToast(activity.getResources().getString(R.string.network_faild));
		super.onFailure(error, content);
	}

	MainTabRequestCallback(MainTabActivity activity) {
		this.activity = activity;
	}
}
