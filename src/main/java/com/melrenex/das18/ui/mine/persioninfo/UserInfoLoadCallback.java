/*
 * Handles the user-info request for the personal information screen. Failure shows the server's
 * "detail" text, or a network toast when the body is not JSON. Success extracts "detail" and posts
 * a UserInfoRefreshRunnable to the activity's handler to save it into the profile.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoLoadCallback extends JsonResponseHandler {
	final PersonalInformationActivity activity;

	UserInfoLoadCallback(PersonalInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ProgressDialogHelper.getInstance().dismissDialog();
		// A null body becomes "", so parsing throws and the network toast is shown instead.
		if (content == null) {
			content = "";
		}
		try {
			JSONObject jresult = new JSONObject(content);
			String detail = JsonUtils.getString(jresult, "detail");
			activity.showToast(detail);
		} catch (JSONException e) {
			activity.showToast(activity.getResources().getString(
					R.string.network_faild));
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		// An empty body or parse error only dismisses the dialog, and nothing is saved.
		if (content != null && !content.equals("")) {
			try {
				JSONObject jresult = new JSONObject(content);
				final JSONObject jobject = JsonUtils.getJSONObject(jresult,
						"detail");
				// Saving runs later on the activity's handler, not inside this callback.
				activity.handler.post(new UserInfoRefreshRunnable(this, jobject));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.onSuccess(content);
	}
}
