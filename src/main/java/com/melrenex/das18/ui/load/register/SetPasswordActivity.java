/*
 * Collects a new password twice and, once both entries match and are 6 to 20 characters long,
 * posts it with the phone number and code passed in the intent. The intent's flag picks the
 * endpoint: "2" goes to the password-reset URL, anything else to registration, each with its own
 * callback. Two text watchers clear either field when flagged text is typed, and the back row asks
 * for confirmation before finishing.
 */
package com.melrenex.das18.ui.load.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.utils.ExitConfirmDialog;
import com.melrenex.das18.utils.ProgressDialogHelper;

public class SetPasswordActivity extends Activity implements View.OnClickListener {
	private TextView cancelText, titleText;
	private RelativeLayout backLayout;
	private Button okButton;
	/**
	 * Package-private so PasswordChineseWatcher and ConfirmChineseWatcher can clear them.
	 */
	EditText passwordInput, confirmInput;
	UserInfo accountStore;
	String mobile = "";
	/**
	 * Read from the intent in initViews; "2" selects a password reset in onClick, any other value
	 * a registration.
	 */
	private String flag = "";
	/**
	 * Code passed in by the previous screen and posted unchanged with either request.
	 */
	private String code = "";
	protected Handler handler = new SetPasswordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setpassword);
		initViews();
	}

	private void initViews() {
		mobile = getIntent().getStringExtra("mobile");
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		accountStore = UserPrefs.getUserInfo(this, UserPrefs.USER_INFO_KEY);
		cancelText = (TextView) findViewById(R.id.head_layout_back);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(getResources().getString(
				R.string.user_info_set_password));
		cancelText.setText(getResources().getString(R.string.cancel));
		passwordInput = (EditText) findViewById(R.id.login_password);
		passwordInput.addTextChangedListener(new PasswordChineseWatcher(this));
		confirmInput = (EditText) findViewById(R.id.login_password_again);
		confirmInput.addTextChangedListener(new ConfirmChineseWatcher(this));
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);

		Intent intent = getIntent();
		flag = intent.getStringExtra("flag");
		code = intent.getStringExtra("code");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			showCancelDialog();
			break;
		case R.id.btn_ok:
			// Example: "abc123" in both fields passes both checks; "abc12" twice fails the length
			// check and shows register_password_toast; "abc123" and "abc124" fail the equality
			// check first.
			String pass1 = passwordInput.getText().toString();
			String pass2 = confirmInput.getText().toString();
			if (pass1 != null && pass2 != null && pass1.equals(pass2)) {
				if (pass1.length() >= 6 && pass1.length() <= 20) {
					// The progress dialog goes up before the request is sent; this class does not
					// dismiss it itself.
					ProgressDialogHelper.getInstance().showProgress(SetPasswordActivity.this,
							getResources().getString(R.string.user_info_add_more));
					if (flag.equals("2")) {
						submitResetPassword();
					} else {
						submitRegister();
					}
				} else {
					showToast(getResources().getString(
							R.string.register_password_toast));
				}
			} else {
				showToast("两次输入密码不一致,请重新输入");
			}
			break;
		default:
			break;
		}
	}

	private void showCancelDialog() {
		ExitConfirmDialog dialog = new ExitConfirmDialog(this, R.style.dialog);
		dialog.setTitle(getResources().getString(
				R.string.user_info_set_password_fail_out_tip));
		dialog.setCancelText((CharSequence) getResources().getString(
				R.string.no));
		dialog.setOkText((CharSequence) getResources().getString(R.string.yes));
		dialog.setOkListener(new FinishDialogListener(SetPasswordActivity.this));
		dialog.show();
	}

	protected void showToast(String toastString) {
		Toast.makeText(this, toastString, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows a centred, long toast with a custom view: code "0" gets the success image, any other
	 * code the fail image, and message is the text.
	 */
	protected void showResultToast(String code, String message) {
		View view = getLayoutInflater().inflate(R.layout.success_dialog, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_info);
		ImageView sendImageView = (ImageView) view.findViewById(R.id.send_img);
		textView.setText(message);
		if (code.equals("0")) {
			sendImageView.setBackgroundResource(R.drawable.success);
		} else {
			sendImageView.setBackgroundResource(R.drawable.fail);
		}
		Toast toast = new Toast(SetPasswordActivity.this);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
	}

	/**
	 * Starts the target with a left slide and finishes this screen, so back does not return here.
	 */
	protected void openActivity(Class openclass) {
		Intent intent = new Intent(SetPasswordActivity.this, openclass);
		startActivity(intent);
		this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
		finish();
	}

	/**
	 * Sends phone, the password as currently in the first field, and code to the registration URL;
	 * SetPasswordLoginCallback handles the reply.
	 */
	private void submitRegister() {
		NetCache netCache = new NetCache();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("phone", mobile);
		params.put("password", passwordInput.getText().toString());
		params.put("code", code);
		netCache.postRequest(ApiUrls.registerUrl, params, new SetPasswordLoginCallback(SetPasswordActivity.this));
	}

	/**
	 * Same fields as submitRegister but posted to the password-reset URL, with SetPasswordCallback
	 * handling the reply.
	 */
	private void submitResetPassword() {
		NetCache netCache = new NetCache();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("phone", mobile);
		params.put("password", passwordInput.getText().toString());
		params.put("code", code);
		netCache.postRequest(ApiUrls.passwordResetUrl, params, new SetPasswordCallback(SetPasswordActivity.this));
	}
}
