package com.melrenex.das18.ui.mine.setup;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SMS code is on its way: the send button waits out the countdown. A refusal shows the
 * server's detail.
 */
class PhoneCodeCallback extends JsonResponseHandler {

	final PersonalPhoneChangeActivity activity;

	PhoneCodeCallback(PersonalPhoneChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		activity.sendSmsButton.setEnabled(false);
		activity.handler4.sendEmptyMessage(1);
	}

	@Override
	public void onFailure(Throwable t, String content) {
		try {
			JSONObject json = new JSONObject(content == null ? "" : content);
			activity.showToast(JsonUtils.getString(json, "detail"));
		} catch (JSONException e) {
			activity.showToast(activity.getResources().getString(R.string.network_faild));
		}
	}
}
