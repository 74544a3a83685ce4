/*
 * Handles the server's JSON reply for one page of the user list in AllZhikeActivity and turns each
 * entry of its "users" array into an Article appended to the activity's questionList. The callback
 * reads and writes the activity's pageIndex, totalPages, questionList, adapter and noContentLayout
 * directly, so it must run on the thread that owns those views. A loadType of 1 empties the list
 * first; any other value appends to the rows already there. On failure it shows the server's
 * detail text, or network_faild when the body is not JSON.
 */
package com.melrenex.das18.ui.wqa.question;

import android.view.View;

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

class AllZhikeLoadCallback extends JsonResponseHandler {
	
	/**
	 * 1 clears questionList before this page's rows are added; any other value keeps the existing
	 * rows.
	 */
	private final int loadType;
	final AllZhikeActivity activity;

	AllZhikeLoadCallback(AllZhikeActivity allZhikeActivity,int type) {
		this.activity = allZhikeActivity;
		this.loadType = type;
	}

	@Override
	public void onSuccess(String content) {
		// The dialog is dismissed first so it closes even when the body is empty or fails to
		// parse.
		ProgressDialogHelper.getInstance().dismissDialog();
		if (content != null&&!content.equals("")) {
			activity.noContentLayout.setVisibility(View.GONE);
			if (content == null)
				return;
			try {
				JSONObject value = new JSONObject(content);
				// total_pages arrives as text; Integer.parseInt throws NumberFormatException on a
				// non-numeric value, and the JSONException handler below does not catch it.
				activity.totalPages = Integer.parseInt(JsonUtils.getString(value, "total_pages"));
				JSONArray jsons = JsonUtils.getJSONArray(value, "users");
				if (loadType == 1) {
					activity.questionList.clear();
					if (activity.adapter != null) {
						activity.adapter.notifyDataSetChanged();
					}
				}
				// pageIndex is the next page to request, so once it passes totalPages no rows are
				// taken. For example, with totalPages 3 and pageIndex 4 the user sees
				// load_all_date if rows exist, or no_data if the list is empty.
				if (activity.pageIndex > activity.totalPages) {
					if (activity.questionList.size() > 0) {
						activity.showToast(activity.getResources().getString(
								R.string.load_all_date));
					} else {
						activity.showToast(activity.getResources().getString(R.string.no_data));
					}
				} else {
					// pageIndex advances before any row is read, so the next request asks for the
					// following page even if a row below fails to parse.
					activity.pageIndex++;
					for (int i = 0; i < jsons.length(); i++) {
						JSONObject data = jsons.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						String question_id = data.getString("name");
						String member_id = "";
						// A skill_list that is JSON null reads as the text null and is skipped.
						// Otherwise each skill is followed by two spaces, so ["a","b"] becomes "a
						// b  ".
						if(data.getString("skill_list") != null & (data.getString("skill_list").equals("null")? false:true)){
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
						// Article fields are used as a holder: category gets name, createdBy gets
						// server_id, url gets company_name, updatedBy gets the avatar URL, tag
						// gets the joined skills, description gets answers_count, keyword gets
						// headline and source gets average_score.
						Article article = new Article();
						article.setCategory(question_id);
						article.setCreatedBy(createdtime);
						article.setUrl(JsonUtils.getString(data, "company_name"));
						article.setUpdatedBy(member_avatar_url);
						article.setTag(member_id);
						article.setDescription(description);
						article.setKeyword(lastmessage);
						article.setSource(NbCompletedMissions);
						activity.questionList.add(article);
					}
				}

				// This runs after both branches, so a list that was only cleared is redrawn too;
				// adapter must be non-null here, unlike the guarded call above.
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
		// A null body shows no toast and skips super.onFailure.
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
