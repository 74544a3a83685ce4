/*
 * Fills the zhike fragment's organization list from a paged JSON response and keeps its paging
 * state in the fragment's page and totalPages. When content is non-empty and the callback was made
 * for page 1, it stamps the refresh label with the current time and clears the list first. Parsing
 * is tried for every response, and each accepted page appends rows and advances the page counter.
 * The scroll layout's d() and e() are called after every cached load and every failure.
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
 * (组织)知客机构缓存回调
 */
class ZhiKeOrgCallback extends JsonResponseHandler {

    final NewZhiKeFragment fragment;

    private final int page;

    ZhiKeOrgCallback(NewZhiKeFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onCacheLoaded(String content) {
        Map<String, String> map = null;
        // The label reset and clearing need non-empty content, so an empty page-1 body keeps the
        // old rows.
        if(content != null && !content.equals("") && page == 1) {
            fragment.scrollLayout.setLastUpdatedLabel(fragment.getResources().getString(
                    R.string.xlistview_header_last_time)
                    + fragment.dateFormat.format(new Date(System.currentTimeMillis())));
            fragment.listItems.clear();
            if(fragment.listAdapter != null) {
                fragment.listAdapter.notifyDataSetChanged();
            }
        }
        try {
            // A null body becomes "", and JSONObject rejects it with a JSONException, so empty
            // input goes straight to the catch without touching the list.
            JSONObject rootObj = new JSONObject(content == null ? "" : content);
            fragment.totalPages = Integer.parseInt(JsonUtils.getString(
                    rootObj, "total_pages"));
            JSONArray array = JsonUtils.getJSONArray(rootObj,
                    "organizations");
            // With totalPages 2, counters 1 and 2 accept rows and advance to 3. A later response
            // at 3 adds nothing but still refreshes the intro and adapter.
            if(fragment.page <= fragment.totalPages) {
                fragment.page++;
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

                    fragment.listItems.add(map);
                }
            }
            // The intro layout stays hidden while the list is empty and is shown once it holds any
            // organization.
            if(fragment.listItems != null
                    && fragment.listItems.size() == 0) {
                fragment.introLayout.setVisibility(View.GONE);
            } else {
                fragment.introLayout.setVisibility(View.VISIBLE);
            }
            fragment.listAdapter.notifyDataSetChanged();
            if(page == 1) {
                // Posted through the fragment's handler, so the scroll to top runs after this
                // callback returns.
                fragment.handler.post(new ZhiKeScrollTopTask(this));
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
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
