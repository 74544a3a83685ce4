/*
 * Handles the server reply to a lunch cancel request and rewrites LunchDetailsActivity's views to
 * show the cancelled state. Both callbacks first close the shared progress dialog. A failure shows
 * the server's detail message, or a network-failure string when the body is not JSON. A non-empty
 * success body switches the status banner, the header button and the question area.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CancelLunchHandler extends JsonResponseHandler {

	final LunchDetailsActivity activity;

	CancelLunchHandler(LunchDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, String content) {
		super.onFailure(t, content);
		ProgressDialogHelper.getInstance().dismissDialog();
		// A null body becomes an empty string, so the JSONObject constructor below throws
		// JSONException and the generic network-failure toast is shown.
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
		// A null or empty body means no view changes; only the dialog dismissal and the super call
		// happen.
		if (responseBody != null && !responseBody.equals("")) {
			activity.showToast("午餐取消成功");

			activity.successLayout
					.setBackgroundResource(R.drawable.comment_lunch_cancle_linelayout);

			activity.successLayout.setVisibility(View.VISIBLE);
			activity.lunchBtnLayout.setVisibility(View.VISIBLE);
			// When isFlag is "1" the header's right button is hidden; otherwise lunchState is
			// reset to "pending" so later logic on the activity treats the lunch as pending again.
			if (activity.isFlag != null && activity.isFlag.equals("1")) {
				activity.successText1.setText("您已取消订单");
				activity.successText2.setText("午餐已取消,费用已退还,请到账户查询");
				activity.rightLayout.setVisibility(View.GONE);
			} else {
				activity.rightText.setText("管理");
				activity.lunchState = "pending";
				activity.successText1.setText("午餐已取消");
				activity.successText2.setText("午餐已自动重新出售");
			}

			if (activity.extraInfo != null
					&& (activity.extraInfo.equals("") || activity.extraInfo
							.equals("null"))) {
				activity.questionsButton.setVisibility(View.GONE);
				activity.editQuestionText.setVisibility(View.GONE);
				activity.questionsLayout.setVisibility(View.GONE);
				activity.questionContentText.setText("");
			} else {

				activity.questionsLayout.setVisibility(View.VISIBLE);
				activity.questionsButton.setVisibility(View.GONE);
				activity.questionContentText.setText(activity.extraInfo);
			}

			// Whatever the branch above chose, the question layout ends up hidden after a cancel.
			activity.questionsLayout.setVisibility(View.GONE);

		}
		super.onSuccess(responseBody);
	}
}
