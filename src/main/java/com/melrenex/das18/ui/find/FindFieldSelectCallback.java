/*
 * Fills the field picker list from a JSON array response. On a non-empty body it first appends a
 * placeholder entry with id "0", then one map per array element holding id, name and cover_url,
 * and refreshes the adapter. A parse error rolls back the parsed entries. A network failure shows
 * the network-failure toast. Both paths then hand off to JsonResponseHandler.
 */
package com.melrenex.das18.ui.find;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FindFieldSelectCallback extends JsonResponseHandler {
    final FindFieldSelectActivity activity;

    FindFieldSelectCallback(FindFieldSelectActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(String response) {
        if(response != null && !response.equals("")) {
	        Map mapSelect = new HashMap();
	        mapSelect.put("id", "0");
	        mapSelect.put("name", "全部");
	        mapSelect.put("cover_url", "cover_url");
	        this.activity.fieldList.add(mapSelect);
	        // start is taken after the placeholder is added, so the rollback in the catch keeps
	        // the placeholder and removes only parsed entries; e.g. with the placeholder at index
	        // 0 and two parsed fields, start is 1 and clearing subList(1, 3) leaves one entry.
	        int start = this.activity.fieldList.size();
            try {
                JSONArray fields = new JSONArray(response);

                for(int i = 0; i < fields.length(); ++i) {
                    JSONObject field = fields.getJSONObject(i);
                    String id = field.getString("id");
                    String name = field.getString("name"); // field_name
                    String coverUrl = field.getString("cover_url");
                    Map map = new HashMap();
                    map.put("id", id);
                    map.put("name", name);
                    map.put("cover_url", coverUrl);
                    activity.fieldList.add(map);
                }

                this.activity.adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                this.activity.fieldList.subList(start, this.activity.fieldList.size()).clear();
                this.activity.adapter.notifyDataSetChanged();
            }
        }

        super.onSuccess(response);
    }

    public void onFailure(Throwable error, String response) {
    	
	    this.activity.showToast(this.activity.getResources().getString(R.string.network_faild));
        super.onFailure(error, response);
    }
}
