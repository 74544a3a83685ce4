/*
 * Handles the reply to a free-time update. On success it copies the returned free_time into the
 * activity's userInfo, saves userInfo through UserPrefs and shows a success toast. On failure it
 * shows the server's detail text or a generic network message. Both paths dismiss the progress
 * dialog first.
 */
package com.melrenex.das18.ui.mine.chargquestion;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class FreeTimeSetCallback extends JsonResponseHandler {
	final MyChargQuestionActivity activity;

	FreeTimeSetCallback(MyChargQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		if (null != content && !content.equals("")) {
			JSONObject response;
			try {
				response = new JSONObject(content);
				String freeTime = JsonUtils.getString(response, "free_time");
				activity.userInfo.setFreeTime(freeTime);
				// userInfo is saved only after free_time is set, so the cache holds the new value.
				UserPrefs.saveUserInfo(activity, UserPrefs.USER_INFO_KEY, activity.userInfo);
				activity.showToast(activity.getResources().getString(R.string.user_info_set_pay_question_sus));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.onSuccess(content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		// A null body becomes "", which fails to parse and leads to the generic message; the
		// superclass also receives "" instead of null.
		String msg = null == content ? "" : content;
		try {
			JSONObject jObject = new JSONObject(msg);
			String detail = JsonUtils.getString(jObject, "detail");
			activity.showToast(detail);
		} catch (JSONException e) {
			this.activity.showToast(this.activity.getResources().getString(R.string.network_faild));
			e.printStackTrace();
		}
		super.onFailure(error, msg);
	}
}
