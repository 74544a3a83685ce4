/*
 * Keeps an in-memory list of the user's resolved asked questions, one string map per question, and
 * fills it from the server. loadQuestions sends the request with a QuestionListResponseHandler. On
 * success that handler posts a ParseQuestionsTask to the UI thread, which calls parseQuestions to
 * rebuild the list and report to the QuestionListCallback. updateAnonymous and updatePrivacy patch
 * entries from pushed messages by matching room_id, and addQuestion prepends one entry.
 */
package com.melrenex.das18.ui.wqa.question.list;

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

public class QuestionListManager {

    static QuestionListManager instance;
    /**
     * Each entry maps created_at, privacy, room_id, content, answerer_name, answerer_head_icon,
     * dialog_num, ask_img, askid, anonymous, name, credits and score to strings. room_id holds the
     * question's server_id and is the key the update methods match on.
     */
    private List<Map<String, String>> questions = new ArrayList<Map<String, String>>();
    private int currentPage = 0;

    /**
     * Returns the live list, not a copy. parseQuestions empties this object and swaps in a new
     * one, so a reference taken earlier ends up empty rather than refilled.
     */
    public List<Map<String, String>> getQuestions() {
        return this.questions;
    }

    /**
     * With no private token this does nothing and calls no callback. For user id 42 the request is
     * apiUrl + "users/42/questions/ask?private_token=<token>&state=resolved".
     */
    public void loadQuestions(Context context, QuestionListCallback questionListCallback) {
        if (LoginManager.getInstance(context).hasPrivateToken()) {
            UserInfo userInfo = UserPrefs.getUserInfo(context, UserPrefs.USER_INFO_KEY);
            NetCache netCache = new NetCache();
            StringBuilder sb = new StringBuilder(String.valueOf(ApiUrls.apiUrl)).append("users/")
                    .append(userInfo.getUserId()).append("/questions")
                    .append("/ask?private_token=").append(userInfo.getPrivateToken())
                    .append("&state=resolved");
            netCache.sendRequest(sb.toString(), new QuestionListResponseHandler(this,
                    questionListCallback, context, userInfo));
        }
    }

    /**
     * A null body is ignored without any callback. A missing key read with getString throws
     * JSONException, which stops parsing and calls onFailed; entries added before that point stay
     * in the new list.
     */
    final void parseQuestions(Context context, UserInfo userInfo,
                              QuestionListCallback questionListCallback, String json) {
        questions.size();
            if (json != null) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    int total_pages = Integer.parseInt(JsonUtils.getString(jsonObject, "total_pages"));
                    JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "questions");

                    // Parsing is skipped only when currentPage is above total_pages. currentPage
                    // starts at 0 and this class never changes it, so any non-negative total_pages
                    // rebuilds the list.
                    if (this.currentPage > total_pages) {
                    } else {
                        questions.clear();
                        questions = new ArrayList<Map<String, String>>();
                        int jsonSize = jsonArray.length();
                        String id, name, des, head_icon, openState,
                                privacy, serverId, talks_count,
                                created_at, answer_head_icon, credits, score, name_realname = "", answererId = "";
                        for (int a = 0; a < jsonSize; a++) {
                            JSONObject datas = jsonArray.getJSONObject(a);
                            Map<String, String> items = new HashMap<String, String>();
                            des = "" + datas.getString("description");
                            id = "" + datas.getString("anonymous");
                            head_icon = "" + datas.getString("asker_avatar");
                            privacy = "" + datas.getString("privacy");
                            // A JSON null answerer reads back as the string "null". In that case
                            // answerer_name stays "null" and the answerer avatar is empty;
                            // otherwise the answerer object's name and small_avatar_url are used.
                            openState = "" + datas.getString("answerer");
                            created_at = "" + datas.getString("created_at");
                            if (!openState.equals("null")) {
                                JSONObject jo = JsonUtils.getJSONObject(datas, "answerer");
                                openState = jo.getString("name");
                                answer_head_icon = jo.getString("small_avatar_url");
                            } else {
                                answer_head_icon = "";
                            }
                            // The asker's small_avatar_url goes into name_realname and its
                            // server_id into answererId, which is stored as askid. With no asker
                            // object, these and name are empty.
                            JSONObject jo = JsonUtils.getJSONObject(datas, "asker");
                            if (jo != null) {
                                name_realname = jo.getString("small_avatar_url");
                                answererId = jo.getString("server_id");
                                name = jo.getString("name");
                            } else {
                                name_realname = "";
                                answererId = "";
                                name = "";
                            }
                            // Unless anonymous is exactly "true", ask_img becomes the asker's
                            // small_avatar_url; an anonymous question keeps the question-level
                            // asker_avatar.
                            if (!id.equals("true")) {
                                head_icon = name_realname;
                            }
                            serverId = "" + datas.getString("server_id");
                            talks_count = "" + datas.getString("talks_count");
                            credits = "" + datas.getString("credits");
                            score = "" + datas.getString("score");
                            // Every 'T' becomes a space and the literal "+08:00" suffix is
                            // removed; any other offset text is kept.
                            items.put("created_at", created_at.replace("T", " ").replace("+08:00", ""));
                            items.put("privacy", privacy);
                            items.put("room_id", serverId);
                            items.put("content", des);
                            items.put("answerer_name", openState);
                            items.put("answerer_head_icon", answer_head_icon);
                            items.put("dialog_num", talks_count);
                            items.put("ask_img", head_icon);
                            items.put("askid", answererId);
                            items.put("anonymous", id);
                            items.put("name", name);
                            items.put("credits", credits);
                            items.put("score", score);
                            questions.add(items);
                        }
                    }
                        // onLoaded fires even when the page check skipped parsing. onMorePages
                        // follows it when total_pages is above 1, so 3 pages give both calls and 1
                        // page gives only onLoaded.
                        if (questionListCallback != null) {
                            questionListCallback.onLoaded();
                            if (total_pages > 1) {
                                questionListCallback.onMorePages();
                            }
                        }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (questionListCallback != null) {
                        questionListCallback.onFailed();
                    }
                }

            }

    }

    /**
     * Acts only on key "anonymous.question": every entry whose room_id equals question_id gets the
     * message's anonymous value. Any exception, such as unparsable JSON or an entry without
     * room_id, is swallowed, and entries already updated stay changed.
     */
    public void updateAnonymous(String postInfo) {
        try {
            JSONObject jsonObject = new JSONObject(postInfo);

            if (questions != null) {

                String key = JsonUtils.getString(jsonObject, "key");
                if (key.equals("anonymous.question")) {
                    for (int i = 0; i < questions.size(); i++) {
                        String questionID = JsonUtils.getString(jsonObject, "question_id");
                        String roomID = questions.get(i).get("room_id");
                        if (roomID.equals(questionID)) {
                            String value = jsonObject.getString("anonymous");
                            questions.get(i).put("anonymous", value);
                        }
                    }
                }
            }

        } catch (Exception e) {

        }

    }

    /**
     * Uses the same matching as updateAnonymous, for key "privacy.question" and the privacy field.
     */
    public void updatePrivacy(String postInfo) {
        try {
            JSONObject jsonObject = new JSONObject(postInfo);

            if (questions != null) {

                String key = JsonUtils.getString(jsonObject, "key");
                if (key.equals("privacy.question")) {
                    for (int i = 0; i < questions.size(); i++) {
                        String questionID = JsonUtils.getString(jsonObject, "question_id");
                        String roomID = questions.get(i).get("room_id");
                        if (roomID.equals(questionID)) {
                            String value = jsonObject.getString("privacy");
                            questions.get(i).put("privacy", value);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Duplicates are found with Map.equals, so a different map with the same keys and values as an
     * existing entry is not added.
     */
    public void addQuestion(Map<String, String> question) {
        if (questions != null && (questions.indexOf(question)) < 0) {
            questions.add(0, question);
        }
    }

    /**
     * A null context shows nothing; a non-null one must be an Activity, or the cast throws
     * ClassCastException.
     */
    protected void showMessage(String message, Context context) {
        if (context != null) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(new ShowToastTask(this, context, message));
        }
    }

    /**
     * onLoaded is called after a parsed response and onFailed after a network error or
     * JSONException. onMorePages is called after onLoaded when there is more than one page.
     */
    public interface QuestionListCallback {
        public void onLoaded();

        public void onFailed();

        public void onMorePages();
    }
}
