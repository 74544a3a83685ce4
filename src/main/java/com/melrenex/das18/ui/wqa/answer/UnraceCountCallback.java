/*
 * Reads stat.unrace_questions_count from the server response and shows it in parentheses after the
 * answer_fragment_wisem string in the activity's leftText view.
 */
package com.melrenex.das18.ui.wqa.answer;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 获取未抢答问题数目。
// Get Unrace Count.
class UnraceCountCallback extends JsonResponseHandler {
    final WiseManAnswerActivity activity;

    UnraceCountCallback(WiseManAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String json) {
        if (json != null && !json.equals("")) {
            try {
                JSONObject result = new JSONObject(json);
                JSONObject obj = JsonUtils.getJSONObject(result, "stat");
                String unrace = obj.getString("unrace_questions_count");
                // For example, a count of 5 gives the label text followed by (5); the value is
                // used as a string without parsing.
                activity.leftText.setText(activity.getResources().getString(R.string.answer_fragment_wisem)
                        + "(" + unrace + ")");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.onSuccess(json);
    }

    @Override
    public void onFailure(Throwable t, String err) {
        // Failure adds nothing beyond the base handler, so the label keeps its previous text.
        super.onFailure(t, err);
    }
}
