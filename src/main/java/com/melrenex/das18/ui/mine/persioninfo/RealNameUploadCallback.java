/*
 * Handles the real-name upload response. Failure shows the server's "detail" message, or a network
 * toast when the body is not JSON. A non-empty success marks the user's verification as pending,
 * saves the user to preferences and closes the screen.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RealNameUploadCallback extends JsonResponseHandler {
	final PersionRealNameActivity activity;

	RealNameUploadCallback(PersionRealNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		// A null body becomes "", which makes the JSONObject constructor throw, so the network
		// toast is shown.
		if (content == null) {
			content = "";
		}
		ProgressDialogHelper.getInstance().dismissDialog();
		try {
			JSONObject jresult = new JSONObject(content);
			String detail = JsonUtils.getString(jresult, "detail");
			activity.showToast(detail);

		} catch (JSONException e) {
			activity.showToast(activity.getResources().getString(R.string.network_faild));
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		
		// An empty success body only dismisses the progress dialog and leaves the user and screen
		// unchanged.
		if (content != null && !content.equals("")) {
			activity.showResultDialog("0", "上传成功");
			activity.user.setVerifyStatus("pending");
			// Status is set before saving, so the stored user records "pending".
			UserPrefs.saveUserInfo(activity, UserPrefs.USER_INFO_KEY, activity.user);
			activity.finish();
		}
		super.onSuccess(content);
	}
}
