/*
 * Shows a 196dp-wide drop-down list of categories and hands an OnCategorySelectListener to its
 * MenuAdapter. Building the popup sends a request for the list. CategoryListCallback then fills
 * the static categories list and notifies the adapter, so the rows appear when the response
 * arrives. Because categories is static, every popup shares one list. A new popup shows the last
 * loaded items until its own response replaces them.
 */
package com.melrenex.das18.ui.reward.popup;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.reward.adapter.MenuAdapter;
import com.melrenex.das18.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryPopup extends PopupWindow {

	Context context;
	MenuAdapter adapter;

	/**
	 * Shared by all instances and written by CategoryListCallback; the adapter wraps this same
	 * list, so clearing and adding to it and then calling notifyDataSetChanged updates the visible
	 * rows.
	 */
	public static List<Map<String, String>> categories = new ArrayList<Map<String, String>>();

	private OnCategorySelectListener listener;

	private ListView listView;

	private int category;

	public interface OnCategorySelectListener {
		void onCategorySelected(String name, int pos);
	}

	public CategoryPopup(Context context, int category) {
		super(context);
		this.context = context;
		this.category = category;
		init();
		listView = new ListView(this.context);
		listView.setBackgroundColor(this.context.getResources().getColor(R.color.qa_menu_bg));
		listView.setDividerHeight(0);
		adapter = new MenuAdapter(this.context, categories);
		// sets current selected item
		adapter.setSelected(category);
		listView.setAdapter(adapter);

		setContentView(listView);
		setWidth(AppUtils.dpToPx(this.context, 196));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setListener(OnCategorySelectListener l) {
		listener = l;
		// Stores the listener and also passes it to the adapter; the popup itself calls no
		// listener method.
		adapter.setListener(listener);
	}

	/****************************** Initialize functions **********************************************************************************************/
	private void init() {
		loadCategories();
	}

	/**
	 * Parse json to map object
	 * 
	 * @param body
	 *            json string from the server
	 */
	private void parseCategories(String body) {
		try {
			categories.clear();
			Map<String, String> item = new HashMap<String, String>();
			item.put("id", "0");
			item.put("name", context.getResources().getString(R.string.all));
			item.put("cover_url", "");
			categories.add(item);
			JSONArray array = new JSONArray(body);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				String id = obj.getString("id");
				String name = obj.getString("name");
				String cover_url = obj.getString("cover_url");
				item = new HashMap<String, String>();
				item.put("id", id);
				item.put("name", name);
				item.put("cover_url", cover_url);
				categories.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void loadCategories() {
		NetCache cache = new NetCache();
		// Each call creates its own NetCache and callback; the callback keeps this popup to reach
		// its context, list and adapter.
		cache.sendRequest(ApiUrls.topSkillsUrl, new CategoryListCallback(this));
	}
}
