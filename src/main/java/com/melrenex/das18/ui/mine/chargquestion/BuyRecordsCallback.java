/*
 * Parses a page of purchase records and appends it to the activity's shared records list, which
 * the list adapter displays. Each buyer becomes an Address whose fields carry other data: name,
 * relative buy time, buy count, avatar URL and server_id. A pageType of 1 clears the list before
 * the new page is added. On success, page is advanced so the next request asks for the following
 * page. Failures show the server's detail text or a generic network message.
 */
package com.melrenex.das18.ui.mine.chargquestion;

import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.model.Address;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.TimeUtils;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BuyRecordsCallback extends JsonResponseHandler {
	final MyQuestionBuyRecordsActivity activity;
	private final int pageType;

	BuyRecordsCallback(MyQuestionBuyRecordsActivity activity, int pageType) {
		this.activity = activity;
		this.pageType = pageType;
	}

	@Override
	public void onSuccess(String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		if (null != content && !content.equals("")) {
			this.activity.noConLayout.setVisibility(View.GONE);
			// Both empty-state views are hidden before parsing; the no-details text is shown again
			// below if the list is still empty.
			this.activity.noDetailsText.setVisibility(View.GONE);
			JSONObject response;
			try {
				response = new JSONObject(content);
				// total_pages becomes the upper bound that the page check below is compared
				// against.
				this.activity.pageSize = Integer.parseInt(JsonUtils.getString(response, "total_pages"));
				JSONArray users = JsonUtils.getJSONArray(response, "users");
				if (this.pageType == 1) { // 刷新页面清空已有数据
					this.activity.records.clear();
					if (this.activity.adapter != null)
						this.activity.adapter.notifyDataSetChanged();
				}
				// A page is appended only while page has not passed total_pages; with total_pages
				// 3 and page 3 it appends and page becomes 4, so a later response with page 4 adds
				// nothing.
				if (this.activity.page <= this.activity.pageSize) { // 判断是否有数据显示，没有页码为空数据，不继续请求拉取数据
					activity.page++;
					for (int i = 0; i < users.length(); i++) {
						JSONObject user = users.getJSONObject(i);
						String image = user.getString("thumb_avatar_url");
						String name = user.getString("name");
						String count = user.getString("buy_count");
						String buyTime = user.getString("buy_time");
						// Turns the timestamp into a space-separated, zone-free string before
						// TimeUtils formats it as relative time.
						buyTime = buyTime.replace("T", " ").replace("+08:00", "").replace("Z","");
						Address address = new Address();
						address.setCity(name);
						address.setPostalCode(TimeUtils.formatRelativeTime(buyTime));
						address.setCounty(count);
						address.setProvince(image);
						// server_id is kept in street; RecordItemClickListener reads it back as
						// the "uid" for the profile screen.
						address.setStreet(user.getString("server_id"));
						activity.records.add(address);
					}
				}
				if (this.activity.records.size() == 0)
					this.activity.noDetailsText.setVisibility(View.VISIBLE);
				this.activity.adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.onSuccess(content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		try {
			// A null body becomes "", which fails to parse and so falls through to the generic
			// network message.
			JSONObject jObject = new JSONObject(content == null ? "" : content);
			String detail = JsonUtils.getString(jObject, "detail");
			this.activity.showToast(detail);
		} catch (JSONException e) {
			this.activity.showToast(this.activity.getResources().getString(R.string.network_faild));
			e.printStackTrace();
		}
		super.onFailure(error, content);
	}
}
