/*
 * Handles the server response for one new question. It parses the question and skips it if its id
 * is already listed or if the asker is the current user. Otherwise it inserts a row map at index 0
 * of the activity's shared answerList, using the same keys that QuestionListCallback writes, so
 * both feed one adapter. The adapter refresh and optional toast are posted to the activity's
 * handler through NotifyAdapterTask. A failed request only shows a refresh-error toast.
 */
package com.melrenex.das18.ui.wqa.answer;

import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.TimeUtils;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 有新问题到来时，将其加入列表顶部。
// Adds a newly arrived question to the top of the list.
class NewQuestionCallback extends JsonResponseHandler {
    final WiseManAnswerActivity activity;

    NewQuestionCallback(WiseManAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String json) {
        if (json != null && !json.equals("")) {
            if (json == null)
                return;
            JSONObject result;
            try {
                result = new JSONObject(json);
                // A missing field below makes getString throw JSONException, which the catch logs,
                // and the question is then dropped without a refresh.
                JSONObject question = JsonUtils.getJSONObject(result, "question");

                String description = question.getString("description");
                String anonymous = question.getString("anonymous");
                String serverId = question.getString("server_id");
                // isNull catches a JSON null so that it is stored as an empty string.
                String skill_name = question.isNull("skill_name") ? "" : question.getString("skill_name");
                String created_at = question.getString("created_at");
                // Creates the shared list on first use so the duplicate scan and insert below do
                // not hit null.
                if (activity.answerList == null) {
                    activity.answerList = new ArrayList<Map<String, String>>();
                }
                // 防止新问题重复加入。
                // Skip the question if it is already in the list.
                for (int i = 0; i < activity.answerList.size(); i++) {
                    // Duplicates are matched on the question_id key, which holds the question's
                    // server_id.
                    if (serverId.equals(activity.answerList.get(i).get("question_id"))) {
                        return;
                    }
                }
                Map<String, String> anonyMap = new HashMap<String, String>();
                // 提问者
                JSONObject asker = question.getJSONObject("asker");
                String asker_id = asker.getString("server_id");
                // 问题列表去掉自己的问题
                if (!activity.privateToken.equals(asker_id)) {
                    anonyMap.put("description", description);
                    anonyMap.put("question_id", serverId);
                    anonyMap.put("skill_name", skill_name);
                    anonyMap.put("anonymous", anonymous);
                    // Replaces the T separator with a space and strips the +08:00 offset, leaving
                    // a plain date-time string for formatRelativeTime.
                    created_at = created_at.replace("T", " ");
                    created_at = created_at.replace("+08:00", "");
                    String timeDesc = TimeUtils.formatRelativeTime(created_at);
                    anonyMap.put("created_at", timeDesc);

                    String name = asker.getString("name");

                    anonyMap.put("server_id", asker_id);
                    anonyMap.put("name", name);
                    anonyMap.put("race", question.optString("race", "false"));
                    // Index 0 puts the newest question at the top, ahead of rows loaded by the
                    // paged list.
                    activity.answerList.add(0, anonyMap);
                }
                // Runs even when the row was skipped as the user's own question, so the empty
                // prompt is hidden and the toast can still show.
                activity.noAskInfoView.setVisibility(View.GONE);
                // Queues the toast and notifyDataSetChanged on the activity's handler instead of
                // running them inside this callback.
                activity.handler.post(new NotifyAdapterTask(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The base handler is reached on every path except the early return for a duplicate
        // question.
        super.onSuccess(json);
    }

    @Override
    public void onFailure(Throwable t, String err) {
        activity.showToast(activity.getResources().getString(
                R.string.question_fragment_handler_refesh));
        super.onFailure(t, err);
    }
}
