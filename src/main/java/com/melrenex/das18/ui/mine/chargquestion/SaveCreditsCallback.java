/*
 * Handles the reply to saving the question-credit setting. On success it shows a toast, stores the
 * returned question_credits in userInfo, saves userInfo through UserPrefs and then closes the
 * activity. On failure it shows the server's detail text or a generic network message and leaves
 * the screen open. The progress dialog is dismissed first in both cases.
 */
package com.melrenex.das18.ui.mine.chargquestion;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SaveCreditsCallback extends JsonResponseHandler {
	final SetMychargQuestionActivity activity;

	SaveCreditsCallback(SetMychargQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		if (null != content && !content.equals("")) {
			// The success toast is shown before parsing, so it still appears when the body is not
			// valid JSON.
			activity.showToast(activity.getResources().getString(
					R.string.save_sus));
			JSONObject response;
			try {
				response = new JSONObject(content);
				String question_credits = JsonUtils.getString(response,
						"question_credits");
				activity.userInfo.setQuestionCredits(question_credits);
				UserPrefs.saveUserInfo(activity, UserPrefs.USER_INFO_KEY,
						activity.userInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.onSuccess(content);
		// The activity finishes after the superclass runs, even when the body was empty or could
		// not be parsed.
		activity.finish();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		try {
			// A null body becomes "", which fails to parse and shows the generic message.
			JSONObject jObject = new JSONObject(content == null ? "" : content);
			String detail = JsonUtils.getString(jObject, "detail");
			activity.showToast(detail);
		} catch (JSONException e) {
			activity.showToast(activity.getResources().getString(
					R.string.network_faild));
			e.printStackTrace();
		}
		super.onFailure(error, content);
	}
}
