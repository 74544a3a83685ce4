/*
 * Screen for setting a withdrawal password. It shows the user's stored phone number partly masked.
 * It attaches watchers to the login-password and withdrawal-password fields and a click listener
 * to the OK button, each constructed with this activity. submit posts the private token with both
 * passwords and passes the reply to SetPwdCallback. The two password fields are package-visible,
 * so classes in this package can read them.
 */
package com.melrenex.das18.ui.mine.myaccount.withdrawals;

import android.os.Bundle;
import android.widget.Button;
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
import com.melrenex.das18.utils.ProgressDialogHelper;

/**
 * 设置提现密码
 */

public class SetWithdrawalsPwdActivity extends BaseActivity {
	private RelativeLayout backLayout;
	private TextView phoneText;//手机号码
	EditText loginPasswordEdit;//登录密码
	EditText withdrawPasswordEdit;//提现密码
	private UserInfo userInfo;
	private Button okButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_withdrawcash_pwd_layout);
		initViews();
	}
	private void initViews()
	{
		userInfo = UserPrefs.getUserInfo(getActivityContext(), UserPrefs.USER_INFO_KEY);
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		this.setClickListener(backLayout);
		leftText = (TextView) findViewById(R.id.title);
		leftText.setText("设置提现密码");
		phoneText = (TextView) findViewById(R.id.phone_num_txt);
		loginPasswordEdit = (EditText) findViewById(R.id.login_password);
		loginPasswordEdit.addTextChangedListener(new LoginPwdWatcher(this));
		withdrawPasswordEdit = (EditText) findViewById(R.id.withdrawals_password);	
		withdrawPasswordEdit.addTextChangedListener(new WithdrawPwdWatcher(this));
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new SubmitPwdClickListener(this));
		
		String phone = UserPrefs.getString(getActivityContext(), UserPrefs.USER_KEY);
		// Keeps the first four characters and everything from index 7 on, putting "***" in place
		// of indexes 4 to 6; for "12345678901" the label reads "1234***8901". The stored value
		// needs at least seven characters for subSequence(7, ...) to be valid.
		phoneText.setText(phone.subSequence(0, 4)+"***"+phone.subSequence(7, phone.length()));
	}

	/**
	 * Parameter order matters: pwd1 is sent as login_password and pwd2 as withdraw_password.
	 */
	final void submit(String pwd1,String pwd2) {
		ProgressDialogHelper.getInstance().showProgress(this.getActivityContext(), "");
	    NetCache netCache = new NetCache();
	    RequestParams params = new RequestParams();
	    params.put("private_token", userInfo.getPrivateToken());
	    params.put("login_password", pwd1);
	    params.put("withdraw_password", pwd2);
	    netCache.postRequest(ApiUrls.withdrawPasswordUrl, params, new SetPwdCallback(this));
	
	}
	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

}
