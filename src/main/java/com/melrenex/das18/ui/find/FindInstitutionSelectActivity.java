/*
 * Shows a selectable list of institutions for a search. onCreate inflates the field-select layout
 * and wires the header and list listeners, then builds the adapter over institutionList and
 * requests the organizations endpoint, passing this activity to the callback. parseInstitutions
 * turns a JSON array response into maps with id, name and cover_url keys and appends them to the
 * list the adapter holds. The title wording depends on the "position" extra.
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

public class FindInstitutionSelectActivity extends BaseActivity{
	private TextView titleView3;
	private ListView listView;
	FieldListAdapter adapter;
	List<Map<String, String>> institutionList = new ArrayList<Map<String,String>>();
	
	private View.OnClickListener confirmClickListener = new FindInstitutionConfirmClickListener(this);

	@Override
	protected BaseActivity getActivityContext() {
		return FindInstitutionSelectActivity.this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.findfieldselect_layout);
		initViews();
		initAdapter();
	}

	private void initViews() {
		// Sets the inherited checkLogin flag to false before the views are looked up.
		checkLogin = false;
		
		titleView3 = (TextView) findViewById(R.id.select_list_title);
		titleView3.setTextSize(18);
		titleView3.setTextColor(getResources().getColor(R.color.gray_dan_dan));
		
		Intent intent = getIntent();
		// A missing extra reads as 0 and gives the answers title. Values other than 0 or 1 keep
		// the layout's own text.
		int position = intent.getIntExtra("position", 0);
		
		if (position == 0) {
			titleView3.setText("您希望在什么机构中搜索回答");
		}else if (position == 1) {
			titleView3.setText("您希望在什么机构中搜索智客");
		}
		
		leftLayout = (RelativeLayout) findViewById(R.id.back_layout);
		rightText = (TextView) findViewById(R.id.right);
		rightText.setText("确定");
		rightLayout = (RelativeLayout) findViewById(R.id.btn_right);
		// The confirm button uses the listener created at field initialisation, which holds this
		// activity.
		rightLayout.setOnClickListener(confirmClickListener);
		
		leftText = (TextView) findViewById(R.id.title);
		leftText.setText("选择机构");
		
		setClickListener(leftLayout);
		
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new FindInstitutionItemClickListener(this));
	}
	
	private void initAdapter() {
		// The adapter is built over institutionList before the request is sent, and parseInstitutions
		// appends to that same list.
		adapter = new FieldListAdapter(this.getActivityContext(), institutionList, true);
		loadData();
		// The request is sent before the list view gets the adapter, so the adapter is created
		// first.
		listView.setAdapter(adapter);
	}
	
	private void loadData() {
		requestInstitutionList();
	}
	
	private void requestInstitutionList() {
		NetCache req = new NetCache();
		req.sendRequest(ApiUrls.organizationsUrl, new FindInstitutionSelectCallback(this));
	}
	
	// Parses the JSON array of institutions and appends each one to institutionList
	private void parseInstitutions(String response) {

		try {
			// A response that is not a JSON array throws here, and institutionList stays
			// unchanged.
			JSONArray array = new JSONArray(response);
			for (int i = 0; i < array.length(); i++) {
				JSONObject field = array.getJSONObject(i);
				// A missing key makes getString throw. Because the catch is outside the loop,
				// parsing stops at that entry while earlier entries stay: a failure at entry 3
				// keeps entries 0 to 2.
				String fieldId = field.getString("id");
				String fieldName = field.getString("name");
				String fieldUrl = field.getString("cover_url");
				Map<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("id", fieldId);
				hashMap.put("name", fieldName);
				hashMap.put("cover_url", fieldUrl);
				institutionList.add(hashMap);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}
}
