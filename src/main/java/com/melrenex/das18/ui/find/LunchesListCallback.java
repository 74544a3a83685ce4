/*
 * Parses one page of lunch users from a JSON response into NewLunchesFragment's items list and
 * refreshes its adapter, or shows a toast when the request fails. Each instance is bound to one
 * fragment and to a load type fixed at construction. Type 1 clears the current items before
 * adding; any other value appends. The fragment's pageNumber, pageCount, items, adapter and
 * empty-state views are shared state read and written here, so the fragment must have created them
 * before a response arrives. Both handlers dismiss the shared progress dialog first.
 */
package com.melrenex.das18.ui.find;

import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约饭列表的回调
 */
class LunchesListCallback extends JsonResponseHandler {

    /**
     * 1 clears the list before adding the page; any other value, such as 2, appends to it.
     */
    private final int loadType;
    final NewLunchesFragment fragment;

    LunchesListCallback(NewLunchesFragment fragment, int loadType) {
        this.fragment = fragment;
        this.loadType = loadType;
    }

    @Override
    public void onSuccess(String result) {
        ProgressDialogHelper.getInstance().dismissDialog();
        if (result != null && !result.equals("")) {
            fragment.noLunchText.setVisibility(View.GONE);
            fragment.noDataLayout.setVisibility(View.GONE);
            JSONObject json;
            if (result == null) {
                return;
            }
            try {
                json = new JSONObject(result);
                // total_pages arrives as a string and becomes the fragment's page count, which
                // bounds the page check below.
                fragment.pageCount = Integer.parseInt(JsonUtils.getString(json, "total_pages"));
                JSONArray usersData = JsonUtils.getJSONArray(json, "users");
                // 1 = refresh, 2 = load more
                if (loadType == 1) {
                    // Notifying right after clearing keeps the list from drawing rows that are no
                    // longer in items while the new page is parsed.
                    fragment.items.clear();
                    if (fragment.adapter != null) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
                // A page is accepted only while pageNumber has not passed the server's total. For
                // example, pageNumber 3 with total_pages 2 adds nothing and leaves items as they
                // were. Each accepted page moves pageNumber forward by one.
                if (fragment.pageNumber <= fragment.pageCount) {
                    fragment.pageNumber++;
                    for (int i = 0; i < usersData.length(); i++) {
                        JSONObject jsonObject = usersData.getJSONObject(i);
                        // Readers of items must use these map keys, which differ from the JSON
                        // names: small_avatar_url is stored as user_avatar and lunches_count as
                        // lunchs_num. A missing field makes getString throw, which abandons the
                        // rest of the page but keeps the rows already added.
                        Map<String, String> map = new HashMap<String, String>();
                        String head = jsonObject.getString("title");
                        String time = jsonObject.getString("start_date");
                        String server_id = jsonObject.getString("user_id");
                        String small_avatar_url = jsonObject.getString("small_avatar_url");
                        String lunchesCount = jsonObject.getString("lunches_count");
                        map.put("title", head);
                        map.put("start_date", time);
                        map.put("user_id", server_id);
                        map.put("user_avatar", small_avatar_url);
                        map.put("lunchs_num", lunchesCount);
                        fragment.items.add(map);
                    }
                }

                // The empty text is driven by the list as it stands after this response, so an
                // appended empty page still leaves earlier rows visible.
                if (fragment.items.size() == 0) {
                    fragment.noLunchText.setVisibility(View.VISIBLE);
                } else {
                    fragment.noLunchText.setVisibility(View.GONE);
                }

                fragment.adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        super.onSuccess(result);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ProgressDialogHelper.getInstance().dismissDialog();
        if (content != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(content);
                String detail = JsonUtils.getString(jsonObject, "detail");
                fragment.showToast(detail);
            } catch (JSONException e) {
                fragment.showToast(fragment.getResources().getString(R.string.network_faild));
                e.printStackTrace();
            }
            super.onFailure(error, content);
        }
    }
}
