package com.melrenex.das18.ui.mine.setup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ProgressDialogHelper;

/**
 * Changes the password: the old one, the new one twice. The server answers with a new token,
 * which SetPwdCallback stores.
 */
public class SetUpNewPwdActivity extends BaseActivity implements View.OnClickListener {

	/** Shortest password the form accepts. */
	static final int MIN_LENGTH = 6;

	private EditText oldPassword;
	EditText newPassword;
	EditText confirmPassword;
	private View oldPwdClearLayout;
	private View newPwdClearLayout;
	View confirmPwdClearLayout;
	UserInfo loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_up_new_pwd);
		initViews();
	}

	private void initViews() {
		loader = UserPrefs.getUserInfo(this, UserPrefs.USER_INFO_KEY);
		leftLayout = (RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(leftLayout);
		titleView = (TextView) findViewById(R.id.head_layout_back);
		titleView.setText(getResources().getString(R.string.back));
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.user_info_change_password));
		rightLayout = (RelativeLayout) findViewById(R.id.btn_right);
		rightLayout.setOnClickListener(this);
		rightText = (TextView) findViewById(R.id.right);
		rightText.setText(getResources().getString(R.string.save));

		oldPassword = (EditText) findViewById(R.id.old_password);
		newPassword = (EditText) findViewById(R.id.new_password);
		confirmPassword = (EditText) findViewById(R.id.new_password2);
		oldPwdClearLayout = findViewById(R.id.set_up_old_pwd_clear_img);
		newPwdClearLayout = findViewById(R.id.set_up_new_pwd_clear_img);
		confirmPwdClearLayout = findViewById(R.id.set_up_new_pwd_clear_img2);
		oldPwdClearLayout.setOnClickListener(this);
		newPwdClearLayout.setOnClickListener(this);
		confirmPwdClearLayout.setOnClickListener(this);
		oldPassword.addTextChangedListener(new ClearButtonWatcher(oldPassword, oldPwdClearLayout));
		newPassword.addTextChangedListener(new ClearButtonWatcher(newPassword, newPwdClearLayout));
		confirmPassword.addTextChangedListener(new ConfirmPwdTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			submit();
			break;
		case R.id.set_up_old_pwd_clear_img:
			oldPassword.setText("");
			break;
		case R.id.set_up_new_pwd_clear_img:
			newPassword.setText("");
			break;
		case R.id.set_up_new_pwd_clear_img2:
			confirmPassword.setText("");
			break;
		}
	}

	/** Checks the form and sends the change. */
	void submit() {
		String oldPwd = oldPassword.getText().toString();
		String newPwd = newPassword.getText().toString();
		String confirmPwd = confirmPassword.getText().toString();
		if (oldPwd.length() == 0) {
			showToast(getResources().getString(R.string.user_info_write_old_password));
		} else if (newPwd.length() < MIN_LENGTH) {
			showToast(getResources().getString(R.string.user_info_write_new_password));
		} else if (AppUtils.hasNonAscii(newPwd)) {
			showToast("不支持中文密码");
		} else if (!newPwd.equals(confirmPwd)) {
			showToast("两次输入的新密码不一致");
		} else {
			ProgressDialogHelper.getInstance().showProgress(this, "");
			RequestParams params = new RequestParams();
			params.put("old_password", oldPwd);
			params.put("new_password", newPwd);
			new NetCache().putRequest(ApiUrls.passwordUrl + "?private_token=" + loader.getPrivateToken(),
					params, new SetPwdCallback(this));
		}
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	/** Shows a field's clear button while the field has text. */
	static class ClearButtonWatcher implements TextWatcher {
		private final EditText edit;
		private final View clearButton;

		ClearButtonWatcher(EditText edit, View clearButton) {
			this.edit = edit;
			this.clearButton = clearButton;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			clearButton.setVisibility(edit.getText().length() > 0 ? View.VISIBLE : View.GONE);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
