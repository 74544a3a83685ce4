/*
 * Form for adding one career. The company and position texts are filled from editor results 65680
 * and 65681, while startYear and endYear hold the year range. The back, submit, year, company and
 * position rows all share one CareersAddInfoClickListener. submitCareer posts the form to
 * careersUrl with the token in the query string and passes the response to CareerAddCallback.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.utils.WorkYearDialog;

public class PersonalCareersAddInfoActivity extends BaseActivity {

	private View.OnClickListener clickListener = new CareersAddInfoClickListener(this);
	/**
	 * PersonalCareersActivity reloads its list when it gets this request code back.
	 */
	public static final int REQUEST_REFRESH = 10001;
	RelativeLayout yearLayout;
	TextView yearText;
	RelativeLayout companyLayout;
	TextView companyText;
	RelativeLayout positionLayout;
	TextView positionText;
	/**
	 * Both years start empty and are only changed outside this file; submitCareer does not check
	 * them, so an unset start year is posted as an empty string.
	 */
	String startYear = "";
	String endYear = "";
	WorkYearDialog pickerDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcareersaddtiem);
		initViews();
		bindListeners();
	}

	private void initViews() {
		this.leftLayout = (RelativeLayout) findViewById(R.id.back_layout);
		this.rightLayout = (RelativeLayout) findViewById(R.id.btn_right);
		yearLayout = (RelativeLayout) findViewById(R.id.personalcreersaddtiem_year);
		yearText = (TextView) findViewById(R.id.personalcreersaddtiem_company_year);
		companyLayout = (RelativeLayout) findViewById(R.id.personalcreersaddtiem_company);
		companyText = (TextView) findViewById(R.id.personalcreersaddtiem_company_msg);
		positionLayout = (RelativeLayout) findViewById(R.id.personalcreersaddtiem_position);
		positionText = (TextView) findViewById(R.id.personalcreersaddtiem_company_position);

	}

	private void bindListeners() {
		this.leftLayout.setOnClickListener(clickListener);
		this.rightLayout.setOnClickListener(clickListener);
		yearLayout.setOnClickListener(clickListener);
		companyLayout.setOnClickListener(clickListener);
		positionLayout.setOnClickListener(clickListener);

	}

	public void submitCareer() {
		// The text is trimmed first, so a company of only spaces counts as missing; the company is
		// checked before the position.
		if (companyText.getText().toString().trim().length() <= 0) {
			showToast("请填写公司名称");
		} else if (positionText.getText().toString().trim().length() <= 0) {
			showToast("请填写职位");
		} else {
			NetCache cache = new NetCache();
			String privateToken = UserPrefs.getString(getActivityContext(),
					"name_login_private_token");
			String params1 = "private_token" + "=" + privateToken;
			RequestParams params = new RequestParams();
			params.put("company", companyText.getText().toString().trim());
			params.put("headline", positionText.getText().toString().trim());

			params.put("start_year",
					(new StringBuilder(String.valueOf(startYear))).toString());
			// An end year equal to the R.string.now text is sent as "0", the same encoding that
			// PersonalCareersActivity uses.
			if (endYear.equals(getResources().getString(R.string.now))) {
				params.put("end_year", "0");
			} else {
				params.put("end_year",
						(new StringBuilder(String.valueOf(endYear))).toString());
			}

			cache.postRequest(ApiUrls.careersUrl + "?" + params1, params,
					new CareerAddCallback(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// These codes match the company and position editors that PersonalCareersActivity opens,
		// and the returned extras use the same select_company and select_profession keys.
		case 65680:
			if (data != null) {
				Bundle bundle = data.getExtras();

				if (bundle != null) {

					String company = bundle.getString("select_company");

					companyText.setText(company);

				}

			}
			break;
		case 65681:
			if (data != null) {
				Bundle bundle = data.getExtras();

				if (bundle != null) {
					String position = bundle.getString("select_profession");
					positionText.setText(position);

				}

			}
			break;
		}
	}

	@Override
	protected BaseActivity getActivityContext() {

		return PersonalCareersAddInfoActivity.this;
	}

}
