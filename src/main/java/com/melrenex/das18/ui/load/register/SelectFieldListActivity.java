/*
 * Lets the user pick one to three skill fields from a list fetched from the server, each row
 * showing a name and a cover image. Rows live in fieldItems, shared by reference with
 * FieldAdapter; checkedMap holds each position's checked state and selectedPositions the positions
 * added so far, and restoreSelection seeds both from the saved skill list and the
 * flag_select_list_ preference. On completion the chosen positions are saved, and the names are
 * either posted with the profile fields and avatar when opened from the profile, or sent through
 * submitParam and returned to the caller with RESULT_CODE.
 */
package com.melrenex.das18.ui.load.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.utils.ExitConfirmDialog;
import com.melrenex.das18.utils.ProgressDialogHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectFieldListActivity extends BaseActivity implements
		View.OnClickListener {
	private final int mode = 2;
	/**
	 * Result code set on the returned intent when the screen was not opened from the profile.
	 */
	public static final int RESULT_CODE = 65670;
	protected Handler handler = new LoginStatusHandler(this);

	private RelativeLayout backLayout, rightLayout;
	private TextView backText, titleText, rightText;
	private ListView listView;
	FieldAdapter adapter;
	/**
	 * One map per field with keys id, name and cover_url, filled by parseFieldList; the adapter
	 * holds this same list.
	 */
	List<Map<String, String>> fieldItems = new ArrayList<Map<String, String>>();
	/**
	 * Position to checked state; countSelected and getView unbox get(i), and restoreSelection
	 * seeds an entry for every position.
	 */
	HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
	/**
	 * Positions in the order they were added; onClick reads them in that order and keeps only
	 * those still true in checkedMap.
	 */
	ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
	/**
	 * From the m_flag extra; true makes completion upload the whole profile instead of returning a
	 * result.
	 */
	private boolean fromProfile = false;
	/**
	 * Profile values from the intent, URL-decoded only when submitProfile sends them.
	 */
	private String userName = "", industry = "", profession = "",
			phonePath = "";
	private File avatarFile;

	/**
	 * Comma-joined names set in onClick and read by submitProfile.
	 */
	private String selectedNames = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.select_list);
		initViews();
		initData();
	}

	private void initViews() {
		backText = (TextView) findViewById(R.id.head_layout_back);
		titleText = (TextView) findViewById(R.id.title);
		backText.setText(getResources().getString(R.string.back));
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		rightLayout = (RelativeLayout) findViewById(R.id.btn_right);
		rightLayout.setOnClickListener(this);
		rightText = (TextView) findViewById(R.id.right);
		rightText.setText(getResources().getString(R.string.complete));
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new FieldItemClickListener(this));
		TextView title = (TextView) findViewById(R.id.select_list_title);
		title.setText("请选择1至3项你关注或擅长的问题领域");
		// The adapter is built over the still empty fieldItems list; rows appear once items are
		// added and the adapter is notified.
		adapter = new FieldAdapter(SelectFieldListActivity.this, fieldItems);
		listView.setAdapter(adapter);
		fromProfile = getIntent().getBooleanExtra("m_flag", false);
		userName = getIntent().getStringExtra("m_name");
		industry = getIntent().getStringExtra("m_industry");
		profession = getIntent().getStringExtra("m_profession");
		phonePath = getIntent().getStringExtra("m_phonepath");
		// Without m_phonepath avatarFile stays null, and submitProfile still puts it into the
		// params.
		if (phonePath != null) {
			avatarFile = new File(phonePath);
		}
	}

	private void initData() {
		titleText.setText(getResources().getString(
				R.string.ask_question_select_head_title));
		loadFieldList();
	}

	/**
	 * Rebuilds checked state once fieldItems is filled: every position is set false, the saved
	 * skill list (spaces turned to commas) is matched by name to positions and stored under
	 * flag_select_list_, then the stored positions are marked true and appended. Example: skills
	 * "Law Tax" with Tax at row 0 and Law at row 2 give ids ",0,2", stored as "0,2", so rows 0 and
	 * 2 become checked. Positions follow row order, not skill order.
	 */
	final void restoreSelection() {
		for (int i = 0; i < fieldItems.size(); i++) {
			checkedMap.put(i, false);
		}
		String selectedList = UserPrefs.getUserInfo(getActivityContext(),
				UserPrefs.USER_INFO_KEY).getSkillList();
		if (selectedList != null)
			selectedList = selectedList.replace(" ", ",");
		if (selectedList != null && !selectedList.equals("")) {
			String[] flagIds = selectedList.split(",");
			String ids = "";
			for (int k = 0; k < fieldItems.size(); k++) {
				for (int l = 0; l < flagIds.length; l++) {
					if (fieldItems.get(k).get("name").equals(flagIds[l].toString())) {
						ids += ("," + k);
						break;
					}
				}
			}
			if (ids.length() > 0)
				ids = ids.substring(1, ids.length());
			UserPrefs.saveString(SelectFieldListActivity.this, "flag_select_list_", ids);
		}

		// When the skill list is empty or null, positions stored by an earlier run are used
		// unchanged.
		String positionString = UserPrefs.getString(this,
				"flag_select_list_");
		if (positionString != null && !positionString.equals("")) {
			String[] strs = positionString.split(",");
			for (int j = 0; j < strs.length; j++) {
				String losStr = strs[j];
				checkedMap.put(Integer.parseInt(losStr), true);
				selectedPositions.add(Integer.parseInt(losStr));
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			// Leaving with nothing chosen asks first; otherwise the screen closes with a right
			// slide.
			if (countSelected() == 0) {
				showExitDialog();
			} else {
				finish();
				SelectFieldListActivity.this.overridePendingTransition(
						R.anim.right_in, R.anim.right_out);
			}
			break;
		case R.id.btn_right:
			// Only 1 to 3 checked rows may be submitted.
			if (countSelected() == 0 || countSelected() > 3) {
				showToast(getResources().getString(
						R.string.user_info_field_one_three));
			} else {
				String selectedStr = "";
				String selectedPositionStr = "";
				selectedNames = "";
				// Example: selectedPositions [2, 0], both checked, with names Law and Tax, gives
				// selectedStr "  Law  Tax", positions "2,0" and names "Law,Tax" once the leading
				// commas are cut.
				for (int i = 0; i < selectedPositions.size(); i++) {
					if (checkedMap.get(selectedPositions.get(i))) {
						String positionStr = "" + selectedPositions.get(i);
						String NameStr = fieldItems.get(selectedPositions.get(i))
								.get("name");
						selectedStr = selectedStr + "  " + NameStr;
						selectedPositionStr += ("," + positionStr);
						selectedNames += ("," + NameStr);
					}
				}
				selectedPositionStr = selectedPositionStr.substring(1,
						selectedPositionStr.length());
				selectedNames = selectedNames.substring(1,
						selectedNames.length());
				// Stored so restoreSelection can re-check these rows next time.
				UserPrefs.saveString(SelectFieldListActivity.this,
						"flag_select_list_", selectedPositionStr);
				if (fromProfile) {
					submitProfile();
				} else {
					submitParam("skill_list", selectedNames);
					Intent intent = new Intent();
					intent.putExtra("select_field", selectedStr);
					intent.putExtra("field_name", selectedNames);
					setResult(RESULT_CODE, intent);
					finish();
					this.overridePendingTransition(R.anim.right_in,
							R.anim.right_out);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Counts true entries for positions 0 to size-1, and returns 0 while checkedMap is still
	 * empty, so nothing is looked up before seeding.
	 */
	private int countSelected() {
		if (fieldItems != null) {
			int num = 0;
			for (int i = 0; i < fieldItems.size(); i++) {
				if (checkedMap != null && checkedMap.size() > 0) {
					if (checkedMap.get(i)) {
						num++;
					}
				}
			}
			return num;
		}
		return 0;
	}

	@Override
	public void showToast(String toastString) {
		Toast.makeText(this, toastString, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Confirmation before leaving; the yes button is handled by FieldExitListener.
	 */
	private void showExitDialog() {
		ExitConfirmDialog dialog = new ExitConfirmDialog(
				SelectFieldListActivity.this, R.style.dialog);
		dialog.setTitle(getResources().getString(
				R.string.user_info_field_out_tip));
		dialog.setCancelText((CharSequence) getResources().getString(
				R.string.no));
		dialog.setOkText((CharSequence) getResources().getString(R.string.yes));
		dialog.setOkListener(new FieldExitListener(SelectFieldListActivity.this));
		dialog.show();
	}

	@Override
	public void openActivity(Class openclass) {
		Intent intent = new Intent(SelectFieldListActivity.this, openclass);
		startActivity(intent);
		SelectFieldListActivity.this.overridePendingTransition(
				R.anim.left_in, R.anim.left_out);
	}

	/**
	 * Appends one map per JSON object without clearing the list first; a missing id, name or
	 * cover_url key throws JSONException, which stops the loop and keeps the rows added before it.
	 */
	private void parseFieldList(String data) {
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String id = jsonObject.getString("id");
				String name = jsonObject.getString("name");
				String cover_url = jsonObject.getString("cover_url");
				Map<String, String> headline = new HashMap<String, String>();
				Map<String, String> as = new HashMap<String, String>();
				as.put("id", id);
				as.put("name", name);
				as.put("cover_url", cover_url);
				fieldItems.add(as);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void loadFieldList() {
		NetCache netCache = new NetCache();
		netCache.sendRequest(ApiUrls.topSkillsUrl, new FieldListCallback(SelectFieldListActivity.this));
	}

	/**
	 * If a path was given but the file is missing, only a toast is shown and nothing is sent.
	 * Otherwise the decoded name, industry and headline, the selected names, the avatar, a fixed
	 * file name and the stored private token are posted to the profile URL after a progress dialog
	 * is shown.
	 */
	private void submitProfile() {
		NetCache netCache = new NetCache();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("name", decodeUtf8(userName));
		params.put("skill_list", selectedNames);
		params.put("industry_list", decodeUtf8(industry));
		params.put("headline", decodeUtf8(profession));
		if (avatarFile != null && !avatarFile.exists()) {
			showToast("图片路径不存在");
		} else {
			try {
				params.put("avatar", avatarFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			params.put("original_filename", "android.jpg");
			ProgressDialogHelper.getInstance().showProgress(this, "...");
			params.put("private_token",
					UserPrefs.getString(SelectFieldListActivity.this,
							"name_login_private_token"));
			netCache.postRequest(ApiUrls.profileUpdateUrl, params,
					new UserInfoSubmitCallback(SelectFieldListActivity.this));
		}
	}

	/**
	 * Decodes percent escapes and '+' as UTF-8, so "a%20b+c" becomes "a b c"; returns "" if the
	 * charset is rejected.
	 */
	private String decodeUtf8(String text) {
		String result = "";
		try {
			result = URLDecoder.decode(text, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Works on the list passed in, so additions to fieldItems show after notifyDataSetChanged; the
	 * item id is the position.
	 */
	class FieldAdapter extends BaseAdapter {
		private List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		private Activity context = null;
		private BitmapUtils imageLoader;

		public FieldAdapter(Activity activity, List<Map<String, String>> objList) {
			this.context = activity;
			items = objList;
			imageLoader = new BitmapUtils(context);
			imageLoader.configDefaultLoadingImage(R.drawable.fail_icon);
			imageLoader.configDefaultLoadFailedImage(R.drawable.fail_icon);
		}

		public void setItems(List<Map<String, String>> items) {
			this.items = items;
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

		/**
		 * Reuses convertView through the ViewHolder tag, then sets the name, loads cover_url via
		 * BitmapUtils with fail_icon while loading or on error, shows the check icon from
		 * checkedMap and hides the divider on the last row, e.g. row 4 of 5.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.dialog_field_item, null);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.txt_name);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.img_icon);
				holder.selectIcon = (ImageView) convertView
						.findViewById(R.id.select_icon);
				holder.linesLayout = (LinearLayout) convertView
						.findViewById(R.id.lines);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleView.setText(items.get(position).get("name"));
			imageLoader.display(holder.iconView, items.get(position).get(
					"cover_url"));

			// The size check keeps rows drawn before restoreSelection from unboxing a missing
			// entry.
			if (checkedMap.size() > 0 && checkedMap.get(position)) {
				holder.selectIcon.setVisibility(View.VISIBLE);
			} else {
				holder.selectIcon.setVisibility(View.GONE);
			}

			if (position == items.size() - 1) {
				holder.linesLayout.setVisibility(View.GONE);
			} else {
				holder.linesLayout.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	/**
	 * Child views of one row, kept in the row's tag so findViewById runs once per inflated row.
	 */
	class ViewHolder {
		TextView titleView;
		ImageView iconView;
		ImageView selectIcon;
		LinearLayout linesLayout;
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}
}
