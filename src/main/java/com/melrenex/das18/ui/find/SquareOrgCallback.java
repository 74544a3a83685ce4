/*
 * Fills the square fragment's organization list from a paged JSON response and keeps its paging
 * state. A callback made for page 1 stamps the refresh label with the current time and clears the
 * list, and after parsing it posts a task that scrolls back to the top. Other pages append to the
 * list. The fragment's zhikePage advances by one for each accepted page, and zhikeTotalPages holds
 * the server's "total_pages". The scroll layout's d() and e() are called after every cached load
 * and every failure.
 */
package com.melrenex.das18.ui.find;

import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广场机构回调(缓存)
 */
class SquareOrgCallback extends JsonResponseHandler {

    final NewSquareFragment fragment;

    private final int page;

    SquareOrgCallback(NewSquareFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onCacheLoaded(String content) {
        if(content != null && !content.equals("")) {
            Map<String, String> map = null;
            // The list is cleared before parsing, so a page-1 response that fails to parse leaves
            // it empty.
            if(page == 1) {
                fragment.scrollLayout.setLastUpdatedLabel(fragment.getResources().getString(
                        R.string.xlistview_header_last_time)
                        + fragment.dateFormat.format(new Date(System.currentTimeMillis())));
                fragment.zhikeItems.clear();
                if(fragment.zhikeAdapter != null) {
                    fragment.zhikeAdapter.notifyDataSetChanged();
                }
            }
            try {
                JSONObject rootObj = new JSONObject(content);
                fragment.zhikeTotalPages = Integer.parseInt(JsonUtils.getString(
                        rootObj, "total_pages"));
                JSONArray array = JsonUtils.getJSONArray(rootObj,
                        "organizations");
                // With zhikeTotalPages 2, counters 1 and 2 accept rows and advance to 3. A later
                // response at 3 adds nothing but still refreshes the intro and adapter.
                if(fragment.zhikePage <= fragment.zhikeTotalPages) {
                    fragment.zhikePage++;
                    for(int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String id = obj.getString("id");
                        String name = obj.getString("name");
                        String description = obj.getString("description");
                        String smallAvatarUrl = obj
                                .getString("small_avatar_url");

                        map = new HashMap<String, String>();
                        map.put("id", id);
                        map.put("name", name);
                        map.put("description", description);
                        map.put("small_avatar_url", smallAvatarUrl);

                        fragment.zhikeItems.add(map);
                    }
                }
                // The intro layout stays hidden while the list is empty and is shown once it holds
                // any organization.
                if(fragment.zhikeItems != null
                        && fragment.zhikeItems.size() == 0) {
                    fragment.introLayout.setVisibility(View.GONE);
                } else {
                    fragment.introLayout.setVisibility(View.VISIBLE);
                }
                fragment.zhikeAdapter.notifyDataSetChanged();
                if(page == 1) {
                    // Posted through the fragment's handler, so the scroll runs after this
                    // callback returns rather than inside it.
                    fragment.handler.post(new SquareScrollTopTask(this));
                }
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
        // These calls sit outside the content check, so they also run for null or empty content
        // and after a parse error.
        fragment.scrollLayout.d();
        fragment.scrollLayout.e();
        super.onCacheLoaded(content);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        fragment.scrollLayout.d();
        fragment.scrollLayout.e();
        super.onFailure(error, content);
    }

}
