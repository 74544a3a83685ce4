/*
 * Lists the user's careers and lets each row be edited, saved or deleted through the server.
 * loadCareers fetches the list with the private token in the query string, and onItemAction first
 * records the row in editIndex and then starts an action chosen by itemId 0 to 4. onActivityResult
 * writes a returned company or position into that row. The career fields are read through
 * UserProfile getters: getAvatarUrl as company, getBirthday as headline, getToken as start year,
 * getEmail as end year and getUserName as the id in URLs.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.model.UserProfile;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.mine.careers.CareerAdapter;
import com.melrenex.das18.ui.mine.popupedit.EditPopupWindow;
import com.melrenex.das18.utils.WorkYearDialog;

import java.util.ArrayList;

public class PersonalCareersActivity extends BaseActivity {
	String[] chineseNums;
	Time now;
	private View.OnClickListener clickListener = new CareersClickListener(this);
	ListView careersList;
	CareerAdapter careersAdapter;
	private EditPopupWindow popupDialog;
	TextView noCareersText;
	ArrayList<UserProfile> careers;
	/**
	 * -1 means no row has been chosen; onActivityResult ignores returned values until onItemAction
	 * sets it, and updateCareer and deleteCareer index careers with it directly.
	 */
	int editIndex = -1;
	WorkYearDialog pickerDialog;
	ImageButton helpButton;
	UserInfo user;

	@Override
	protected BaseActivity getActivityContext() {

		return PersonalCareersActivity.this;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcareers);
		initViews();
		bindListeners();
		loadCareers();
	}

	private void initViews() {
		this.now = new Time();
		this.now.setToNow();
		helpButton = (ImageButton) findViewById(R.id.qa_help_more);
		careersList = (ListView) findViewById(R.id.personalcreers_listview);
		noCareersText = (TextView) findViewById(R.id.no_careers);
		this.leftLayout = (RelativeLayout) findViewById(R.id.back_layout);
		this.chineseNums = getResources().getStringArray(R.array.chinese_num);
		user = UserPrefs.getUserInfo(getActivityContext(),
				UserPrefs.USER_INFO_KEY);
	}

	final void loadCareers() {
		NetCache cache = new NetCache();
		String privateToken = UserPrefs.getString(getActivityContext(),
				"name_login_private_token");
		String params1 = "private_token" + "=" + privateToken;
		RequestParams params = new RequestParams();
		cache.sendGet(ApiUrls.careersReloadUrl + "?" + params1, params,
				new CareersLoadCallback(this));
	}

	public void onItemAction(int position, int itemId, View view) {
		this.editIndex = position;
		// When a popup is showing, the tap only dismisses it and no action runs, although
		// editIndex has already been changed to this row.
		if (this.popupDialog != null) {
			this.popupDialog.dismiss();
			this.popupDialog = null;
			return;
		}

		// itemId 0 edits the company under request 65680 and itemId 1 edits the position under
		// request 65681, each passing the current value as TXT_MESSAGE_EDIT.
		if (itemId == 0) {
			Intent intent = new Intent(this,
					PersionNameEditActivity.class);
			intent.putExtra("flag", "SELECT_LIST_COMPANY");
			intent.putExtra("career", true);
			intent.putExtra("TXT_MESSAGE_EDIT", this.careers.get(position).getAvatarUrl());
			startActivityForResult(intent, 65680);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		} else if (itemId == 1) {

			Intent intent = new Intent(this,
					PersionNameEditActivity.class);
			intent.putExtra("flag", "SELECT_LIST_POSITION");
			intent.putExtra("career", true);
			intent.putExtra("TXT_MESSAGE_EDIT", this.careers.get(position).getBirthday());
			startActivityForResult(intent, 65681);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		} else if (itemId == 2) {
			// The year picker is preloaded with the row's start and end years, and
			// CareerPeriodCallback receives the row position.
			pickerDialog = new WorkYearDialog(PersonalCareersActivity.this, 0);
			pickerDialog.setStartYear(careers.get(position).getToken());
			pickerDialog.setEndYear(careers.get(position).getEmail());
			pickerDialog.showDialog(null);
			pickerDialog.setListener(new CareerPeriodCallback(this, position));
		} else if (itemId == 3) {
			// deleteCareer reads the row from editIndex, which was set at the top of this method.
			deleteCareer();

		} else if (itemId == 4) {
			saveCareer(careers.get(position));
		}
	}

	private void bindListeners() {
		this.leftLayout.setOnClickListener(clickListener);
		this.noCareersText.setOnClickListener(clickListener);
		this.helpButton.setOnClickListener(clickListener);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 65680:
			if (data != null) {
				Bundle bundle = data.getExtras();

				if (bundle != null) {

					String company = bundle.getString("select_company");
					if (this.editIndex != -1) {
						careers.get(editIndex).setAvatarUrl(company);
						// A row whose isEnabled is false is sent to the server at once through
						// updateCareer; otherwise the change is only redrawn in the list.
						if (!careers.get(editIndex).isEnabled()) {
							updateCareer();
						} else {
							this.careersAdapter.notifyDataSetChanged();
						}
					}

				}

			}
			break;
		case 65681:
			if (data != null) {
				Bundle bundle = data.getExtras();

				if (bundle != null) {
					String position = bundle.getString("select_profession");
					if (this.editIndex != -1) {
						careers.get(editIndex).setBirthday(position);
						if (!careers.get(editIndex).isEnabled()) {
							updateCareer();
						} else {
							this.careersAdapter.notifyDataSetChanged();
						}
					}

				}

			}
			break;
		// 10001 is the same value as PersonalCareersAddInfoActivity.REQUEST_REFRESH, and it causes
		// the whole list to be fetched again.
		case 10001:
			loadCareers();
			break;
		}
	}

	public void updateCareer() {
		NetCache cache = new NetCache();
		String privateToken = UserPrefs.getString(getActivityContext(),
				"name_login_private_token");
		String params1 = "private_token" + "=" + privateToken;
		RequestParams params = new RequestParams();
		params.put("company", careers.get(editIndex).getAvatarUrl());
		params.put("headline", careers.get(editIndex).getBirthday());
		params.put("start_year", careers.get(editIndex).getToken());
		// An end year equal to the R.string.now text is sent as "0"; any other value is sent as it
		// is.
		if (careers.get(editIndex).getEmail()
				.equals(getResources().getString(R.string.now))) {
			params.put("end_year", "0");
		} else {
			params.put("end_year", careers.get(editIndex).getEmail());
		}
		// The update is a PUT to careerUrl followed by the row's id, with the token in the query
		// string.
		cache.putRequest(ApiUrls.careerUrl + careers.get(editIndex).getUserName() + "?"
				+ params1, params, new CareersUpdateCallback(this));
	}

	public void deleteCareer() {
		NetCache cache = new NetCache();
		String privateToken = UserPrefs.getString(getActivityContext(),
				"name_login_private_token");
		String params1 = "private_token" + "=" + privateToken;
		RequestParams params = new RequestParams();
		// Deletion is a POST to careerDetailUrl + id + "/delete" with an empty body.
		cache.postRequest(ApiUrls.careerDetailUrl + careers.get(editIndex).getUserName() + "/delete"
				+ "?" + params1, params, new CareersDeleteCallback(this));
	}

	public void saveCareer(UserProfile career) {
		// Checks run in order and stop at the first blank field: getNickname (with the career-year
		// toast), then company, then position.
		if (career.getNickname().trim().equals("")) {
			showToast(getResources().getString(R.string.user_info_career_year));
		} else if (career.getAvatarUrl().trim().equals("")) {
			showToast(getResources().getString(R.string.user_info_name_edit_company_please));
		} else if (career.getBirthday().trim().equals("")) {
			showToast(getResources().getString(R.string.user_info_name_edit_position_please));
		} else {
			NetCache cache = new NetCache();
			String privateToken = UserPrefs.getString(getActivityContext(),
					"name_login_private_token");
			String params1 = "private_token" + "=" + privateToken;
			RequestParams params = new RequestParams();

			params.put("company", career.getAvatarUrl().trim());
			params.put("headline", career.getBirthday().trim());
			params.put("start_year",
					(new StringBuilder(String.valueOf(career.getToken())))
							.toString());
			// As in updateCareer, the R.string.now text is sent as "0", so a row ending at that
			// text posts end_year=0.
			params.put(
					"end_year",
					getResources().getString(R.string.now).equals(career.getEmail()) ? "0"
							: (new StringBuilder(String.valueOf(career.getEmail())))
							.toString());
			cache.postRequest(ApiUrls.careersUrl + "?" + params1, params,
					new CareersRefreshCallback(this));
		}
	}
}
