/*
 * Rebuilds the zhike fragment's field grid from a JSON array of fields, keeping each field's id,
 * name and cover URL. A fixed "全部" entry with id "0" and an empty cover URL always comes first.
 * Null or empty content leaves the grid as it was, and the parent handler still receives the
 * content.
 */
package com.melrenex.das18.ui.find;

import com.melrenex.das18.net.JsonResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知客领域回调缓存
 */
class ZhiKeFieldCallback extends JsonResponseHandler {

    final NewZhiKeFragment fragment;

    ZhiKeFieldCallback(NewZhiKeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCacheLoaded(String content) {
        if(content != null && !content.equals("")) {
            // Clearing before parsing replaces the previous grid, so a response whose very first
            // entry fails leaves only the "全部" entry.
            fragment.gridItems.clear();
            Map<String, String> map = null;
            map = new HashMap<>();
            map.put("id", "0");
            map.put("name", "全部");
            map.put("cover_url", "");
            fragment.gridItems.add(map);
            try {
                JSONArray array = new JSONArray(content);
                for(int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String id = obj.getString("id");
                    String name = obj.getString("name");
                    String cover_url = obj.getString("cover_url");

                    map = new HashMap<String, String>();
                    map.put("id", id);
                    map.put("name", name);
                    map.put("cover_url", cover_url);
                    fragment.gridItems.add(map);
                }
                // If an entry fails to parse, the items read so far stay in the list and the
                // adapter is still notified.
                fragment.gridAdapter.notifyDataSetChanged();
            } catch(JSONException e) {
                e.printStackTrace();
                fragment.gridAdapter.notifyDataSetChanged();
            }
        }
        super.onCacheLoaded(content);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // Only forwards to the parent handler, so the grid keeps whatever it last showed.
        super.onFailure(error, content);
    }

}
