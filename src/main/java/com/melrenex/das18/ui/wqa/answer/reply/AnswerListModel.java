/*
 * Holds the user's resolved answered questions as a list of string maps and fills it from the
 * server. loadAnswers builds a URL from the stored user's id and private token and sends it
 * through NetCache with an AnswerResponseHandler. On success that handler posts a ParseAnswersTask
 * to the UI thread, which calls parseAnswers to rebuild the list and report through LoadCallback.
 * prependAnswer and updateAnonymous edit the current list in place. parseAnswers swaps in a new
 * list object, so a list reference taken earlier from getAnswers does not see later loads.
 */
package com.melrenex.das18.ui.wqa.answer.reply;

import android.app.Activity;
import android.content.Context;

import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回答列表模型，负责管理回答的加载、追加、匿名状态更新等。
 */
public class AnswerListModel {
    /**
     * Reports the outcome of a load. onSuccess follows a parsed response, onLoadMore follows it as
     * well when the response has more than one page, and onFailure follows a JSON error or an HTTP
     * failure.
     */
    public interface LoadCallback {
        void onSuccess();
        void onFailure();
        void onLoadMore();
    }

    /**
     * Each map is one question keyed by display names such as "room_id", "content" and
     * "answerer_name". A successful parse replaces the whole list.
     */
    private List<Map<String, String>> answers = new ArrayList<>();
    /**
     * Nothing in this class changes the value, so the page check in parseAnswers passes whenever
     * total_pages is zero or more.
     */
    private int currentPage = 0;

    public List<Map<String, String>> getAnswers() {
        return answers;
    }

    /** The same list as getAnswers, under the name the fragment uses. */
    public List<Map<String, String>> getQuestionList() {
        return answers;
    }

    // ---- 核心方法：加载回答列表 ----
    public void loadAnswers(Context context, LoadCallback callback) {
        LoginManager login = LoginManager.getInstance(context);
        // With no private token the method returns at once and the callback is never called.
        if (!login.hasPrivateToken()) return;

        UserInfo user = UserPrefs.getUserInfo(context, UserPrefs.USER_INFO_KEY);
        NetCache netCache = new NetCache();
        StringBuilder url = new StringBuilder();
        // The token is sent as a query parameter, and only questions in the resolved state are
        // asked for, giving apiUrl +
        // "users/<id>/questions/answer?private_token=<token>&state=resolved".
        url.append(ApiUrls.apiUrl).append("users/").append(user.getUserId())
           .append("/questions/").append("answer")
           .append("?private_token=").append(user.getPrivateToken())
           .append("&state=resolved");
        netCache.sendRequest(url.toString(),
                new AnswerResponseHandler(this, callback, context, user));
    }

    /**
     * 解析回答列表 JSON。
     * 由 AnswerResponseHandler 通过 ParseAnswersTask 在主线程中调用。
     */
    final void parseAnswers(Context context, UserInfo user, LoadCallback callback, String response) {
        answers.size();

        // A null body returns without calling the callback.
        if (response == null) return;
        try {
            JSONObject obj = new JSONObject(response);
            // If total_pages is not an integer string, parseInt throws NumberFormatException,
            // which the JSONException handler below does not catch.
            int total = Integer.parseInt(JsonUtils.getString(obj, "total_pages"));
            JSONArray jsonArray = JsonUtils.getJSONArray(obj, "questions");

            if (currentPage <= total) {
                answers.clear();
                // clear() runs first, so an adapter still holding the old list object sees it
                // empty rather than stale.
                answers = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    Map<String, String> questionMap = new HashMap<>();

                    String title = item.getString("description");
                    String anonymous = item.getString("anonymous");
                    String questioner_icon = item.getString("asker_avatar");
                    String answerer = item.getString("answerer");
                    String createtime = item.getString("created_at");
                    String answerer_icon = "";
                    String ask_icon = "";
                    String askid = "";
                    String valuess = "";

                    // JSON null comes back from getString as the text "null". In that case the
                    // answerer name stays "null" and the answerer icon stays empty.
                    if (!"null".equals(answerer)) {
                        JSONObject obj_du = JsonUtils.getJSONObject(item, "answerer");
                        answerer = obj_du.getString("name");
                        answerer_icon = obj_du.getString("small_avatar_url");
                    }

                    // When there is no asker object, the asker icon, id and name stay as empty
                    // strings.
                    JSONObject obj_du_ask = JsonUtils.getJSONObject(item, "asker");
                    if (obj_du_ask != null) {
                        ask_icon = obj_du_ask.getString("small_avatar_url");
                        askid = obj_du_ask.getString("server_id");
                        valuess = obj_du_ask.getString("name");
                    }

                    questionMap.put("asker_avatar", questioner_icon);
                    String server_id = item.getString("server_id");
                    String reply_num = item.getString("talks_count");
                    String credits = item.getString("credits");
                    String Score = item.getString("score");

                    // A timestamp of the form "<date>T<time>+08:00" becomes "<date> <time>". A
                    // timestamp with any other offset keeps that offset text.
                    createtime = createtime.replace("T", " ").replace("+08:00", "");
                    questionMap.put("created_at", createtime);
                    // The question's server_id is stored as "room_id", and updateAnonymous matches
                    // entries on that key.
                    questionMap.put("room_id", server_id);
                    questionMap.put("content", title);
                    questionMap.put("answerer_name", answerer);
                    questionMap.put("answerer_head_icon", answerer_icon);
                    questionMap.put("dialog_num", reply_num);
                    questionMap.put("ask_img", ask_icon);
                    questionMap.put("askid", askid);
                    questionMap.put("anonymous", anonymous);
                    questionMap.put("name", valuess);
                    questionMap.put("credits", credits);
                    questionMap.put("score", Score);

                    answers.add(questionMap);
                }
            }

            if (callback != null) {
                callback.onSuccess();
                // onLoadMore is called only after onSuccess, and only when total_pages is greater
                // than 1.
                if (total > 1) {
                    callback.onLoadMore();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * The context is cast to Activity, so a context that is not an Activity throws
     * ClassCastException. A null context shows nothing.
     */
    protected void showToast(String msg, Context context) {
        if (context != null) {
            ((Activity) context).runOnUiThread(new ShowToastTask(this, context, msg));
        }
    }

    // ---- 追加单条回答 ----

    public void prependAnswer(Map<String, String> item) {
        // indexOf compares maps by content, so an item equal in every key and value to an existing
        // entry is skipped. New items go to index 0.
        if (answers != null && answers.indexOf(item) < 0) {
            answers.add(0, item);
        }
    }

    // ---- 匿名状态更新 ----

    public void updateAnonymous(String json) {
        // Expects JSON with "key", "question_id" and "anonymous". Only the key
        // "anonymous.question" is acted on, and then every entry whose room_id equals question_id
        // gets the new anonymous value. Any exception is printed and swallowed.
        try {
            JSONObject obj = new JSONObject(json);
            if (answers != null) {
                String key = JsonUtils.getString(obj, "key");
                if (key.equals("anonymous.question")) {
                    for (int i = 0; i < answers.size(); i++) {
                        // An entry with no "room_id" throws NullPointerException here, which stops
                        // the loop and is caught below.
                        if (answers.get(i).get("room_id").equals(JsonUtils.getString(obj, "question_id"))) {
                            answers.get(i).put("anonymous", obj.getString("anonymous"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
