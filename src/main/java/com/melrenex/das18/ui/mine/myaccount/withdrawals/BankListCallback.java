/*
 * Handles the reply to BanksListActivity's request for all banks. On success it clears the shared
 * banks list and refills it with one map per entry of the JSON "banks" array, keyed "bank_name",
 * "bank_id" and an empty "bank_img", then refreshes the adapter. On failure it shows the server's
 * "detail" text, or a network-failure string when the body is not JSON.
 */
package com.melrenex.das18.ui.mine.myaccount.withdrawals;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BankListCallback extends JsonResponseHandler {
	final BanksListActivity activity;
	BankListCallback(BanksListActivity _activity) {
		activity = _activity;
	}
	@Override
	public void onSuccess(String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		// A null or empty body leaves the current list untouched.
		if(content!=null && !content.equals(""))
		{
			activity.banks.clear();
			if(activity.adapter!=null)
			{
				activity.adapter.notifyDataSetChanged();
			}
			try {
				JSONObject json = new JSONObject(content);
				JSONArray banks = JsonUtils.getJSONArray(json, "banks");
				for(int i=0;i<banks.length();i++)
				{

					JSONObject jb = banks.getJSONObject(i);					
					Map<String, String> map = new HashMap<String, String>();
					String bankName = jb.getString("name");
					String bankId = jb.getString("id");
					map.put("bank_name", bankName);
					map.put("bank_id", bankId);
					map.put("bank_img", "");
					activity.banks.add(map);
				}
				activity.adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.onSuccess(content);
	}
	@Override
	public void onFailure(Throwable error, String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		// A null body becomes empty text, which JSONObject rejects, so the catch block shows the
		// generic network message.
		content = content==null?"":content;
			try {
				JSONObject json = new JSONObject(content);
				String detail = JsonUtils.getString(json, "detail");
				activity.showToast(detail);
			} catch (JSONException e) {
				activity.showToast(activity.getResources().getString(R.string.network_faild));
				e.printStackTrace();
			}		
		super.onFailure(error, content);
	}
	
}
