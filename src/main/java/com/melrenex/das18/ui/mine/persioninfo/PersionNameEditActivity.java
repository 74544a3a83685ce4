/*
 * Single-field text editor for a name, company or headline, chosen by the "flag" extra. initViews
 * sets a length limit of 10, 20 or 10 and shows the remaining count in the title. On save the
 * matching method trims the text, checks it, sends it with submitParam unless the "career" extra
 * is true, returns it under a field-specific extra and result code, and finishes.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.BaseActivity;

public class PersionNameEditActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These three constants are passed to setResult as result codes, so the caller can tell which
	 * field came back.
	 */
	public static final int REQUEST_CODE_NAME = 0x00010089;
	public static final int REQUEST_CODE_COMPANY = 0x00010090;
	public static final int REQUEST_CODE_POSITION = 0x00010091;
	public static final String TXT_MESSAGE_EDIT = "TXT_MESSAGE_EDIT";
	private RelativeLayout backLayout;
	private TextView backText;
	TextView titleText;
	private RelativeLayout rightLayout;
	private TextView rightText;
	EditText nameEdit;
	LinearLayout clearLayout;
	/**
	 * Per-field character limit set in initViews: 10 for name and position, 20 for company.
	 */
	int maxLength;
	/**
	 * maxLength minus the starting text length. Example: a name limit of 10 with original text
	 * "abcd" gives 6, shown in the title as "(6)". The save methods refuse to save when it is
	 * below zero.
	 */
	int remainingCount;
	private String originalText;
	/**
	 * When true, the save methods skip submitParam and only return the value to the caller.
	 */
	private boolean fromCareer = false;
	String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalnameedit_lay);
		initViews();
	}

	private void initViews() {
		checkLogin = false;
		backText = (TextView) findViewById(R.id.head_layout_back);
		titleText = (TextView) findViewById(R.id.title);

		rightText = (TextView) findViewById(R.id.right);

		nameEdit = (EditText) findViewById(R.id.name_edit);

		clearLayout = (LinearLayout) findViewById(R.id.personalnameedit_lay_clear_img);

		Intent typeIntent = getIntent();
		type = typeIntent.getStringExtra("flag");
		fromCareer = typeIntent.getBooleanExtra("career", false);
		originalText = typeIntent.getStringExtra(TXT_MESSAGE_EDIT);
		// The flag must be one of the three known values; any other value leaves maxLength at 0
		// and the title without a count.
		if (type.equals("SELECT_LIST_NAME")) {
			maxLength = 10;
			remainingCount = maxLength - originalText.length();
			titleText.setText(getResources().getString(R.string.user_info_name_edit_name) + "(" + remainingCount + ")");
			nameEdit.setHint(getResources().getString(R.string.user_info_name_edit_name_please));
		} else if (type.equals("SELECT_LIST_COMPANY")) {
			maxLength = 20;
			remainingCount = maxLength - originalText.length();
			titleText.setText(getResources().getString(R.string.user_info_name_edit_company) + "(" + remainingCount
					+ ")");
			nameEdit.setHint(getResources().getString(R.string.user_info_name_edit_company_please));
		} else if (type.equals("SELECT_LIST_POSITION")) {
			maxLength = 10;
			remainingCount = maxLength - originalText.length();
			titleText.setText(getResources().getString(R.string.user_info_name_edit_position) + "(" + remainingCount
					+ ")");
			nameEdit.setHint(getResources().getString(R.string.user_info_name_edit_position_please));
		}
		// The field is prefilled only when the original text is non-empty, and the cursor is
		// placed at its end.
		if (originalText != null && originalText.length() > 0) {
			nameEdit.setText(originalText);
			nameEdit.setSelection(nameEdit.getText().length());
		}
		backText.setText(this.getResources().getString(R.string.back));
		rightText.setText(this.getResources().getString(R.string.save));

		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);

		rightLayout = (RelativeLayout) findViewById(R.id.btn_right);
		rightLayout.setOnClickListener(this);

		clearLayout.setOnClickListener(this);
		nameEdit.addTextChangedListener(new NameEditTextWatcher(this));
		nameEdit.setOnFocusChangeListener(new NameEditFocusListener(this));
		// Keeps the soft keyboard shown whenever this window has focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		nameEdit.setSelection(nameEdit.getText().length());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:

			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;
		case R.id.btn_right:
			if (type.equals("SELECT_LIST_NAME")) {
				saveName();
			} else if (type.equals("SELECT_LIST_COMPANY")) {
				saveCompany();
			} else if (type.equals("SELECT_LIST_POSITION")) {
				savePosition();
			}
			break;
		case R.id.personalnameedit_lay_clear_img:
			// Clearing empties the field and hides the clear button itself.
			nameEdit.setText("");
			clearLayout.setVisibility(View.GONE);
			break;
		}
	}

	private void saveName() {
		// An empty or all-space entry shows the "please enter" toast and keeps the screen open.
		// The same order of checks is used in saveCompany and savePosition.
		if (nameEdit.getText().toString().trim() == null || nameEdit.getText().toString().trim().length() <= 0) {
			showToast(getResources().getString(R.string.user_info_name_edit_name_please));
		} else if (remainingCount < 0) {
			showToast(getResources().getString(R.string.user_info_name_edit_name_up));
		} else {
			String name = nameEdit.getText().toString().trim();
			// This is a second check on the trimmed length. Text longer than 10 characters returns
			// here without a toast and without finishing.
			if (name.length() <= 0 || name.length() > 10) {
				return;
			}
			if (!fromCareer) {
				submitParam("name", name);
			}
			Intent i = new Intent();
			i.putExtra("select_name", name);
			// The trimmed name goes back under "select_name"; finishing right after setResult
			// delivers it to the caller.
			this.setResult(REQUEST_CODE_NAME, i);

			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
	}

	private void saveCompany() {
		if (nameEdit.getText().toString().trim() == null || nameEdit.getText().toString().trim().length() <= 0) {
			showToast(getResources().getString(R.string.user_info_name_edit_company_please));
		} else if (remainingCount < 0) {
			showToast(getResources().getString(R.string.user_info_name_edit_company_up));
		} else {
			String company = nameEdit.getText().toString().trim();
			// The company limit is 20, matching the maxLength set for this flag.
			if (company.length() <= 0 || company.length() > 20) {
				return;
			}
			if (!fromCareer) {
				// The server parameter name is "company_name", while the result extra is
				// "select_company".
				submitParam("company_name", company);
			}
			Intent i = new Intent();
			i.putExtra("select_company", company);
			this.setResult(REQUEST_CODE_COMPANY, i);
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
	}

	private void savePosition() {
		if (nameEdit.getText().toString().trim() == null || nameEdit.getText().toString().trim().length() <= 0) {
			showToast(getResources().getString(R.string.user_info_name_edit_position_please));
		} else if (remainingCount < 0) {
			showToast(getResources().getString(R.string.user_info_name_edit_position_up));
		} else {
			String profession = nameEdit.getText().toString().trim();
			if (profession.length() <= 0 || profession.length() > 10) {
				return;
			}
			if (!fromCareer) {
				// A position is stored under the server parameter "headline" and returned as
				// "select_profession" with REQUEST_CODE_POSITION.
				submitParam("headline", profession);
			}
			Intent i = new Intent();
			i.putExtra("select_profession", profession);
			this.setResult(REQUEST_CODE_POSITION, i);
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
	}

	@Override
	public void showToast(final String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

}
