/*
 * Screen for writing a list of questions about one lunch and sending it with a PUT to that lunch's
 * questions endpoint. Text can be typed or dictated through SpeechInput, and QuestionTextWatcher
 * is attached to the editor, with the title starting at 200 remaining words. The submit button
 * hides the keyboard, refuses to send when remainingWords is negative and otherwise puts the token
 * and content, with QuestionSubmitCallback taking the reply. Any existing text passed in
 * LUNCH_TXT_EDIT prefills the editor.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.speech.SpeechInput;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.utils.ProgressDialogHelper;

public class MyLunchQuestionContentActivity extends BaseActivity implements View.OnClickListener {
	public static final String EXTRA_TXT_EDIT = "LUNCH_TXT_EDIT";
	private RelativeLayout backLayout;
	private LinearLayout lineLayout;
	/**
	 * Only a value below zero blocks submission, so exactly 0 remaining is still accepted.
	 */
	int remainingWords = 200;
	private String lunchId = "";
	private EditText editText;
	private UserInfo userInfo;
	private String originalText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_lunch_question_content);
		initView();
	}

	private void initView() {
		this.checkLogin = false;
		this.backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(this.backLayout);
		this.rightText = (TextView) findViewById(R.id.right);
		this.lineLayout = (LinearLayout) findViewById(R.id.line_btn);
		this.lineLayout.setOnClickListener(this);
		this.editText = (EditText) findViewById(R.id.askquestion_edit);
		this.editText.addTextChangedListener(new QuestionTextWatcher(this));
		this.leftText = (TextView) findViewById(R.id.head_layout_back);
		this.rightLayout = (RelativeLayout) findViewById(R.id.btn_right);
		this.rightLayout.setOnClickListener(this);
		this.titleView = (TextView) findViewById(R.id.title);
		this.rightText.setText("提交");
		this.leftText.setText("返回");
		this.titleView.setText(new StringBuilder(String.valueOf("列举问题(")).append(this.remainingWords).append(")").toString());
		// lunchId comes from the launching intent; a missing extra gives null, which StringBuilder
		// appends as "null" in the request URL.
		this.lunchId = getIntent().getStringExtra("lunch_id");
		this.originalText = getIntent().getStringExtra(EXTRA_TXT_EDIT);
		// The watcher is attached before prefilling, so it also sees this initial setText.
		if (this.originalText != null && this.originalText.length() > 0) {
			this.editText.setText(this.originalText);
		}
	}

	@Override
	protected void onResume() {
		// SpeechInput is initialised on every resume, before the mic button can start dictation.
		SpeechInput.getInstance().init(getActivityContext());
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_right:
				hideKeyboard();
				validateAndSubmit();
				return;
			case R.id.line_btn:
				SpeechInput.getInstance().startInput(this.editText, getActivityContext());
				return;
			default:
				return;
		}
	}

	private void validateAndSubmit() {
		if (this.remainingWords < 0) {
			showToast(getResources().getString(R.string.words_too_much));
		} else {
			submitQuestion();
		}
	}

	private void submitQuestion() {
		// User info is re-read at submit time, so the token stored at that moment is the one sent.
		this.userInfo = UserPrefs.getUserInfo(getActivityContext(), UserPrefs.USER_INFO_KEY);
		ProgressDialogHelper.getInstance().showProgress(this, "...");
		NetCache netCache = new NetCache();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("private_token", this.userInfo.getPrivateToken());
		params.put("content", this.editText.getText().toString());
		// e.g. lunchId 42 yields LUNCHES + "42/questions"; the form carries only private_token and
		// content.
		netCache.putRequest(new StringBuilder(String.valueOf(ApiUrls.LUNCHES)).append(this.lunchId).append("/questions").toString(), params, new QuestionSubmitCallback(this));
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}
}
