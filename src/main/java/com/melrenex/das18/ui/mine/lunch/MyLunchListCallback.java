/*
 * Response handler for the lunch list request: it parses one page of lunches into the activity's
 * shared lunchList, advances the activity's page counter and toggles its empty and no-lunch
 * layouts. Mode 1 replaces the list, while any other value appends to it. Failures show the
 * server's detail message, or a generic network message when the body is not JSON. Both paths
 * dismiss the progress dialog first and then hand the response on to JsonResponseHandler.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;
import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyLunchListCallback extends JsonResponseHandler {
    final MyLunchListActivity activity;
    /**
     * 1 clears the list before adding rows; other values, such as 2 from load more, append to the
     * existing rows.
     */
    private final int mode;

    MyLunchListCallback(MyLunchListActivity myLunchListActivity, int i) {
        this.activity = myLunchListActivity;
        this.mode = i;
    }

    @Override
    public void onSuccess(String response) {
        ProgressDialogHelper.getInstance().dismissDialog();
        // A null or empty body skips all parsing and layout changes but still reaches
        // super.onSuccess.
        if (response != null && !response.equals("")) {
            this.activity.emptyLayout.setVisibility(View.GONE);
            this.activity.noLunchLayout.setVisibility(View.GONE);
            try {
                JSONObject object = new JSONObject(response);
                // totalPages is stored before the page check so this and later loads compare
                // against the latest server count.
                this.activity.totalPages = Integer.parseInt(JsonUtils.getString(object, "total_pages"));
                JSONArray array = JsonUtils.getJSONArray(object, "lunches");
                if (this.mode == 1) {
                    this.activity.lunchList.clear();
                    if (this.activity.adapter != null) {
                        this.activity.adapter.notifyDataSetChanged();
                    }
                }
                // Rows are added only while page has not passed totalPages; e.g. page 3 with
                // totalPages 2 adds nothing and shows the toast or the no-lunch layout, while page
                // 2 is incremented to 3 before its rows are parsed.
                if (this.activity.page <= this.activity.totalPages) {
                    MyLunchListActivity myLunchListActivity = this.activity;
                    myLunchListActivity.page++;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        Map<String, String> map = new HashMap<>();
                        String start_date = obj.getString("start_date");
                        String state = obj.getString("state");
                        String credits = obj.getString("credits");
                        map.put("id", obj.getString("id"));
                        map.put("start_date", start_date);
                        // credits is passed through AppUtils.formatDecimal before being stored;
                        // id, start_date and state are kept as received.
                        map.put("credits", AppUtils.formatDecimal(credits));
                        map.put("state", state);
                        this.activity.lunchList.add(map);
                    }
                } else if (this.activity.lunchList.size() > 0) {
                    this.activity.showToast("已加载完全部数据");
                } else {
                    this.activity.noLunchLayout.setVisibility(View.VISIBLE);
                }
                // adapter is used here without the null check above, so it must be set before the
                // first response arrives.
                this.activity.adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.onSuccess(response);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ProgressDialogHelper.getInstance().dismissDialog();
        // A null body becomes an empty string, which JSONObject rejects, so that case lands on the
        // generic network message.
        String responseText = content == null ? "" : content;
        try {
            String errorString = JsonUtils.getString(new JSONObject(responseText), "detail");
            this.activity.showToast(errorString);
        } catch (JSONException e) {
            this.activity.showToast(this.activity.getResources().getString(R.string.network_faild));
            e.printStackTrace();
        }
        super.onFailure(error, responseText);
    }
}
