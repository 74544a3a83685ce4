/*
 * Fills QAnswerActivity's library list from a server response. On success it rebuilds libraryItems
 * from the "helpers" array, storing content, title and skill as each UserProfile's address, real
 * name and phone. It then installs a new QaListAdapter in mode 1 and sets error state 1; an empty
 * array shows the no-data toast instead. A parse error or a failed request shows a toast and sets
 * error state 0. The progress dialog is dismissed after a non-null success body and after every
 * failure.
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

/** Handles the JSON response for the help/library list. */
class HelperResponseHandler extends JsonResponseHandler {

    final QAnswerActivity activity;

    HelperResponseHandler(QAnswerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        // A null body is ignored entirely: nothing changes, the dialog stays up, and
        // super.onSuccess is not called.
        if (s != null) {
            JSONObject object;
            try {
                object = new JSONObject(s);
                String detail = JsonUtils.getString(object, "helpers");
                activity.libraryItems.clear();
                // The raw text of "helpers" is compared with "[]" to detect an empty array before
                // it is parsed.
                if (!detail.equals("[]")) {
                    // A new list replaces the one just cleared, so the adapter built below holds
                    // this fresh list object.
                    activity.libraryItems = new ArrayList<>();
                    JSONArray plistArray = JsonUtils.getJSONArray(object, "helpers");
                    int count = plistArray.length();
                    for (int j = 0; j < count; j++) {
                        JSONObject jobject = plistArray.getJSONObject(j);
                        UserProfile profile = new UserProfile();
                        profile.setAddress(jobject.getString("content"));
                        profile.setRealName(jobject.getString("title"));
                        profile.setPhone(jobject.getString("skill"));
                        activity.libraryItems.add(profile);
                    }
                    activity.adapter = new QaListAdapter(activity.getActivityContext(), activity.libraryItems, 1);
                    activity.listView.setAdapter(activity.adapter);
                    activity.setErrorState(1);
                } else {
                    activity.showToast(activity.getResources().getString(R.string.no_data));
                    activity.setErrorState(1);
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
            super.onSuccess(s);
            ProgressDialogHelper.getInstance().dismissDialog();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String s) {
        JSONObject object;
        try {
            // A null error body becomes "", which fails to parse and so falls through to the
            // generic network toast.
            if (s == null) {
                s = "";
            }
            object = new JSONObject(s);
            String detail = JsonUtils.getString(object, "detail");
            // When the error body is JSON, the server's "detail" text is shown as the toast.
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
