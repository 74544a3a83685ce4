package com.melrenex.das18.ui.mine.setup;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The new phone is bound: it becomes the login name and the cached phone, and the screen closes.
 * A refusal (e.g. a wrong code) shows the server's detail.
 */
class PhoneChangeSubmitCallback extends JsonResponseHandler {

	final PersonalPhoneChangeActivity activity;

	PhoneChangeSubmitCallback(PersonalPhoneChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		String phone = activity.phoneEdit.getText().toString().trim();
		UserPrefs.saveString(activity, UserPrefs.USER_KEY, phone);
		UserInfo userInfo = UserPrefs.getUserInfo(activity, UserPrefs.USER_INFO_KEY);
		userInfo.setPhone(phone);
		UserPrefs.saveUserInfo(activity, UserPrefs.USER_INFO_KEY, userInfo);
		activity.showToast("手机号码已更换");
		activity.exitWithAnimation();
	}

	@Override
	public void onFailure(Throwable t, String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		try {
			JSONObject json = new JSONObject(content == null ? "" : content);
			activity.showToast(JsonUtils.getString(json, "detail"));
		} catch (JSONException e) {
			activity.showToast(activity.getResources().getString(R.string.network_faild));
		}
	}
}
