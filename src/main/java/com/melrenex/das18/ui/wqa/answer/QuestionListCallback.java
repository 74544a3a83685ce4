/*
 * Handles one page of the question list. It dismisses the progress dialog, stores total_pages in
 * totalCount and clears answerList when loadType is 1. While page is at most totalCount, it
 * advances page and appends one row map for each question not asked by the current user. Once page
 * passes totalCount, it shows an all-loaded toast, or the empty prompt and a no-data toast when
 * the list is empty. The adapter is refreshed after either branch. A failure shows the error
 * body's detail field, or a network-error toast when the body is not JSON.
 */
package com.melrenex.das18.ui.wqa.answer;

import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.TimeUtils;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QuestionListCallback extends JsonResponseHandler {
    final WiseManAnswerActivity activity;
    /**
     * 1 means replace the existing rows; any other value appends to them.
     */
    private final int loadType;

    QuestionListCallback(WiseManAnswerActivity activity, int loadType) {
        this.activity = activity;
        this.loadType = loadType;
    }

    @Override
    public void onSuccess(String json) {
        // dismiss dialog.
        ProgressDialogHelper.getInstance().dismissDialog();
        if (json != null && !json.equals("")) {
            activity.noConnectionLayout.setVisibility(View.GONE);
            try {
                JSONObject result = new JSONObject(json);
                activity.totalCount = Integer.parseInt(JsonUtils.getString(result,
                        "total_pages"));
                JSONArray array = JsonUtils.getJSONArray(result, "questions");
                // 清空已有列表。
                // Clear exist elements.
                if (loadType == 1) {
                    activity.answerList.clear();
                }
                // 隐藏无数据提示。
                // Hide the empty-list prompt.
                activity.noAskInfoView.setVisibility(View.GONE);
                // Example with totalCount 3: responses arrive at page 1, 2 and 3, each appends
                // rows, and page ends at 4, so the next response takes the else branch.
                if (activity.page <= activity.totalCount) {
                    // Incremented before the rows are parsed, so a JSONException inside the loop
                    // still leaves page advanced.
                    activity.page++;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        Map<String, String> map = new HashMap<String, String>();
                        String descript = object.getString("description");

                        String id = object.getString("server_id");
                        String skill_name = "";
                        if (!object.isNull("skill_name")) {
                            skill_name = object.getString("skill_name");
                            // Catches a skill name that arrives as the literal text null rather
                            // than a JSON null.
                            if (skill_name.equals("null"))
                                skill_name = "";
                        }

                        String anonymous = object.getString("anonymous");

                        String created_at = object.getString("created_at");
                        JSONObject askerObserver = JsonUtils.getJSONObject(object,
                                "asker");
                        // The asker is read for every question, including ones filtered out below,
                        // so a missing server_id or name throws JSONException and ends the loop,
                        // keeping rows already added.
                        String asker_id = askerObserver.getString("server_id");
                        String name = askerObserver.getString("name");
                        // 去掉自己提问的问题列表
                        if (!activity.privateToken.equals(asker_id)) {
                            map.put("description", descript);
                            map.put("question_id", id);
                            map.put("skill_name", skill_name);
                            map.put("anonymous", anonymous);
                            map.put("name", name);
                            // Same timestamp cleanup as NewQuestionCallback: T becomes a space and
                            // the +08:00 offset is removed before relative formatting.
                            created_at = created_at.replace("T", " ");
                            created_at = created_at.replace("+08:00", "");
                            String timeDesc = TimeUtils.formatRelativeTime(created_at);
                            map.put("created_at", timeDesc);
                            map.put("server_id", asker_id);
                            map.put("race", object.optString("race", "false"));
                            // Appended at the end, so rows keep server order after any rows
                            // already in the list.
                            activity.answerList.add(map);
                        }
                    }
                } else {
                    // Reached once page has passed totalCount, so no request in this branch adds
                    // rows.
                    if (activity.answerList.size() > 0)
                        activity.showToast(activity.getResources().getString(
                                R.string.load_all_date));
                    else{
                        activity.noAskInfoView.setVisibility(View.VISIBLE);
                        activity.showToast(activity.getResources().getString(R.string.no_data));
                    }
                }
                // Runs after both branches so a cleared or grown list is redrawn.
                activity.adapter.notifyDataSetChanged();
                // Covers a page whose questions were all the user's own, which leaves the list
                // empty even though the prompt was hidden above.
                if (activity.answerList.size() == 0) {
                    activity.noAskInfoView.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.onSuccess(json);
    }

    @Override
    public void onFailure(Throwable t, String err) {
        ProgressDialogHelper.getInstance().dismissDialog();

        // A null body becomes an empty string, which makes new JSONObject throw JSONException, so
        // the generic network message is shown.
        if (err == null)
            err = "";
        try {
            JSONObject result = new JSONObject(err);
            String detail = JsonUtils.getString(result, "detail");
            activity.showToast(detail);
        } catch (JSONException e) {
            activity.showToast(activity.getResources().getString(R.string.network_faild));
            e.printStackTrace();
        }
        super.onFailure(t, err);
    }
}
