/*
 * Handles the agent-users response for MyAgentUsersActivity by writing straight into its users
 * list, page counter, totalPages and empty-state views. A non-empty body is parsed into one
 * Article per user and the adapter is notified; a first-page request clears the list first.
 * Failures show the server's detail message or a generic network toast.
 */
package com.melrenex.das18.ui.mine.lincenses;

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

class AgentUsersCallback extends JsonResponseHandler {
	final MyAgentUsersActivity activity;
	/**
	 * 1 marks a fresh load that replaces the list; any other value appends.
	 */
	private final int requestPage;

	AgentUsersCallback(MyAgentUsersActivity activity, int requestPage) {
		super();
		this.activity = activity;
		this.requestPage = requestPage;
	}

	@Override
	public void onCacheLoaded(String value) {
		ProgressDialogHelper.getInstance().dismissDialog();
		// A null or empty body skips parsing and leaves the list and views unchanged.
		if (value != null && !value.equals("")) {
			activity.noContentLayout.setVisibility(View.GONE);
			activity.emptyText.setVisibility(View.GONE);
			try {
				JSONObject jsonObject = new JSONObject(value);
				activity.totalPages = Integer.parseInt(JsonUtils
						.getString(jsonObject, "total_pages"));
				JSONArray array = JsonUtils.getJSONArray(jsonObject, "users");
				if (requestPage == 1) {
					activity.users.clear();
					if (activity.adapter != null) {
						activity.adapter.notifyDataSetChanged();
					}
				}
				// Rows are appended only while page has not passed totalPages, and page advances
				// by one per accepted response: with page 3 and totalPages 3 the rows are added
				// and page becomes 4, after which further responses add nothing.
				if (activity.page <= activity.totalPages) {
					activity.page++;
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject2 = array.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						String category = jsonObject2.getString("name");

						// skill_list is first read as text; the literal "null" means no skills,
						// otherwise it is parsed as an array and joined with two spaces, so
						// ["a","b"] gives "a  b  ". A missing key throws JSONException, which
						// drops the remaining users of this response.
						String tag = "";
						boolean isNullKeyword = jsonObject2.getString(
								"skill_list").equals("null") ? false : true;
						boolean keywordNotNull = jsonObject2.getString(
								"skill_list") != null ? true : false;
						if (keywordNotNull & isNullKeyword) {
							JSONArray array2 = jsonObject2
									.getJSONArray("skill_list");
							for (int j = 0; j < array2.length(); j++) {
								tag += array2.getString(j) + "  ";
							}
						}
						String userId = jsonObject2.getString("server_id");
						String keyword = jsonObject2.getString("headline");

						String updatedBy = jsonObject2
								.getString("thumb_avatar_url");
						Article article = new Article();
						article.setCategory(category);
						article.setCreatedBy(userId);
						article.setUrl(JsonUtils.getString(jsonObject2,
								"company_name"));
						article.setUpdatedBy(updatedBy);
						article.setTag(tag);
						// Every user built here is marked published, which makes the adapter hide
						// its tag row.
						article.setPublished(true);
						article.setKeyword(keyword);
						activity.users.add(article);
					}
				}
				// An empty list after parsing reveals the empty text.
				if (activity.users.size() == 0) {
					activity.emptyText.setVisibility(View.VISIBLE);
				}
				activity.adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.onCacheLoaded(value);
	}

	@Override
	public void onFailure(Throwable error, String value) {
		ProgressDialogHelper.getInstance().dismissDialog();
		// A null body becomes "", which the JSONObject constructor rejects, so the network_faild
		// toast is shown instead of a server detail.
		if (value == null) {
			value = "";
		}
		activity.emptyText.setVisibility(View.GONE);

		try {
			JSONObject object2 = new JSONObject(value);
			String message = JsonUtils.getString(object2, "detail");
			activity.showToast(message);
		} catch (JSONException e) {
			activity.showToast(activity.getResources().getString(
					R.string.network_faild));
			e.printStackTrace();
		}
		super.onFailure(error, value);
	}

}
