package com.melrenex.das18.ui.main.question;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the user's two live question lists for the host activity: the questions the user answers
 * (primary, GET users/{id}/questions/answer) and the questions the user asked (secondary, GET
 * users/{id}/questions/ask), both with state=24h. Rows are string maps with the keys the wqa list
 * adapters read (title, score, credits, lastmessage, total, question_id, state, receiver_id,
 * other_img, anonymous, privacy, asker_avatar, name; uid on the ask list). It also applies pushed
 * question events to loaded lists.
 */
public class QuestionFeedLoader {

    /** Gets each loaded list; null when nothing could be loaded (no login, error). */
    public interface FeedListener {
        void onPrimaryDataLoaded(ArrayList<Map<String, String>> data);

        void onSecondaryDataLoaded(ArrayList<Map<String, String>> data);
    }

    static final String ANSWER = "answer";
    static final String ASK = "ask";

    public void loadAnswerList(Context context, FeedListener listener) {
        load(context, listener, ANSWER);
    }

    public void loadQuestionList(Context context, FeedListener listener) {
        load(context, listener, ASK);
    }

    private void load(Context context, FeedListener listener, String role) {
        UserInfo user = UserPrefs.getUserInfo(context, UserPrefs.USER_INFO_KEY);
        // Without a login there is no list; the listener still hears of it so screens stop waiting.
        if (user == null || user.getUserId() == null
                || !LoginManager.getInstance(context).hasPrivateToken()) {
            deliver(listener, role, null);
            return;
        }
        new NetCache().sendGet(ApiUrls.apiUrl + "users/" + user.getUserId() + "/questions/" + role
                        + "?private_token=" + user.getPrivateToken() + "&state=24h", new RequestParams(),
                new FeedCallback(context, listener, role, user.getUserId()));
    }

    static void deliver(FeedListener listener, String role, ArrayList<Map<String, String>> list) {
        if (ANSWER.equals(role)) {
            listener.onPrimaryDataLoaded(list);
        } else {
            listener.onSecondaryDataLoaded(list);
        }
    }

    /**
     * Parses one list. The unread count of each row comes from the per-question pref
     * ("name_answer_chat_count_" / "name_question_chat_count_" + uid + question id, at most 99),
     * and their sum is saved as the user's total for the red dots.
     */
    static ArrayList<Map<String, String>> parse(Context context, String body, String role, String uid)
            throws JSONException {
        String countKey = ANSWER.equals(role) ? "name_answer_chat_count_" : "name_question_chat_count_";
        String totalKey = ANSWER.equals(role) ? "name_answer_chat_total_count_" : "name_question_chat_total_count_";
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        JSONArray questions = JsonUtils.getJSONArray(new JSONObject(body), "questions");
        int totalCount = 0;
        for (int i = 0; questions != null && i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            Map<String, String> map = new HashMap<String, String>();
            String questionId = question.getString("server_id");
            String state = JsonUtils.getString(question, "state");
            int count = UserPrefs.getInt(context, countKey + uid + questionId);
            if (count > 99)
                count = 99;
            totalCount += count;
            String score = JsonUtils.getString(question, "score");
            map.put("title", JsonUtils.getString(question, "description"));
            map.put("question_id", questionId);
            map.put("state", state);
            map.put("score", score.equals("null") ? "" : score);
            map.put("credits", JsonUtils.getString(question, "credits"));
            map.put("anonymous", JsonUtils.getString(question, "anonymous"));
            map.put("privacy", JsonUtils.getString(question, "privacy"));
            map.put("asker_avatar", JsonUtils.getString(question, "asker_avatar"));
            map.put("total", "" + count);
            map.put("other_img", "");
            map.put("name", "");
            // The row shows the other party: the asker on the answer list, the answerer on the ask list.
            JSONObject other = JsonUtils.getJSONObject(question, ANSWER.equals(role) ? "asker" : "answerer");
            if (other != null) {
                map.put("receiver_id", JsonUtils.getString(other, "server_id"));
                map.put("other_img", JsonUtils.getString(other, "small_avatar_url"));
                map.put("name", JsonUtils.getString(other, "name"));
            }
            String lastTalk = JsonUtils.getString(question, "last_talk");
            boolean hasTalk = !lastTalk.equals("") && !lastTalk.equals("null");
            if (ASK.equals(role) && state.equals("request_close")) {
                map.put("lastmessage", map.get("name") + "请求关闭此问题");
            } else if (state.equals("resolved")) {
                map.put("lastmessage", "问答已结束");
            } else if (hasTalk && JsonUtils.getString(question, "last_talk_type").equals("gift")) {
                map.put("lastmessage", context.getResources().getString(ANSWER.equals(role)
                        ? R.string.reward_msg_send_recive_fts : R.string.reward_msg_send_give_fts));
            } else if (hasTalk) {
                map.put("lastmessage", lastTalk);
            } else {
                map.put("lastmessage", ASK.equals(role) ? "等待智客回答" : "");
            }
            if (ASK.equals(role)) {
                map.put("uid", uid);
            }
            list.add(map);
        }
        UserPrefs.saveInt(context, totalKey + uid, totalCount);
        return list;
    }

    public ArrayList<Map<String, String>> applyAnswerEvent(String eventJson, ArrayList<Map<String, String>> list,
                                                           Context context, UserInfo user) {
        return applyEvent(eventJson, list, context, user, ANSWER);
    }

    public ArrayList<Map<String, String>> applyQuestionEvent(String eventJson, ArrayList<Map<String, String>> list,
                                                             Context context, UserInfo user) {
        return applyEvent(eventJson, list, context, user, ASK);
    }

    /**
     * Applies one pushed question event (the JSON QuestionEventHandler rebroadcasts, with "key",
     * "question_id" and usually "lastmessage") to the row of that question, which moves to the top.
     * A chat message or gift from the other party raises the row's unread count and the stored
     * counters. Events for questions not in the list leave it as it is.
     */
    ArrayList<Map<String, String>> applyEvent(String eventJson, ArrayList<Map<String, String>> list,
                                              Context context, UserInfo user, String role) {
        if (eventJson == null || list == null) {
            return list;
        }
        try {
            JSONObject event = new JSONObject(eventJson);
            String key = JsonUtils.getString(event, "key");
            String questionId = JsonUtils.getString(event, "question_id");
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> row = list.get(i);
                if (!questionId.equals(row.get("question_id"))) {
                    continue;
                }
                String lastMessage = JsonUtils.getString(event, "lastmessage");
                if (lastMessage.equals("")) {
                    lastMessage = JsonUtils.getString(event, "message");
                }
                if (key.equals("anonymous.question")) {
                    row.put("anonymous", JsonUtils.getString(event, "anonymous"));
                    return list;
                } else if (key.equals("privacy.question")) {
                    row.put("privacy", JsonUtils.getString(event, "privacy"));
                    return list;
                } else if (key.equals("description.question")) {
                    row.put("title", JsonUtils.getString(event, "description"));
                    return list;
                } else if (key.equals("rate.question")) {
                    row.put("state", "resolved");
                    row.put("score", JsonUtils.getString(event, "score"));
                } else if (key.equals("resolve.question")) {
                    row.put("state", "resolved");
                } else if (key.equals("request.close.question")) {
                    row.put("state", "request_close");
                } else if (key.equals("cancel.close.question")) {
                    row.put("state", "pending");
                } else if (key.equals("reject.question")) {
                    row.put("state", "rejected");
                } else if (key.equals("give.gift")) {
                    lastMessage = "give_gifts";
                }
                row.put("lastmessage", lastMessage);
                String sender = JsonUtils.getString(event, "sender_id");
                if ((key.equals("new.talk") || key.equals("give.gift")) && user != null
                        && !sender.equals(user.getUserId())) {
                    addUnread(context, row, user.getUserId(), questionId, role);
                }
                list.remove(i);
                list.add(0, row);
                return list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /** Raises the row's badge and the per-question and per-user counters by one. */
    private static void addUnread(Context context, Map<String, String> row, String uid, String questionId,
                                  String role) {
        String countKey = (ANSWER.equals(role) ? "name_answer_chat_count_" : "name_question_chat_count_")
                + uid + questionId;
        String totalKey = (ANSWER.equals(role) ? "name_answer_chat_total_count_" : "name_question_chat_total_count_")
                + uid;
        int count = UserPrefs.getInt(context, countKey) + 1;
        UserPrefs.saveInt(context, countKey, count);
        UserPrefs.saveInt(context, totalKey, UserPrefs.getInt(context, totalKey) + 1);
        row.put("total", "" + Math.min(count, 99));
    }

    /** Hands one loaded list to the listener; failures toast the server's detail and give null. */
    static class FeedCallback extends JsonResponseHandler {
        private final Context context;
        private final FeedListener listener;
        private final String role;
        private final String uid;

        FeedCallback(Context context, FeedListener listener, String role, String uid) {
            this.context = context;
            this.listener = listener;
            this.role = role;
            this.uid = uid;
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            ArrayList<Map<String, String>> list = null;
            try {
                list = parse(context, content, role, uid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            deliver(listener, role, list);
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            String message;
            try {
                message = JsonUtils.getString(new JSONObject(content), "detail");
                if (message.equals("")) {
                    message = "获取列表失败！";
                }
            } catch (Exception e) {
                message = context.getResources().getString(R.string.network_faild);
            }
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            deliver(listener, role, null);
        }
    }
}
