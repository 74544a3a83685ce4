/*
 * Receives the reply to a lunch delete request from LunchDetailsActivity. Any success closes the
 * progress dialog, shows a toast and finishes the activity with a slide animation. A failure
 * toasts the server's detail field, or a network-failure string when the body is not JSON.
 */
package com.melrenex.das18.ui.mine.lunch;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteLunchHandler extends JsonResponseHandler {

	final LunchDetailsActivity activity;

	DeleteLunchHandler(LunchDetailsActivity activity) {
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
		activity.showToast("删除成功");
		activity.finish();

		// overridePendingTransition must follow finish() directly so the right_in/right_out
		// animation applies to this exit.
		activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
		super.onSuccess(responseBody);
	}
}
