/*
 * Fills QAnswerActivity's quick-reply list. The "quick_replies" array in a success body becomes
 * UserProfile items, with content, server_id and created_at stored as address, user name and ID
 * card. These are shown through a new QaListAdapter in mode 0 with error state 1, and an empty
 * array sets error state 2. Parse errors and failed requests show a toast and set error state 0.
 * The progress dialog is dismissed after the parse attempt and after a failure.
 */
package com.melrenex.das18.ui.reward.handle;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.model.UserProfile;
import com.melrenex.das18.ui.reward.adapter.QaListAdapter;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Handles the JSON response for quick reply list requests. */
class QuickReplyResponseHandler extends JsonResponseHandler {

    final QAnswerActivity activity;

    QuickReplyResponseHandler(QAnswerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        JSONObject object;
        try {
            object = new JSONObject(s);
            String detail = JsonUtils.getString(object, "quick_replies");
            activity.qaItems.clear();
            // The raw field text is compared with "[]", so an empty array sets error state 2,
            // which is kept apart from state 0 for errors.
            if (!detail.equals("[]")) {
                // A new list replaces the one just cleared. The adapter, and the delete button
                // that passes qaItems to the manager screen, both see this new object.
                activity.qaItems = new ArrayList<>();
                JSONArray plistArray = JsonUtils.getJSONArray(object, "quick_replies");
                int count = plistArray.length();
                for (int j = 0; j < count; j++) {
                    JSONObject jobject = plistArray.getJSONObject(j);
                    UserProfile profile = new UserProfile();
                    profile.setAddress(jobject.getString("content"));
                    profile.setUserName(jobject.getString("server_id"));
                    profile.setIdCard(jobject.getString("created_at"));
                    activity.qaItems.add(profile);
                }

                activity.adapter = new QaListAdapter(activity.getActivityContext(), activity.qaItems, 0);
                activity.listView.setAdapter(activity.adapter);
                activity.setErrorState(1);
            } else {
                activity.setErrorState(2);
            }
            activity.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
            activity.showToast(activity.getResources().getString(R.string.network_faild));
            activity.setErrorState(0);
        }
        ProgressDialogHelper.getInstance().dismissDialog();
        super.onSuccess(s);
    }

    @Override
    public void onFailure(Throwable throwable, String s) {
        JSONObject object;
        try {
            // A null body is parsed as "", which throws, so the generic network toast is shown.
            object = new JSONObject(s == null ? "" : s);
            String detail = JsonUtils.getString(object, "detail");
            activity.showToast(detail);

        } catch (JSONException e) {
            activity.showToast(activity.getResources().getString(R.string.network_faild));
            e.printStackTrace();
        }
        super.onFailure(throwable, s);
        ProgressDialogHelper.getInstance().dismissDialog();
        activity.setErrorState(0);
    }
}
