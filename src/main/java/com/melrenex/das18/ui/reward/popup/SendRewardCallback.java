/*
 * Handles the gift send response for a RewardGifPopup, closing the progress dialog and the popup
 * on every path. Only status 201 counts as success. On success it logs an analytics event, stores
 * the sender's new credits and reports the payout to the popup's listener. Every other outcome
 * shows a toast instead.
 */
package com.melrenex.das18.ui.reward.popup;

import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SendRewardCallback extends JsonResponseHandler {
	final RewardGifPopup owner;
	/**
	 * The gift type id used in the request path, passed to the listener as its index.
	 */
	private final int t;

	SendRewardCallback(RewardGifPopup o, int t) {
		owner = o;
		this.t = t;
	}

	@Override
	public void onFailure(Throwable error, String response) {
		super.onFailure(error, response);
		// A null body becomes "", which fails to parse, so the generic failure message is shown.
		if (response == null) {
			response = "";
		}
		JSONObject obj;
		try {
			obj = new JSONObject(response);
			String respStr = JsonUtils.getString(obj, "detail");
			String msg = "";
			if (respStr == null || respStr.equals("")) {
				msg = owner.context.getResources().getString(R.string.reward_msg_send_fail);
			} else {
				msg = respStr;
			}
			Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(owner.context, owner.context.getResources().getString(R.string.reward_msg_send_fail), Toast.LENGTH_SHORT).show();
		}
		ProgressDialogHelper.getInstance().dismissDialog();
		owner.dismiss();
	}

	@Override
	public void onSuccess(int statusCode, String response) {
		super.onSuccess(statusCode, response);
		UserInfo info = UserPrefs.getUserInfo(owner.context, UserPrefs.USER_INFO_KEY);
		if (statusCode == 201) {
			String tem = "";
			try {
				MobclickAgent.onEvent(owner.context, "pay_gifts");
				JSONObject obj = new JSONObject(response);
				// Credits are set in memory before the payout is read. If sender_payout is
				// missing, the new credits are not saved, and the listener gets an empty payout
				// with payResult still true.
				info.setAvailableCredits(obj.getString("sender_available_credits"));
				tem = obj.getString("sender_payout");
				UserPrefs.saveUserInfo(owner.context, UserPrefs.USER_INFO_KEY, info);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (owner.listener != null) {
				owner.listener.onRewardSent(this.t, tem, true, info.getAvailableCredits());
			}
			ProgressDialogHelper.getInstance().dismissDialog();
			owner.dismiss();
		} else {
			// Any status other than 201 closes the dialog and popup and shows
			// reward_msg_send_money_meth.
			ProgressDialogHelper.getInstance().dismissDialog();
			owner.dismiss();
			Toast.makeText(owner.context, owner.context.getString(R.string.reward_msg_send_money_meth), Toast.LENGTH_SHORT).show();
		}
	}
}
