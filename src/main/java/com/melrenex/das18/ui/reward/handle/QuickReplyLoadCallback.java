/*
 * Loads the quick-reply list into QAnswerManagerActivity. Each quick_replies entry becomes a
 * UserProfile: content goes to address, server_id to user name and created_at to id card. A new
 * QaListAdapter is installed, and the state view shows content, empty or error. After any outcome
 * the progress dialog is dismissed and the bottom bar is bound; if the list ends up empty, the
 * screen closes with result 1002 and refresh=true.
 */
package com.melrenex.das18.ui.reward.handle;

import android.content.Intent;

import com.melrenex.das18.R;
import com.melrenex.das18.model.UserProfile;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.ui.reward.adapter.QaListAdapter;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QuickReplyLoadCallback extends JsonResponseHandler {
    QuickReplyLoadCallback(QAnswerManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onText(String text) {
        try {
            JSONObject jsonObject = new JSONObject(text);

            // The raw string is compared with "[]" to detect an empty array before it is parsed.
            String questionsStr = JsonUtils.getString(jsonObject,
                    "quick_replies");
            // Clearing first means an empty response leaves the list empty, which triggers the
            // close at the end.
            activity.questions.clear();
            if (!questionsStr.equals("[]")) {
                // A new list replaces the cleared one, and the new adapter is built on this fresh
                // instance.
                activity.questions = new ArrayList<UserProfile>();
                JSONArray array = JsonUtils.getJSONArray(jsonObject,
                        "quick_replies");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject questionObject = array.getJSONObject(i);
                    UserProfile p = new UserProfile();
                    p.setAddress(questionObject.getString("content"));
                    p.setUserName(questionObject.getString("server_id"));
                    p.setIdCard(questionObject.getString("created_at"));
                    activity.questions.add(p);
                }
                activity.adapter = new QaListAdapter(
                        activity.getActivityContext(), activity.questions, 2);
                activity.listView.setAdapter(activity.adapter);
                // The state view uses 1 for loaded rows, 2 for an empty list and 0 for errors.
                activity.updateStateView(1);
            } else {
                activity.updateStateView(2);
            }
            // On the empty branch this refreshes the previous adapter, which now holds the cleared
            // list.
            activity.adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
            // Any JSON error ends here, including one in a single item. Items added before that
            // error stay in the list.
            activity.showToast(activity.getResources().getString(R.string.network_faild));
            activity.updateStateView(0);
        }
        ProgressDialogHelper.getInstance().dismissDialog();
        // These steps run after both success and error.
        activity.adapter.bindBottomBarAndList(activity.helpManagerLayout,
                activity.listView);
        activity.adapter.toggleBottomBar();
        super.onText(text);
        // A list that is empty after this response closes the screen and tells the caller to
        // refresh.
        if (activity.questions.size() <= 0) {
            Intent i = new Intent();
            i.putExtra("refresh", true);
            activity.setResult(1002, i);
            activity.exitWithAnimation();
        }
    }

    @Override
    public void onFailure(Throwable t, String error) {
        try {
            // A null error body is parsed as "", which throws and falls back to the generic toast.
            JSONObject jsonObject = new JSONObject(error == null ? "" : error);
            String errorMsg = JsonUtils.getString(jsonObject, "detail");
            activity.showToast(errorMsg);
        } catch (JSONException e1) {
            activity.showToast(activity.getResources().getString(
                    R.string.network_faild));
            e1.printStackTrace();
        }
        super.onFailure(t, error);
        ProgressDialogHelper.getInstance().dismissDialog();
        activity.updateStateView(0);
    }

    final QAnswerManagerActivity activity;
}
