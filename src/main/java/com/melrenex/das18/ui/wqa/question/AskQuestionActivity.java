/*
 * A screen for writing and sending a question, whose mode depends on the question_credits extra. A
 * missing, empty, "null" or "0.0" value sets credits to "0" and shows the paid layout. The literal
 * "question_credits" means a free public question that needs a skill and may reopen an existing
 * question. Any other value is a paid question to answerer_id with its formatted price shown.
 * Submitting checks login, text length and mode, then posts to questionsUrl or p2pQuestionsUrl
 * with an AskQuestionSubmitCallback. The draft text goes to shared preferences on pause and on
 * back, and is restored on resume unless the question is being reopened.
 */
package com.melrenex.das18.ui.wqa.question;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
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
import com.melrenex.das18.ui.ActivityManager;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.load.login.Login;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ChargeRequiredDialog;
import com.melrenex.das18.utils.ProgressDialogHelper;

public class AskQuestionActivity extends com.melrenex.das18.ui.BaseActivity implements OnClickListener {
	private RelativeLayout backLayout;
	EditText questionInput;
	UserInfo userInfo;
	private LinearLayout lineBtnLayout;
	private SharedPreferences prefs;
	/**
	 * Created in onResume. onPause and onKeyDown write the draft through it.
	 */
	SharedPreferences.Editor prefsEditor;
	private RelativeLayout creditsLayout;
	private TextView creditsText, creditsConfirmText;
	private CheckBox fieldCheckBox, privacyCheckBox;
	private EditText questionEdit;
	private LinearLayout selectFieldLayout, freeQuestionLayout, privacyLayout;
	private TextView fieldText; 
	private TextView headRightText, headBackText, headTitleText;
	private RelativeLayout headRightLayout;
	public static final int REQUEST_SELECT_FIELD = 0x10096;
	public static final int REQUEST_LOGIN = 0x100092;
	/**
	 * The number of characters left out of 200, recomputed on every edit. It goes negative past
	 * 200, and submitQuestion then refuses to send.
	 */
	int maxWords = 200;
	private String answererId = "";
	/**
	 * Set false when a post starts, so later taps on send are ignored by submitQuestion.
	 */
	boolean canSubmit = true;
	String credits = "";
	private String skillId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_ask_question);
		initViews();
	}

	private void initViews() {
		checkLogin=false;
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(new SaveDraftCloseListener(this));

		fieldCheckBox = (CheckBox) findViewById(R.id.checkbox_field);
		privacyCheckBox = (CheckBox) findViewById(R.id.checkbox_privacy);
		selectFieldLayout = (LinearLayout) findViewById(R.id.select_field_lay);
		selectFieldLayout.setOnClickListener(this);
		fieldText = (TextView) findViewById(R.id.field_txt);
		freeQuestionLayout = (LinearLayout) findViewById(R.id.free_question_lay);
		privacyLayout = (LinearLayout) findViewById(R.id.checkbox_privacy_lay);
		headRightText = (TextView) findViewById(R.id.right);
		lineBtnLayout = (LinearLayout) findViewById(R.id.line_btn);
		lineBtnLayout.setOnClickListener(this);
		questionEdit = (EditText) findViewById(R.id.askquestion_edit);
		questionEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only text is cleared. The setText call runs this watcher again with
				// empty text, which is left alone.
				if (s.length() > 0 && questionEdit.getText().toString().trim().length() == 0) {
					questionEdit.setText("");
				}
				int length = s.toString().length();
				if (length == 0) {
					headTitleText.setText(getResources().getString(R.string.ask_) + "(" + maxWords + ")");
				} else {
					if (maxWords < 0) {
						maxWords = 200;
					}
					// For example, 215 characters gives maxWords = -15, and the title shows
					// "(-15)".
					maxWords = 200 - length;
					headTitleText.setText(getResources().getString(R.string.ask_) + "(" + maxWords + ")");
				}
			}
		});
		// This refers to the same view as questionEdit, since both are found by
		// R.id.askquestion_edit.
		questionInput = (EditText) findViewById(R.id.askquestion_edit);
		userInfo = UserPrefs.getUserInfo(getActivityContext(),UserPrefs.USER_INFO_KEY);
		headBackText = (TextView) findViewById(R.id.head_layout_back);
		headRightLayout = (RelativeLayout) findViewById(R.id.btn_right);
		headRightLayout.setOnClickListener(this);
		headTitleText = (TextView) findViewById(R.id.title);

		headRightText.setText(getResources().getString(R.string.ask_question_select_head_send));
		headBackText.setText(getResources().getString(R.string.cancel));
		headTitleText.setText(getResources().getString(R.string.ask_) + "(" + maxWords + ")");

		prefs = getSharedPreferences("question_edit_share", Context.MODE_PRIVATE);
		creditsLayout = (RelativeLayout) findViewById(R.id.question_credits_lay);
		creditsText = (TextView) findViewById(R.id.question_credits_1);
		creditsConfirmText = (TextView) findViewById(R.id.question_credits_2);
		credits = getIntent().getStringExtra("question_credits");
		answererId = getIntent().getStringExtra("answerer_id");
		// In the zero-credit case credits becomes "0". That is not empty or "null", so
		// submitQuestion still takes the paid path.
		if (credits == null || credits.equals("") || credits.equals("null") || credits.equals("0.0")) {
			credits = "0";
			headRightText.setText(getResources().getString(R.string.complete));
			creditsText.setText(getResources().getString(R.string.answer_fragment_zhike_answer_no_money));
			creditsLayout.setVisibility(View.VISIBLE);
			privacyLayout.setVisibility(View.VISIBLE);
			freeQuestionLayout.setVisibility(View.GONE);
		} else if (credits.equals("question_credits")) {
			headRightText.setText(getResources().getString(R.string.ask_question_select_head_send));
			credits = "null";
			privacyLayout.setVisibility(View.GONE);
			freeQuestionLayout.setVisibility(View.VISIBLE);
			if (getIntent().getStringExtra("message") != null) {
				questionEdit.setText(getIntent().getStringExtra("message"));
			}
			if (getIntent().getBooleanExtra("reopen", false)) {
				fieldCheckBox.setChecked(Boolean.parseBoolean(getIntent().getStringExtra("anonymous")));
				// A reopen expects a skill_id extra. If it is absent, getStringExtra returns null
				// and equals throws NullPointerException.
				if (!getIntent().getStringExtra("skill_id").equals("")) {
					skillId = getIntent().getStringExtra("skill_id");
					fieldText.setText(getIntent().getStringExtra("skill_name"));
				}
			}
		} else {
			creditsLayout.setVisibility(View.VISIBLE);
			privacyLayout.setVisibility(View.VISIBLE);
			freeQuestionLayout.setVisibility(View.GONE);
			headRightText.setText(getResources().getString(R.string.complete));
			// If formatting the price fails, the credits text keeps whatever the layout set.
			try {
				String creditsStr = getResources().getString(R.string.answer_fragment_zhike_answer_pay_money) + "（"
						+ AppUtils.formatDecimal(credits)
						+ getResources().getString(R.string.user_info_set_pay_question_rmb_tip) + "）";
				creditsText.setText(creditsStr);
			} catch (Exception e) {}
		}
		creditsConfirmText.setText(Html.fromHtml("<u>" + getResources().getString(R.string.i_know) + "</u>"));
		creditsConfirmText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			hideKeyboard();
			LoginManager loginManager = LoginManager.getInstance(getActivityContext());
			// A user without a token is sent to Login. The REQUEST_LOGIN result only reloads
			// userInfo, so the user has to tap send again.
			if (loginManager.hasPrivateToken()) {
				submitQuestion();
			} else {
				Intent intent = new Intent(this, Login.class);
				intent.putExtra("flag", "ASKQUESTION_LOGIN");
				startActivityForResult(intent, REQUEST_LOGIN);
			}
			break;
		case R.id.line_btn:
			SpeechInput.getInstance().startInput(questionEdit,getActivityContext());
			break;
		case R.id.question_credits_2:
			creditsLayout.setVisibility(View.GONE);
			break;
		case R.id.select_field_lay:
			Intent intent = new Intent(this, AskQuestionSelectActivity.class);
			startActivityForResult(intent, REQUEST_SELECT_FIELD);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		}
	}

	private void submitQuestion() {
		// The checks run in order: empty text, fewer than 10 trimmed characters, more than 200
		// characters, a post already under way, and then the mode. Only the first failing check
		// shows a toast.
		if (questionInput.getText() == null || questionInput.getText().toString().trim().length() <= 0) {
			showToast(getResources().getString(R.string.please_input_question));
			return;
		}
		if (questionInput.getText().toString().trim().length() < 10) {
			showToast(getResources().getString(R.string.words_too_little));
			return;
		}
		if (maxWords < 0) {
			showToast(getResources().getString(R.string.words_too_much));
			return;
		}
		if (!canSubmit) {
			return;
		}
		// Any credits value other than empty or "null", including "0", posts a paid question. The
		// free path needs a skill to be chosen first.
		if (credits != null && !credits.equals("") && !credits.equals("null")) {
			postQuestion(true);
		} else {
			if (skillId.equals("")) {
				showToast(getResources().getString(R.string.ask_question_select_head_title_please));
			} else {
				postQuestion(false);
			}
		}
	}

	private void postQuestion(boolean credits) {
		canSubmit = false;
		// userInfo is read again so that a token saved by a login in the meantime is used.
		userInfo = UserPrefs.getUserInfo(getActivityContext(),UserPrefs.USER_INFO_KEY);
		ProgressDialogHelper.getInstance().showProgress(this, "...");
		NetCache cache = new NetCache();
		String media_url = ApiUrls.questionsUrl;
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		String des = "";
		des = AppUtils.removeDuplicateNewlines(questionInput.getText().toString());
		params.put("private_token", userInfo.getPrivateToken());
		if (credits){
			media_url = ApiUrls.p2pQuestionsUrl;
			params.put("mentor_id", answererId);
			params.put("credits", this.credits);
			// The privacy value sent is the opposite of the checkbox: checked gives "false".
			params.put("privacy", !privacyCheckBox.isChecked() + "");
		}else{
			params.put("skill_id", skillId);
			params.put("anonymous", fieldCheckBox.isChecked() + "");
		}
		// For a reopen, the cached copy of the question page is expired and the request carries
		// reopen=true with the question id.
		if (getIntent().getBooleanExtra("reopen", false)) {
			NetCache netCache = new NetCache(this,"SquareConten_Title");
			String questionUrl = ApiUrls.questionPathUrl + getIntent().getStringExtra("question_id");
			netCache.expireCache(questionUrl);
			params.put("reopen", "true");
			params.put("question_id", getIntent().getStringExtra("question_id"));
		}
		params.put("description", des);
		cache.postRequest(media_url, params, new AskQuestionSubmitCallback(this,credits));
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Only the first press of back is handled here. It saves the draft, finishes the top
		// activity and this one, and returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			prefsEditor.putString("Queditinfo", questionInput.getText().toString());
			prefsEditor.commit();
			ActivityManager.getInstance().finishTop();
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A reopen never keeps a draft: the stored text is cleared instead of saved.
		if (getIntent().getBooleanExtra("reopen", false)) {
			prefsEditor.putString("Queditinfo", "");
		} else {
			prefsEditor.putString("Queditinfo", questionInput.getText().toString());
		}
		prefsEditor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String Queditinfo = "";
		Queditinfo = prefs.getString("Queditinfo", "");
		prefsEditor = prefs.edit();
		// A stored draft replaces the field's text only when it is non-empty and this is not a
		// reopen.
		if (!Queditinfo.equals("") && !getIntent().getBooleanExtra("reopen", false)) {
			questionInput.setText(Queditinfo);
		}
		SpeechInput.getInstance().init(getActivityContext());
	}

	/**
	 * The position value is passed to ChargeRequiredDialog.createDialog before the dialog is
	 * shown.
	 */
	protected void showPrompt(int position) {
		ChargeRequiredDialog dialog = new ChargeRequiredDialog(getActivityContext());
		dialog.createDialog(position);
		dialog.showDialog();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case REQUEST_SELECT_FIELD:
			// Only the returned extras matter, so closing the selector without data leaves the
			// current field and skillId unchanged.
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					fieldText.setText(bundle.getString("select_field_txt"));
					skillId = bundle.getString("select_field_id");
				}
			}
			break;
		case REQUEST_LOGIN:
			userInfo = UserPrefs.getUserInfo(getActivityContext(), UserPrefs.USER_INFO_KEY);
			break;
		}
	}
}
