package com.melrenex.das18.ui.mine.setup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.load.register.WebViewActivity;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ExitConfirmDialog;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.ShareDialogs;

/**
 * Settings: change the bound phone or the password, notification switches, feedback, the about
 * page, update check, customer service call and logout.
 */
public class UserSetUpActivity extends BaseActivity implements View.OnClickListener {

	private TextView versionText;
	TextView servicePhoneText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_up);
		initViews();
	}

	private void initViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(leftLayout);
		titleView = (TextView) findViewById(R.id.head_layout_back);
		titleView.setText(getResources().getString(R.string.back));
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.set));
		findViewById(R.id.change_phone_lay).setOnClickListener(this);
		findViewById(R.id.change_pwd_lay).setOnClickListener(this);
		findViewById(R.id.das_notice_lay).setOnClickListener(this);
		findViewById(R.id.feedback_lay).setOnClickListener(this);
		findViewById(R.id.set_up_about).setOnClickListener(this);
		findViewById(R.id.set_up_version).setOnClickListener(this);
		findViewById(R.id.service_phone_lay).setOnClickListener(this);
		findViewById(R.id.btn_exit).setOnClickListener(this);
		versionText = (TextView) findViewById(R.id.set_up_version_txt);
		versionText.setText("v" + AppUtils.getVersionName(this));
		servicePhoneText = (TextView) findViewById(R.id.service_phone_txt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_phone_lay:
			Intent phoneIntent = new Intent();
			phoneIntent.putExtra("user_phone", currentPhone());
			openActivityWithIntent(PersonalPhoneChangeActivity.class, phoneIntent);
			break;
		case R.id.change_pwd_lay:
			openActivity(SetUpNewPwdActivity.class);
			break;
		case R.id.das_notice_lay:
			openActivity(DasNoticeActivity.class);
			break;
		case R.id.feedback_lay:
			openActivity(FeedBackActivity.class);
			break;
		case R.id.set_up_about:
			// Any "URL" other than "0" shows the about page.
			Intent aboutIntent = new Intent();
			aboutIntent.putExtra("URL", "1");
			openActivityWithIntent(WebViewActivity.class, aboutIntent);
			break;
		case R.id.set_up_version:
			ProgressDialogHelper.getInstance().showProgress(this, "");
			UmengUpdateAgent.setUpdateListener(new UpdateReturnListener(this));
			UmengUpdateAgent.forceUpdate(this);
			break;
		case R.id.service_phone_lay:
			String phone = servicePhoneText.getText().toString();
			ExitConfirmDialog dialDialog = new ExitConfirmDialog(this, R.style.dialog);
			dialDialog.setTitle("是否拨打客服电话 " + phone + "？");
			dialDialog.setCancelText(getResources().getString(R.string.cancel));
			dialDialog.setOkText(getResources().getString(R.string.ok));
			dialDialog.setOkListener(new DialCallback(this, phone.replace("-", "")));
			dialDialog.show();
			break;
		case R.id.btn_exit:
			ShareDialogs.showExitDialog(this, new UserSetUpCallback(this), "确定退出当前账号吗？",
					getResources().getString(R.string.cancel), getResources().getString(R.string.ok)).show();
			break;
		}
	}

	/** The bound phone: the cached one, else the login name. */
	private String currentPhone() {
		UserInfo userInfo = UserPrefs.getUserInfo(this, UserPrefs.USER_INFO_KEY);
		String phone = userInfo.getMobile();
		if (TextUtils.isEmpty(phone) || phone.equals("null")) {
			phone = UserPrefs.getString(this, UserPrefs.USER_KEY);
		}
		return phone;
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}
}
