/*
 * Handles the publish reply for a new lunch from MyLunchAddActivity. Success closes the progress
 * dialog, shows a toast and finishes the screen with a slide animation. Failure toasts the server
 * detail or a network-failure string.
 */
package com.melrenex.das18.ui.mine.lunch;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PublishLunchHandler extends JsonResponseHandler {

	final MyLunchAddActivity activity;

	PublishLunchHandler(MyLunchAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, String content) {
		super.onFailure(t, content);
		ProgressDialogHelper.getInstance().dismissDialog();
		if (content == null) {
			content = "";
		}
		try {
			JSONObject jsonObject = new JSONObject(content);
			String detail = JsonUtils.getString(jsonObject, "detail");
			String error = JsonUtils.getString(jsonObject, "error");
			// Error code "3" also shows the dialog from createInsufficientDialog before the detail
			// toast is shown.
			if (null != error && error.equals("3")) {
				activity.createInsufficientDialog().show();
			}
			activity.showToast(detail);
		} catch (JSONException e) {
			activity.showToast(activity.getResources().getString(
					R.string.network_faild));
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(String responseBody) {

		ProgressDialogHelper.getInstance().dismissDialog();
		activity.showToast("发布成功");
		// finish comes right before overridePendingTransition so the animation applies to this
		// closing.
		activity.finish();
		activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
		super.onSuccess(responseBody);
	}
}
