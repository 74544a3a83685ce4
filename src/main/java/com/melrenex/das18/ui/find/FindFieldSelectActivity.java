/*
 * Shows a selectable list of fields for a search. onCreate inflates the layout and wires the
 * header and list listeners, then builds the adapter over fieldList and sends the field-list
 * request, passing this activity to the callback. parseFields turns a JSON array response into
 * maps with id, name and cover_url keys and appends them to the list the adapter already holds.
 * The title wording depends on the "position" extra.
 */
package com.melrenex.das18.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.wqa.question.adapter.FieldListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindFieldSelectActivity extends BaseActivity{
	private TextView titleView2;
	private ListView listView;
	FieldListAdapter adapter;
	List<Map<String, String>> fieldList = new ArrayList<Map<String,String>>();
	
	private View.OnClickListener confirmClickListener = new FindFieldSelectClickListener(this);

	@Override
	protected BaseActivity getActivityContext() {
		return FindFieldSelectActivity.this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.findfieldselect_layout);
		initViews();
		initAdapter();
	}

	private void initViews() {
		// Sets the inherited checkLogin flag to false before any view is looked up.
		checkLogin = false;
		
		titleView2 = (TextView) findViewById(R.id.select_list_title);
		titleView2.setTextSize(18);
		titleView2.setTextColor(getResources().getColor(R.color.gray_dan_dan));
		
		Intent intent = getIntent();
		// A missing extra reads as 0 and gives the answers title. Any value other than 0 or 1
		// keeps whatever text the layout sets.
		int position = intent.getIntExtra("position", 0);
		
		if (position == 0) {
			titleView2.setText("你希望在什么领域中搜索回答");
		}else if (position == 1) {
			titleView2.setText("你希望在什么领域中搜索智客");
		}
		
		leftLayout = (RelativeLayout) findViewById(R.id.back_layout);
		rightText = (TextView) findViewById(R.id.right);
		rightText.setText("确定");
		rightLayout = (RelativeLayout) findViewById(R.id.btn_right);
		// The confirm button uses the listener built when the field was initialised, which already
		// holds this activity.
		rightLayout.setOnClickListener(confirmClickListener);
		
		leftText = (TextView) findViewById(R.id.title);
		leftText.setText("选择领域");
		
		setClickListener(leftLayout);
		
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new FieldSelectItemClickListener(this));
	}
	
	private void initAdapter() {
		// The adapter is built over fieldList before the request is sent, and parseFields appends to
		// that same list.
		adapter = new FieldListAdapter(this.getActivityContext(), fieldList, true);
		loadData();
		// The request is sent before the list view receives the adapter, so the adapter must exist
		// before loadData runs.
		listView.setAdapter(adapter);
	}
	
	private void loadData() {
		requestFieldList();
	}
	
	private void requestFieldList() {
		NetCache req = new NetCache();
		req.sendRequest(ApiUrls.topSkillsUrl, new FindFieldSelectCallback(this));
	}
	
	// Parses the JSON array of fields and appends each one to fieldList
	private void parseFields(String response) {

		try {
			// A response that is not a JSON array throws here, and fieldList is left unchanged.
			JSONArray array = new JSONArray(response);
			for (int i = 0; i < array.length(); i++) {
				JSONObject field = array.getJSONObject(i);
				// getString throws when a key is missing. The catch sits outside the loop, so a
				// bad entry ends parsing but keeps earlier entries: if entry 2 of 5 lacks
				// cover_url, entries 0 and 1 stay in the list.
				String fieldId = field.getString("id");
				String fieldName = field.getString("name");
				String fieldUrl = field.getString("cover_url");
				Map<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("id", fieldId);
				hashMap.put("name", fieldName);
				hashMap.put("cover_url", fieldUrl);
				fieldList.add(hashMap);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}
}
