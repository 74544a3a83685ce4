/*
 * Turns a JSON page of lunch search results into row maps on the search activity, then shows
 * either the list or a no-result tip built from the typed keyword. The callback keeps the page
 * number it was created for. Page 1 empties the activity's list before rows are added, and later
 * pages append to it. Paging state lives on the activity: this callback updates totalCount and the
 * activity's own page counter, and the load tasks read them. On failure it shows the server's
 * "detail" message, or a generic network error when the body is not JSON.
 */
package com.melrenex.das18.ui.find;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchLunchCallback extends JsonResponseHandler {

	final SearchLunchActivity activity;

	private final int page;

	SearchLunchCallback(SearchLunchActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onCacheLoaded(String content) {
		// The progress dialog closes first, so it goes away even when the body is empty or cannot
		// be parsed.
		ProgressDialogHelper.getInstance().dismissDialog();
		if(content != null && !content.equals("")) {
			activity.noResultText.setVisibility(View.GONE);
			if(content == null) {
				return;
			}
			try {
				JSONObject rootObj = new JSONObject(content);
				activity.totalCount = Integer.parseInt(JsonUtils.getString(
						rootObj, "total_pages"));
				JSONArray array = JsonUtils
						.getJSONArray(rootObj, "lunches");
				Map<String, String> map = null;
				// Only a callback created for page 1 clears earlier rows, so a refresh replaces
				// the list while later pages append to it.
				if(this.page == 1) {
					activity.resultItems.clear();
					if(activity.resultAdapter != null) {
						activity.resultAdapter.notifyDataSetChanged();
					}
				}
				// This check uses the activity's counter, not this callback's page. With
				// totalCount 3, counters 1, 2 and 3 each add rows and advance by one; at 4 the
				// page's rows are skipped.
				if(activity.page <= activity.totalCount) {
					activity.page++;
					for(int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						map = new HashMap<String, String>();
						final String title = obj.getString("title");
						final String credits = obj.getString("credits");
						final String startDate = obj.getString("start_date");
						final String id = obj.getString("id");
						final String userAvatar = obj
								.getString("user_avatar");
						final String state = obj.getString("state");
						map.put("title", title);
						// Credits are stored as returned by AppUtils.formatDecimal rather than as
						// the raw string.
						map.put("credits", AppUtils.formatDecimal(credits));
						map.put("start_date", startDate);
						map.put("lunch_id", id);
						map.put("user_avatar", userAvatar);
						map.put("state", state);

						activity.resultItems.add(map);
					}
				}
				// The tip shows only when nothing at all is listed, and rows kept from earlier
				// pages count.
				if(activity.resultItems.size() == 0) {
					activity.noResultText.setVisibility(View.VISIBLE);
					// the keyword is user input, so it is escaped before being embedded in HTML
					final String tip = "<font color=\"#989898\">没有找到智客</font><font color=\"#ff3c3c\">\""
							+ TextUtils.htmlEncode(String.valueOf(activity.keyword))
							+ "\"</font><font color=\"#989898\">待售的午餐</font>";
					activity.noResultText.setText(Html.fromHtml(tip));
				} else {
					activity.noResultText.setVisibility(View.GONE);
				}

				activity.resultAdapter.notifyDataSetChanged();
			} catch(JSONException e) {
				e.printStackTrace();
			}
		}
		super.onCacheLoaded(content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		// A null body only closes the dialog: no toast appears and the parent handler's onFailure
		// is not called.
		if(content != null) {
			try {
				JSONObject errObj = new JSONObject(content);
				final String detail = JsonUtils.getString(errObj, "detail");
				activity.showToast(detail);
			} catch(JSONException e) {
				activity.showToast(activity.getResources().getString(
						R.string.network_faild));
				e.printStackTrace();
			}
			super.onFailure(error, content);
		}
	}

}
