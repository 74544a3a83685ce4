/*
 * Parses the JSON reply to a name search from SerchZhikeNameActivity, adds each entry of its
 * "users" array to zhikeList as an Article, and refreshes zhikeAdapter. The handler shares paging
 * state with the activity: it stores total_pages in totalCount and advances pageIndex for each
 * page it accepts. A type 1 reply replaces the list, while other types append. On failure it shows
 * the server's detail text, or network_faild when the body is not JSON.
 */
package com.melrenex.das18.ui.wqa.question;

import com.melrenex.das18.R;
import com.melrenex.das18.model.Article;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchNameCallback extends JsonResponseHandler {
	
	/**
	 * 1 clears zhikeList before this page is added.
	 */
	private final int loadType;
	final SerchZhikeNameActivity activity;

	SearchNameCallback(SerchZhikeNameActivity serchZhikeNameActivity,int type) {
		this.activity = serchZhikeNameActivity;
		this.loadType = type;
	}

	@Override
	public void onSuccess(String content) {
		// The dialog is dismissed before any check, so it closes for empty bodies too.
		ProgressDialogHelper.getInstance().dismissDialog();
		if (content != null&&!content.equals("")) {
			try {
				JSONObject value = new JSONObject(content);
				// totalCount holds a page count, not an item count. parseInt throws
				// NumberFormatException for non-numeric text, and the JSONException handler does
				// not catch it.
				activity.totalCount = Integer.parseInt(JsonUtils.getString(value, "total_pages"));
				JSONArray jsons = JsonUtils.getJSONArray(value, "users");
				if (loadType == 1) {
					activity.zhikeList.clear();
					if (activity.zhikeAdapter != null) {
						activity.zhikeAdapter.notifyDataSetChanged();
					}
				}
				// For example, with totalCount 2 and pageIndex 3 every page has already been
				// fetched, so the reply's rows are skipped and a toast shows load_all_date, or
				// no_data if nothing was ever loaded.
				if (activity.pageIndex > activity.totalCount) {
					if (activity.zhikeList.size() > 0) {
						activity.showToast(activity.getResources().getString(
								R.string.load_all_date));
					} else {
						activity.showToast(activity
								.getResources().getString(R.string.no_data));
					}
				} else {
					// pageIndex is incremented once per accepted page, before any row is read.
					activity.pageIndex++;
					for (int i = 0; i < jsons.length(); i++) {
						JSONObject data = jsons.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();

						String question_id = data.getString("name");
						String member_id = "";
						// A skill_list that is JSON null reads as the text null and is skipped.
						// Otherwise each skill gets two trailing spaces, so ["x"] gives "x  ".
						if (data.getString("skill_list") != null & (data.getString("skill_list").equals("null")? false:true)){
							JSONArray skill_list = data.getJSONArray("skill_list");
							for (int l = 0; l < skill_list.length(); l++) {
								member_id += skill_list.getString(l)+"  ";
							}
						}
						String createdtime =data.getString("server_id");
						String description = data.getString("answers_count");
						String lastmessage =  data.getString("headline");
						String member_avatar_url = data.getString("thumb_avatar_url");
						String NbCompletedMissions = data.getString("average_score");
						// The fields follow the same layout as AllZhikeLoadCallback: createdBy
						// holds server_id, which SearchResultItemClickListener sends as uid.
						Article article = new Article();
						article.setCategory(question_id);
						article.setCreatedBy(createdtime);
						article.setUrl(JsonUtils.getString(data, "company_name"));
						article.setUpdatedBy(member_avatar_url);
						article.setTag(member_id);
						article.setDescription(description);
						article.setKeyword(lastmessage);
						article.setSource(NbCompletedMissions);
						activity.zhikeList.add(article);
					}
				}

				// This redraws after both branches, including when the list was only cleared.
				activity.zhikeAdapter.notifyDataSetChanged();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		super.onSuccess(content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		// A null body shows nothing and skips super.onFailure.
		if (content != null) {
						try {
							JSONObject object = new JSONObject(content);
							String error_msg = JsonUtils.getString(object, "detail");
							activity.showToast(error_msg);
						} catch (JSONException e) {
							activity.showToast(activity.getResources().getString(
									R.string.network_faild));
							e.printStackTrace();
						}
						super.onFailure(error, content);
					}

	}
}
