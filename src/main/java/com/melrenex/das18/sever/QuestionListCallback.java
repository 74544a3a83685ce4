package com.melrenex.das18.sever;

import com.melrenex.das18.R;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.utils.cache.CacheManager;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QuestionListCallback extends JsonResponseHandler {
	final MainBroadcastReceiver receiver;
	private final UserInfo user;
    
	QuestionListCallback(MainBroadcastReceiver receiver,UserInfo user) {
		this.receiver=receiver;
		this.user=user;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(content == null ? "" : content);
			String errorMsg = JsonUtils.getString(jsonObject, "detail");
			if (errorMsg.equals("")) {
				errorMsg = "获取列表失败！";
			}
			receiver.showToast(errorMsg);

		} catch (JSONException e) {
			receiver.showToast(receiver.context.getResources().getString(R.string.network_faild));
			e.printStackTrace();
		}

	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		// 获取小红点的信息
		int total_count = 0;
		try {
			ArrayList<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
			JSONObject jsonObject = new JSONObject(content);
			JSONArray array = JsonUtils.getJSONArray(jsonObject, "questions");
			if (array == null) {
				return;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject question = array.getJSONObject(i);
				Map map = new HashMap();
				String title = question.getString("description");
				// these fields are read only so that a missing one fails the parse
				question.getString("anonymous");
				String question_id = question.getString("server_id");
				question.getString("skill_name");
				String score = question.getString("score");
				String credits = question.getString("credits");
				int count = UserPrefs.getInt(receiver.context, "name_question_chat_count_" + user.getUserId() + question_id);
				if (count > 99)
					count = 99;
				total_count += count;
				question.getString("created_at");
				map.put("credits", credits);
				map.put("title", title);
				if (score == null || score.equals("null") || score.equals(""))
					map.put("score", "");
				else
					map.put("score", score);

				if (question.getString("state").equals("request_close")) {
					map.put("lastmessage", question.getJSONObject("answerer").getString("name") + "请求关闭此问题");
				} else if (question.getString("state").equals("resolved")) {
					map.put("lastmessage", "问答已结束");
				} else if (question.getString("last_talk") != null && !question.getString("last_talk").equals("null") || !question.getString("last_talk_sender_id").equals("null")) {
					if (question.getString("last_talk_type").equals("gift")) {
						map.put("lastmessage", receiver.context.getResources().getString(R.string.reward_msg_send_give_fts));
					} else {
						map.put("lastmessage", question.getString("last_talk"));
					}
				} else {
					map.put("lastmessage", "等待智客回答");
				}

				map.put("total", "" + count);
				map.put("question_id", question_id);
				map.put("uid", user.getUserId());
				map.put("state", question.getString("state"));
				if (!question.isNull("answerer") && question.getJSONObject("answerer") != null) {
					map.put("receiver_id", question.getJSONObject("answerer").getString("server_id"));
					map.put("other_img", question.getJSONObject("answerer").getString("small_avatar_url"));
				}
				mapList.add(map);
			}

			CacheManager.getInstance().setOtherMapList(mapList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UserPrefs.saveInt(receiver.context, "name_question_chat_total_count_" + user.getUserId(), total_count);

	}
}
