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

class AnswerListCallback extends JsonResponseHandler {
	final MainBroadcastReceiver receiver;
	private final UserInfo user;
	    
	AnswerListCallback(MainBroadcastReceiver receiver,UserInfo user) {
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
			for (int i = 0; i < array.length(); i++) {
				JSONObject question = array.getJSONObject(i);
				Map map = new HashMap();
				String title = question.getString("description");
				// these fields are read only so that a missing one fails the parse
				question.getString("anonymous");
				String question_id = question.getString("server_id");
				question.getString("skill_name");
				question.getString("created_at");
				String score = question.getString("score");
				String credits = question.getString("credits");
				if (score == null || score.equals("null") || score.equals(""))
					map.put("score", "");
				else
					map.put("score", score);

				int count = UserPrefs.getInt(receiver.context, "name_answer_chat_count_" + user.getUserId() + question_id);
				if (count > 99)
					count = 99;
				total_count += count;
				map.put("credits", credits);
				
				if(question.getString("state").equals("resolved")){
					map.put("lastmessage", "问答已结束");
				}else if(question.getString("last_talk") != null && !question.getString("last_talk").equals("null") || !question.getString("last_talk_sender_id").equals("null")){
					
					if(question.getString("last_talk_type").equals("gift")){
						map.put("lastmessage", receiver.context.getResources().getString(R.string.reward_msg_send_recive_fts));
					}else{
						map.put("lastmessage", question.getString("last_talk"));
					}
					
				}else{
					map.put("lastmessage", "");
				}
				map.put("title", title);
				map.put("other_img", "");
				map.put("total", "" + count);
				map.put("question_id", question_id);
				map.put("state", question.getString("state"));
				if (!question.isNull("asker") && question.getJSONObject("asker") != null) {
					map.put("receiver_id", question.getJSONObject("asker").getString("server_id"));
					map.put("other_img", question.getJSONObject("asker").getString("small_avatar_url"));
				}
				mapList.add(map);
			}

			CacheManager.getInstance().setMapList(mapList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UserPrefs.saveInt(receiver.context, "name_answer_chat_total_count_" + user.getUserId(), total_count);

	}
}
