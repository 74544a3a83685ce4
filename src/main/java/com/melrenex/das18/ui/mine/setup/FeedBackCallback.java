package com.melrenex.das18.ui.mine.setup;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thanks the user and closes the form once the feedback is stored; shows the server's detail
 * otherwise.
 */
class FeedBackCallback extends JsonResponseHandler {

	final FeedBackActivity activity;

	FeedBackCallback(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		activity.showToast("感谢您的反馈！");
		activity.exitWithAnimation();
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
