package com.melrenex.das18.ui.square;

import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of lunch hosts ({total_pages, users:[{title, start_date, user_id, small_avatar_url,
 * lunches_count}]}). Mode 1 replaces the rows, mode 2 appends them; pages past total_pages add
 * nothing.
 */
class LunchLoadCallback extends JsonResponseHandler {
    final LunchListActivity activity;
    private final int mode;

    LunchLoadCallback(LunchListActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        if (content == null || content.equals("")) {
            return;
        }
        activity.noContentLayout.setVisibility(View.GONE);
        try {
            JSONObject json = new JSONObject(content);
            activity.totalCount = Integer.parseInt(JsonUtils.getString(json, "total_pages"));
            JSONArray users = JsonUtils.getJSONArray(json, "users");
            if (mode == 1) {
                activity.listItems.clear();
            }
            if (activity.page <= activity.totalCount) {
                activity.page++;
                for (int i = 0; i < users.length(); i++) {
                    JSONObject user = users.getJSONObject(i);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("title", user.getString("title"));
                    map.put("start_date", user.getString("start_date"));
                    map.put("user_id", user.getString("user_id"));
                    map.put("user_avatar", user.getString("small_avatar_url"));
                    map.put("lunchs_num", user.getString("lunches_count"));
                    activity.listItems.add(map);
                }
            }
            activity.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        if (content == null) {
            if (!activity.isNetworkAvailable(activity)) {
                activity.noContentLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        try {
            activity.showToast(JsonUtils.getString(new JSONObject(content), "detail"));
        } catch (JSONException e) {
            activity.showToast(activity.getResources().getString(R.string.network_faild));
        }
        if (!activity.isNetworkAvailable(activity)) {
            activity.noContentLayout.setVisibility(View.VISIBLE);
        }
    }
}
