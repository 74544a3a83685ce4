/*
 * Reads stat.question_sales_count from the statistics reply. It shows the count in buyNumText
 * between two string resources, stores it in userInfo and saves userInfo through UserPrefs. Unlike
 * the other callbacks here, it shows no toast and dismisses no progress dialog. Failures go
 * straight to the superclass.
 */
package com.melrenex.das18.ui.mine.chargquestion;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class QuestionCountCallback extends JsonResponseHandler {
	final MyChargQuestionActivity activity;

	QuestionCountCallback(MyChargQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		if (null != content && !content.equals("")) {
			JSONObject response;
			try {
				response = new JSONObject(content);
				JSONObject statObj = JsonUtils.getJSONObject(response, "stat");
				// If the key is absent, getString throws JSONException, which is caught, leaving
				// the label and the cache unchanged.
				String count = statObj.getString("question_sales_count");
				activity.buyNumText.setText(activity.getResources().getString(R.string.user_inf0_buy_question) + count + activity.getResources().getString(R.string.user_inf0_buy_tip_num));
				activity.userInfo.setQuestionSalesCount(count);
				UserPrefs.saveUserInfo(activity.getActivityContext(), UserPrefs.USER_INFO_KEY, activity.userInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.onSuccess(content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
