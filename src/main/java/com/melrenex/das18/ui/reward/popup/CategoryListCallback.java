/*
 * Stores the category list response in user preferences, then rebuilds CategoryPopup's static
 * categories list from it and redraws the popup's adapter. The list is rebuilt as an "all" entry
 * followed by each server item. The adapter holds that same list object, so filling it here is
 * what makes the rows appear.
 */
package com.melrenex.das18.ui.reward.popup;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.net.JsonResponseHandler;

class CategoryListCallback extends JsonResponseHandler {
	final CategoryPopup owner;

	CategoryListCallback(CategoryPopup o) {
		owner = o;
	}

	@Override
	public void onSuccess(String response) {
		// 保存类型
		UserPrefs.saveString(owner.context, "get_field_list", response);
		// 解析类型数据
		try {
			// An "all" entry (id 0) comes first, then the server's order. If parsing fails
			// partway, the items read so far stay and the adapter is still notified.
			owner.categories.clear();
			Map<String, String> all = new HashMap<String, String>();
			all.put("id", "0");
			all.put("name", owner.context.getResources().getString(R.string.all));
			all.put("cover_url", "");
			owner.categories.add(all);
			JSONArray array = new JSONArray(response);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				String id = obj.getString("id");
				String name = obj.getString("name");
				String cover_url = obj.getString("cover_url");
				Map<String, String> item = new HashMap<String, String>();
				item.put("id", id);
				item.put("name", name);
				item.put("cover_url", cover_url);
				owner.categories.add(item);
			}
			owner.adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			owner.adapter.notifyDataSetChanged();
		}
		super.onSuccess(response);
	}

	@Override
	public void onFailure(Throwable error, String response) {
		// On failure the static list is left alone, so it keeps whatever an earlier load put
		// there.
		super.onFailure(error, response);
	}

}
