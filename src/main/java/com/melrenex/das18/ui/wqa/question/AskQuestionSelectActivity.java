/*
 * Builds a one-screen field picker for composing a question. onCreate sets up the title bar, the
 * list and the "question_edit_share" preferences, then creates the adapter over items and sends
 * the request, whose response goes to FieldListCallback. Row taps go to
 * SelectFieldItemClickListener and the "确定" button goes to SelectFieldConfirmListener. Each of
 * these gets this activity and reaches items and adapter through their package-private fields.
 */
package com.melrenex.das18.ui.wqa.question;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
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

/**
 * Field-picker screen. Rows come from the top-skills request and are parsed into items by
 * parseFields.
 */
public class AskQuestionSelectActivity extends BaseActivity {

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	FieldListAdapter adapter;
	private ListView listView;
	/**
	 * Read once from the "question_message" intent extra in initViews.
	 */
	private String questionMessage;
	List<Map<String, String>> items = new ArrayList<Map<String,String>>();
	private UserInfo profileData;
	private TextView titleText;
	private boolean loaded = true;
	
	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_list);
		initViews();
		initListView();
	}
	private void initViews() {
		checkLogin = false;
		questionMessage = getIntent().getStringExtra("question_message");
		titleText = (TextView) findViewById(R.id.select_list_title);
		titleText.setTextSize(18);
		titleText.setTextColor(getResources().getColor(R.color.gray_dan_dan));
		leftLayout = (RelativeLayout) findViewById(R.id.back_layout);
		rightText = (TextView) findViewById(R.id.right);
		rightText.setText("确定");
		rightLayout = (RelativeLayout) findViewById(R.id.btn_right);
		rightLayout.setOnClickListener(rightClickListener);
		leftText = (TextView) findViewById(R.id.title);
		leftText.setText("选择领域");
		setClickListener(leftLayout);

		listView = (ListView) findViewById(R.id.listview);
		prefs = getSharedPreferences("question_edit_share", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// The listener gets the activity so it can reach items and adapter, which are
		// package-private for this reason.
		listView.setOnItemClickListener(new SelectFieldItemClickListener(this));
		
	}
	private void initListView() {
		// The adapter holds the items list itself. parseFields appends to that same instance, so
		// items must never be reassigned or the adapter stops seeing new rows.
		adapter = new FieldListAdapter(getActivityContext(), items, false);
		// The request is sent after the adapter exists, so the callback always finds a non-null
		// adapter, whenever it runs.
		initData();
		listView.setAdapter(adapter);
	}
	private void initData() {
		loadCategories();
	}
	private void loadCategories() {
		NetCache netCache = new NetCache();
		String url = ApiUrls.topSkillsUrl; 
		System.out.println("==url===" + url);
		netCache.sendRequest(url, new FieldListCallback(this));
	}
	/**
	 * Appends one id/name/cover_url map per array element to items and never clears the list, so a
	 * second call duplicates the rows. getString throws if a key is missing, and the JSONException
	 * is caught for the whole loop. If element 2 of 5 lacks "cover_url", elements 0 and 1 stay in
	 * items and the rest are dropped.
	 */
	protected void parseFields(String json) {
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i =0 ; i< jsonArray.length(); i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String id = jsonObject.getString("id");
				String name = jsonObject.getString("name");
				String coverUrl = jsonObject.getString("cover_url");
			
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("name", name);
				map.put("cover_url", coverUrl);
				items.add(map);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	/**
	 * As a field initializer, this is built before onCreate runs. That is why it is already
	 * non-null when initViews attaches it to rightLayout.
	 */
	private View.OnClickListener rightClickListener = new SelectFieldConfirmListener(this);

}
