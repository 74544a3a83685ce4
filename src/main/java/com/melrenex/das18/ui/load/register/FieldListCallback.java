/*
 * Handles the field-list response. It caches the raw JSON, turns each array element into an
 * id/name/cover_url map appended to the activity's fieldItems, then refreshes the adapter and
 * calls restoreSelection. A parse error is only printed, and items added before the bad element
 * stay in the list.
 */
package com.melrenex.das18.ui.load.register;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.net.JsonResponseHandler;

// 获取领域列表回调
class FieldListCallback extends JsonResponseHandler {
    
    final SelectFieldListActivity activity;
    
    FieldListCallback(SelectFieldListActivity activity) {
        this.activity = activity;
    }

    // 请求成功
    @Override
    public void onSuccess(String result) {

        // Null or empty bodies skip caching and parsing but still reach the base onSuccess.
        if (result != null && !result.equals("")) {

            // Saved under get_field_list before parsing, so a body that later fails to parse is
            // still cached.
            UserPrefs.saveString(activity, "get_field_list", result);

            try {
                JSONArray jsonArray = new JSONArray(result);

                // 遍历JSONArray
                for (int i = 0; i < jsonArray.length(); i++) {
                    // 遍历每一个对象
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString throws JSONException when a key is missing, which stops the loop
                    // at that element.
                    String id = jsonObject.getString("id");// 领域ID
                    String name = jsonObject.getString("name");// 名称
                    String cover_url = jsonObject.getString("cover_url");// 封面图片地址

                    Map<String, String> item = new HashMap<String, String>();
                    item.put("id", id);
                    item.put("name", name);
                    item.put("cover_url", cover_url);
                    activity.fieldItems.add(item);
                }

                activity.adapter.notifyDataSetChanged();
                // Reached only after every element parsed; a JSONException skips both the refresh
                // and this call.
                activity.restoreSelection();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        super.onSuccess(result);
    }

    // 请求失败
    @Override
    public void onFailure(Throwable t, String strResult) {
        super.onFailure(t, strResult);
    }
}
