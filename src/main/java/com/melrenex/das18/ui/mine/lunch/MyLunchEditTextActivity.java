/*
 * Edits one text value for a lunch, with the "flag" extra choosing price, restaurant name or
 * restaurant address mode. initViews sets the length limit, title, hint and input type for that
 * mode and prefills the field from EXTRA_TEXT. Save routes to the matching submit method, which
 * checks remainCount and then returns the trimmed text through setResult under a mode-specific
 * extra key and result code before finishing. remainCount starts as the limit minus the prefilled
 * length, and a watcher built with this activity is attached to the field.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.BaseActivity;

public class MyLunchEditTextActivity extends BaseActivity implements View.OnClickListener {
	private EditText inputEdit;
	private RelativeLayout backLayout;
	private RelativeLayout rightLayout;
	private TextView countText;
	private TextView backText, rightText;
	TextView titleText;
	/**
	 * Compared against the same three literals in initViews and onClick; a value matching none
	 * leaves maxLength and remainCount at zero and makes Save do nothing.
	 */
	String mode = "";
	/**
	 * A negative remainCount makes every submit method show a limit toast instead of saving.
	 */
	int maxLength, remainCount;

	public static final String EXTRA_TEXT = "LUNCH_TXT_EDIT";
	public static final int RESULT_PRICE = 0x10089;
	public static final int RESULT_P_NAME = 0x10090;
	public static final int RESULT_P_LOCATION = 0x10091;
	private String initialText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_lunch_edittext);
		initViews();
	}

	private void initViews() {
		backText = (TextView) findViewById(R.id.head_layout_back);
		titleText = (TextView) findViewById(R.id.title);
		rightText = (TextView) findViewById(R.id.right);
		inputEdit = (EditText) findViewById(R.id.name_edit);
		countText = (TextView) findViewById(R.id.show_count_txt);

		Intent intent = getIntent();
		mode = intent.getStringExtra("flag");
		initialText = intent.getStringExtra(EXTRA_TEXT);
		// The flag extra must be present, and in all three modes EXTRA_TEXT must be non-null
		// because its length is read; e.g. name mode with a 5-character initial text gives
		// remainCount 20 - 5 = 15, shown in the title.
		if (mode.equals("LUNCH_EDIT_PRICE")) {
			maxLength = 6;
			// The price title carries no count; the separate count view is shown instead and only
			// digits can be typed.
			remainCount = maxLength - initialText.length();
			titleText.setText("价格");
			inputEdit.setHint("请设定午餐价格");
			inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			countText.setVisibility(View.VISIBLE);
		} else if (mode.equals("LUNCH_EDIT_P_NAME")) {
			maxLength = 20;
			remainCount = maxLength - initialText.length();
			titleText.setText("餐厅名称(" + remainCount + ")");
			inputEdit.setHint("待定");
		} else if (mode.equals("LUNCH_EDIT_P_LOCATION")) {
			maxLength = 30;
			remainCount = maxLength - initialText.length();
			titleText.setText("餐厅地址(" + remainCount + ")");
			inputEdit.setHint("待定");
		}

		// An absent or empty initial text leaves the hint visible.
		if (initialText != null && initialText.length() > 0) {
			inputEdit.setText(initialText);
		}

		backText.setText("返回");
		rightText.setText("保存");

		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);

		rightLayout = (RelativeLayout) findViewById(R.id.btn_right);
		rightLayout.setOnClickListener(this);
		inputEdit.addTextChangedListener(new MyLunchEditTextWatcher(this));

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		// Puts the cursor after any prefilled text so typing appends.
		inputEdit.setSelection(inputEdit.getText().length());
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	/**
	 * Back finishes without calling setResult here, so the caller gets the default canceled
	 * result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;
		case R.id.btn_right:
			if (mode.equals("LUNCH_EDIT_PRICE")) {
				submitPrice();
			} else if (mode.equals("LUNCH_EDIT_P_NAME")) {
				submitPName();
			} else if (mode.equals("LUNCH_EDIT_P_LOCATION")) {
				submitPLocation();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Saves only trimmed text of 1 to maxLength characters; e.g. blank input toasts a request for
	 * a price, and a 7-character value with remainCount not negative stays on screen with no
	 * message.
	 */
	private void submitPrice() {
		if (inputEdit.getText().toString().trim() != null
				&& inputEdit.getText().toString().trim().length() > 0) {
			if (remainCount < 0) {
				showToast("价格上限为" + maxLength + "位");
			} else {
				String price = inputEdit.getText().toString().trim();
				if (price.length() > 0 && price.length() <= maxLength) {
					Intent intent = new Intent();
					intent.putExtra("select_price", price);
					setResult(RESULT_PRICE, intent);
					finish();
					overridePendingTransition(R.anim.right_in, R.anim.right_out);
				}
			}
		} else {
			showToast("请输入价格");
		}
	}

	/**
	 * Unlike submitPrice, an empty trimmed name is still returned to the caller.
	 */
	private void submitPName() {
		if (remainCount < 0) {
			showToast("餐厅名称上限为" + maxLength + "字");
		} else {
			String pname = inputEdit.getText().toString().trim();
			Intent intent = new Intent();

			intent.putExtra("select_p_name", pname);
			setResult(RESULT_P_NAME, intent);
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
	}

	private void submitPLocation() {
		if (remainCount < 0) {
			showToast("餐厅地址上限为" + maxLength + "字");
		} else {
			String plocation = inputEdit.getText().toString().trim();
			Intent intent = new Intent();

			intent.putExtra("select_p_location", plocation);
			setResult(RESULT_P_LOCATION, intent);
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

}
