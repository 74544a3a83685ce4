/*
 * Handles the server reply to an Alipay order request made by UserRechargeAccountActivity. On
 * success it reads order_id and passes it to the activity's urlDecode, which builds the payment
 * string and starts AlipayThread. On failure it shows the server's detail text, or a generic
 * network message if the body cannot be parsed. Both paths dismiss the shared progress dialog
 * first.
 */
package com.melrenex.das18.ui.mine.myaccount;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AlipayOrderCallback extends JsonResponseHandler {
    final UserRechargeAccountActivity activity;

    AlipayOrderCallback(UserRechargeAccountActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ProgressDialogHelper.getInstance().dismissDialog();
		// Null content becomes an empty string, which fails to parse and falls through to the
		// generic message.
		String str = content == null ? "" : content;
		JSONObject json;
		try {
			json = new JSONObject(str);
			String detail = JsonUtils.getString(json, "detail");
			activity.showToast(detail);
		} catch (JSONException e) {
			activity.showToast(activity.getResources().getString(R.string.network_faild));
			e.printStackTrace();
		}

	}

	@Override
	public void onSuccess(String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		if (content != null) {
			JSONObject json;
			try {
				json = new JSONObject(content);
				String order = JsonUtils.getString(json, "order_id");
				activity.urlDecode(order);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The base handler is called only for non-null content, and still is when the JSON
			// above failed to parse.
			super.onSuccess(content);
		}
	}
}
