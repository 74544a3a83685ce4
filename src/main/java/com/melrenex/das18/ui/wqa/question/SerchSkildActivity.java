/*
 * Shows a list of skill fields from the top-skills endpoint, with an "all" entry first, for
 * searching people by field. onCreate calls initViews, which creates SkillListAdapter over the
 * fields list and sets it on the list, then initData, which sends the request through NetCache
 * with a SkillListCallback. The inner adapter reads both fields and checkedStates from this
 * activity. fields holds the rows, and checkedStates maps a row position to whether its selection
 * icon shows. Row taps go to SkillItemClickListener.
 */
package com.melrenex.das18.ui.wqa.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.utils.ExitConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SerchSkildActivity extends BaseActivity {

	private TextView titleText;
	private TextView backText;
	private RelativeLayout backLayout;
	private RelativeLayout rightButton;
	
	/**
	 * Public constant for callers that start or answer this screen with startActivityForResult.
	 */
	public static final int requestCode = 69766;
	SkillListAdapter fieldAdapter;
	/**
	 * Caches the row's child views in the row's tag, so getView looks them up only when it
	 * inflates a new row.
	 */
	class FieldViewHolder {
		TextView nameText;
		ImageView iconImage;
		ImageView selectedIcon;
		LinearLayout dividerLayout;
	}
	private ListView listView;
	List<Map<String, String>> fields = new ArrayList<Map<String,String>>();
	/**
	 * Keyed by list position, not by field id. A position with no entry counts as unchecked.
	 */
	HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_list);
		checkLogin = false;
		initViews();
		// initViews must run first: initData sets text on titleText and notifies fieldAdapter, and
		// both are assigned in initViews.
		initData();
	}

	private void initData() {
		titleText.setText(getResources().getString(
				R.string.ask_question_select_head_title));
		loadFields();
		// Only rows already in fields when this loop runs get an entry. Rows that parseSkillFields adds
		// afterwards are not seeded here.
		for (int i = 0; i < fields.size(); i++) {
			checkedStates.put(i, false);
		}
		// This notify only repaints the rows known now. Rows added later show up only if something
		// notifies the adapter again.
		fieldAdapter.notifyDataSetChanged();
	}

	private void initViews() {
		backText = (TextView) findViewById(R.id.head_layout_back);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText("领域搜索");
		backText.setText(getResources().getString(R.string.back));
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(backLayout);

		rightButton = (RelativeLayout) findViewById(R.id.btn_right);
		// Hidden because this screen has no confirm action. A tap on a row goes to
		// SkillItemClickListener.
		rightButton.setVisibility(View.GONE);
		
		
		listView = (ListView) findViewById(R.id.listview);
		
		listView.setOnItemClickListener(new SkillItemClickListener(this));
		TextView title = (TextView) findViewById(R.id.select_list_title);
		title.setText("按领域搜索智客");
		fieldAdapter = new SkillListAdapter(this, fields);
		listView.setAdapter(fieldAdapter);
	}

	private void loadFields() {
		requestFields();
	}

	

	@Override
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Asks before leaving. Choosing the cancel ("no") text runs BackPressListener with this
	 * activity.
	 */
	private void showExitDialog() {
		ExitConfirmDialog confirmDialog = new ExitConfirmDialog(this,
				R.style.dialog);
		confirmDialog.setTitle(getResources().getString(
				R.string.user_info_field_out_tip));
		confirmDialog.setCancelText(getResources().getString(R.string.no));
		confirmDialog.setOkText(getResources().getString(R.string.yes));
		confirmDialog.setCancelListener(new BackPressListener(this));
		confirmDialog.show();
	}
	
	/**
	 * Same as a plain start, but with the left_in/left_out slide animation in place of the default
	 * transition.
	 */
	@Override
	public void openActivity(Class pClass) {
		startActivity(new Intent(this.getActivityContext(), pClass));
		overridePendingTransition(R.anim.left_in,
				R.anim.left_out);
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}
	/**
	 * Adds an "all" row with id "0" and an empty cover_url before parsing. Because of that, the
	 * row is present even when the JSON is bad, and each call adds another one. With an empty list
	 * before the call, JSON element i lands at fields index i+1, so element 0 is row 1. A missing
	 * key stops the loop at that element, and the elements before it are kept.
	 */
	protected void parseSkillFields(String json) {
		try {
			Map<String, String> all = new HashMap<String, String>();
			all.put("id", "0");
			all.put("name", getResources().getString(R.string.all));
			all.put("cover_url", "");
			fields.add(all);
			JSONArray jsonArray = new JSONArray(json);
			for (int i =0 ; i< jsonArray.length(); i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String id = jsonObject.getString("id");
				String name = jsonObject.getString("name");
				String coverUrl = jsonObject.getString("cover_url");
				Map<String, String> item;
				item = new HashMap<String, String>();
				item.put("id", id);
				item.put("name", name);
				item.put("cover_url", coverUrl);
				fields.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void requestFields(){
		NetCache netCache = new NetCache();
		String url = ApiUrls.topSkillsUrl; 
		netCache.sendRequest(url, new SkillListCallback(this));	
	}
	

	/**
	 * Shares the activity's fields list by reference, so any row added to fields shows after
	 * notifyDataSetChanged without calling setItems.
	 */
	class SkillListAdapter extends BaseAdapter {

		private List<Map<String, String>> items = new ArrayList<Map<String, String>>();

		/**
		 * Swaps in a different list. After this call, the adapter no longer follows additions to
		 * the activity's fields.
		 */
		public void setItems(List<Map<String, String>> items) {
			this.items = items;
		}

		private Activity context = null;
		private BitmapUtils bitmapUtils;

		public SkillListAdapter(Activity context, List<Map<String, String>> items) {
			this.context = context;
			this.items = items;
			// Both the loading and the failure placeholders are all_icon. A row with an empty
			// cover_url, like "all", ends up showing that icon.
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.all_icon);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.all_icon);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its holder in the tag. Each field is reset on every call, so no
			// icon or divider state leaks from the row that used this view before.
			FieldViewHolder holder = null;
			if (convertView == null) {
				holder = new FieldViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.dialog_field_item, null);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.txt_name);
				holder.iconImage = (ImageView) convertView
						.findViewById(R.id.img_icon);
				holder.selectedIcon = (ImageView)convertView.findViewById(R.id.select_icon);
				holder.dividerLayout = (LinearLayout)convertView.findViewById(R.id.lines);
				convertView.setTag(holder);
			} else {
				holder = (FieldViewHolder) convertView.getTag();
			}
			holder.nameText.setText(items.get(position).get("name"));
			bitmapUtils.display(holder.iconImage, items.get(position).get("cover_url"));
			// Boolean.TRUE.equals treats both a missing key and a false value as unchecked. For
			// example, a position missing from checkedStates hides the icon instead of throwing on
			// unboxing.
			if (Boolean.TRUE.equals(checkedStates.get(position))) {
				holder.selectedIcon.setVisibility(View.VISIBLE);
			} else {
				holder.selectedIcon.setVisibility(View.GONE);
			}
			// Only the last row drops its divider. With 5 items, position 4 hides it and positions
			// 0 to 3 show it.
			if (position == items.size() - 1) {
				holder.dividerLayout.setVisibility(View.GONE);
			} else {
				holder.dividerLayout.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}
}
