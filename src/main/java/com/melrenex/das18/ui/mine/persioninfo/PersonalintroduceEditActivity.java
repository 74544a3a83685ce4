/*
 * Edits the personal introduction text. The field starts with the "flag" extra, the cursor goes to
 * its end and the keyboard is forced open, while IntroductionTextWatcher is given this activity.
 * Saving calls submitParam("bio", text), returns the text under select_introduce with result code
 * REQUEST_INTRODUCE and closes the screen.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.BaseActivity;

public class PersonalintroduceEditActivity extends BaseActivity implements
		View.OnClickListener {
	public static final int REQUEST_INTRODUCE = 0x00010088;
	private EditText introEdit;
	private TextView backText, rightText;
	TextView titleText;
	private RelativeLayout backLayout;
	private RelativeLayout rightButton;
	/**
	 * Shown in the title as the limit; saveIntroduce treats any negative value as too many words.
	 */
	int maxWords = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalintroduceedit_lay);

		initViews();
	}

	private void initViews() {

		this.checkLogin = false;
		backText = (TextView) findViewById(R.id.head_layout_back);
		titleText = (TextView) findViewById(R.id.title);
		rightText = (TextView) findViewById(R.id.right);
		titleText
				.setText(getResources().getString(R.string.user_info_personal_introduction)
						+ "(" + maxWords + ")");
		backText.setText(getResources().getString(R.string.back));
		rightText.setText(getResources().getString(R.string.save));
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		rightButton = (RelativeLayout) findViewById(R.id.btn_right);
		rightButton.setOnClickListener(this);
		introEdit = (EditText) findViewById(R.id.askquestion_edit);
		introEdit.addTextChangedListener(new IntroductionTextWatcher(this));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		Intent intent = getIntent();
		String flag = intent.getStringExtra("flag");
		introEdit.setText(flag);
		introEdit.setSelection(introEdit.getText().length());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;

		case R.id.btn_right:
			saveIntroduce();
			break;

		default:
			break;
		}

	}

	private void saveIntroduce() {

		// Trimmed text that is empty, including text of only whitespace, gets the too-little
		// toast.
		if (introEdit.getText().toString().trim() == null
				|| introEdit.getText().toString().trim().length() <= 0) {
			showToast(getResources().getString(R.string.words_too_little_info));
			return;
		}
		if (maxWords < 0) {
			showToast(getResources().getString(R.string.words_too_much));
			return;
		}
		String introduce = introEdit.getText().toString().trim();
		// This is a separate hard limit on the trimmed text: for example, 201 characters that pass
		// the maxWords check reach here and the method returns without saving or showing a toast.
		if (introduce.length() > 0 && introduce.length() <= 200) {
			submitParam("bio", introduce);
			Intent intent = new Intent();
			intent.putExtra("select_introduce", introduce);
			// The caller must match on REQUEST_INTRODUCE as the result code, not the request code.
			setResult(REQUEST_INTRODUCE, intent);
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}

	}

	@Override
	public void showToast(String strToast) {
		Toast.makeText(this, strToast, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected BaseActivity getActivityContext() {

		return PersonalintroduceEditActivity.this;
	}
}
