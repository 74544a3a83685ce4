package com.melrenex.das18.ui.mine.myquestion;

import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one page of a user's questions into the row maps AskQuestionAdapter shows. refreshType
 * 1 replaces the list; any other value appends.
 */
class QuestionsCallback extends JsonResponseHandler {

	final MyQuestionActivity activity;
	private final int refreshType;

	QuestionsCallback(MyQuestionActivity activity, int refreshType) {
		this.activity = activity;
		this.refreshType = refreshType;
	}

	@Override
	public void onSuccess(String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		if (content == null || content.equals("")) {
			return;
		}
		activity.noContentLayout.setVisibility(View.GONE);
		try {
			JSONObject json = new JSONObject(content);
			int totalPages = Integer.parseInt(JsonUtils.getString(json, "total_pages"));
			JSONArray list = JsonUtils.getJSONArray(json, "questions");
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			boolean hasPage = list != null && activity.page <= totalPages;
			if (hasPage) {
				for (int i = 0; i < list.length(); i++) {
					rows.add(toRow(list.getJSONObject(i)));
				}
			}
			if (refreshType == 1) {
				activity.questions.clear();
			}
			activity.totalPages = totalPages;
			if (hasPage) {
				activity.page++;
			}
			activity.questions.addAll(rows);
			activity.noQuestionView.setVisibility(activity.questions.size() == 0 ? View.VISIBLE : View.GONE);
			activity.adapter.notifyDataSetChanged();
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
	}

	private static Map<String, String> toRow(JSONObject object) throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		String answererName = "";
		String answererIcon = "";
		JSONObject answerer = JsonUtils.getJSONObject(object, "answerer");
		if (answerer != null) {
			answererName = answerer.getString("name");
			answererIcon = answerer.getString("small_avatar_url");
		}
		String askId = "";
		String askerName = "";
		JSONObject asker = JsonUtils.getJSONObject(object, "asker");
		if (asker != null) {
			askId = asker.getString("server_id");
			askerName = asker.getString("name");
		}
		map.put("room_id", object.getString("server_id"));
		map.put("content", object.getString("description"));
		map.put("answerer_name", answererName);
		map.put("answerer_head_icon", answererIcon);
		map.put("dialog_num", object.getString("talks_count"));
		map.put("ask_img", object.getString("asker_avatar"));
		map.put("askid", askId);
		map.put("anonymous", object.getString("anonymous"));
		map.put("name", askerName);
		map.put("credits", object.getString("credits"));
		map.put("score", object.getString("score"));
		map.put("privacy", object.getString("privacy"));
		return map;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		ProgressDialogHelper.getInstance().dismissDialog();
		try {
			JSONObject json = new JSONObject(content == null ? "" : content);
			activity.showToast(JsonUtils.getString(json, "detail"));
		} catch (JSONException e) {
			activity.showToast(activity.getResources().getString(R.string.network_faild));
		}
	}
}
