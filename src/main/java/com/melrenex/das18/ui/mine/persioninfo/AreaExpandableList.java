package com.melrenex.das18.ui.mine.persioninfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks a province and a city from the list shipped in res/raw/citys.json
 * ([{"name": province, "cities": [city, ...]}, ...]). The pick goes back to the caller as
 * result 65671 with select_location_province and select_location_city (AreaChildClickListener).
 * Opened with flag SELECT_LIST_LOCATION (the user's own location), the pick is remembered in the
 * prefs file "flag_area_list" and highlighted next time.
 */
public class AreaExpandableList extends BaseActivity {

	/** A province (group row). */
	static class Province {
		private final String name;

		Province(String name) {
			this.name = name;
		}

		String getName() {
			return name;
		}
	}

	/** A city (child row); the name the data file lists it under. */
	static class City {
		private final String name;

		City(String name) {
			this.name = name;
		}

		String getProvinceName() {
			return name;
		}
	}

	List<Province> provinces = new ArrayList<Province>();
	/** The cities of each province, parallel to provinces. */
	List<List<City>> cities = new ArrayList<List<City>>();
	String selectedGroup = "";
	String selectedChild = "";
	/** The "flag" extra of the caller. */
	String source;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	AreaAdapter adapter;
	int lastExpandedGroup = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.areaexpandablelist);
		leftLayout = (RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(leftLayout);
		titleView = (TextView) findViewById(R.id.head_layout_back);
		titleView.setText(getResources().getString(R.string.back));
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.user_info_where_air));

		source = getIntent().getStringExtra("flag");
		prefs = getSharedPreferences("flag_area_list", Context.MODE_PRIVATE);
		if ("SELECT_LIST_LOCATION".equals(source)) {
			selectedGroup = prefs.getString("flag_m_group", "");
			selectedChild = prefs.getString("flag_m_child", "");
		}
		loadAreas();

		ExpandableListView expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		adapter = new AreaAdapter();
		expandableListView.setAdapter(adapter);
		expandableListView.setOnChildClickListener(new AreaChildClickListener(this));
		expandableListView.setOnGroupExpandListener(new AreaGroupExpandListener(this, expandableListView));
		// The remembered province is opened.
		if (selectedGroup.length() > 0) {
			int group = Integer.parseInt(selectedGroup);
			if (group < provinces.size()) {
				expandableListView.expandGroup(group);
			}
		}
	}

	/** Reads the province/city data file. */
	private void loadAreas() {
		try {
			InputStream in = getResources().openRawResource(R.raw.citys);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			JSONArray list = new JSONArray(out.toString("UTF-8"));
			for (int i = 0; i < list.length(); i++) {
				JSONObject province = list.getJSONObject(i);
				provinces.add(new Province(province.getString("name")));
				JSONArray names = province.getJSONArray("cities");
				List<City> cityList = new ArrayList<City>();
				for (int j = 0; j < names.length(); j++) {
					cityList.add(new City(names.getString(j)));
				}
				cities.add(cityList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	/** Provinces with their cities; the remembered pick is drawn in green. */
	class AreaAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return provinces.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return cities.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return provinces.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return cities.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(AreaExpandableList.this).inflate(R.layout.areaexpandablelist_group, null);
			}
			TextView text = (TextView) convertView.findViewById(R.id.group_txt);
			text.setText(provinces.get(groupPosition).getName());
			text.setTextColor(String.valueOf(groupPosition).equals(selectedGroup) ? 0xFF32BE5A : Color.BLACK);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(AreaExpandableList.this).inflate(R.layout.areaexpandablelist_child, null);
			}
			TextView text = (TextView) convertView.findViewById(R.id.child_txt);
			text.setText(cities.get(groupPosition).get(childPosition).getProvinceName());
			boolean picked = String.valueOf(groupPosition).equals(selectedGroup)
					&& String.valueOf(childPosition).equals(selectedChild);
			text.setTextColor(picked ? 0xFF32BE5A : 0xFF454648);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
