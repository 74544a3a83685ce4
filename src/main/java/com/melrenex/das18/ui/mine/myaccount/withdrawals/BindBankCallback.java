/*
 * Handles the reply to AddUserBanksActivity's bind request. Both paths close the progress dialog.
 * Success shows a confirmation toast, and failure shows the server's "detail" text, or a
 * network-failure string when the body is not JSON.
 */
package com.melrenex.das18.ui.mine.myaccount.withdrawals;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BindBankCallback extends JsonResponseHandler {
	final AddUserBanksActivity activity;
	BindBankCallback(AddUserBanksActivity _activity) {
		activity = _activity;
	}
	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ProgressDialogHelper.getInstance().dismissDialog();
		// A null body is parsed as empty text, which JSONObject rejects, so control goes to the
		// generic message.
		String cont = content==null?"":content;
			try {
				JSONObject json = new JSONObject(cont);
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
		activity.showToast("绑定银行卡成功");
		super.onSuccess(content);
	}
	
}
