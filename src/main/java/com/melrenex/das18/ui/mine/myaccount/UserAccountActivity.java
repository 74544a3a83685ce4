/*
 * Shows the user's balance and income from cached user info and routes the screen's buttons:
 * details, recharge, withdraw and back. Each onResume reloads the cached UserInfo into account and
 * fills the two text views. It then sends a refresh request with the user's private token to
 * UserAccountHttpCallback. The withdraw branch reads account, which onResume sets before any click
 * can arrive.
 */
package com.melrenex.das18.ui.mine.myaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.mine.myaccount.withdrawals.SetWithdrawalsPwdActivity;
import com.melrenex.das18.ui.mine.myaccount.withdrawals.WithdrawCashActivity;
import com.melrenex.das18.ui.mine.persioninfo.PersionRealNameActivity;
import com.melrenex.das18.utils.AppUtils;

public class UserAccountActivity extends BaseActivity implements View.OnClickListener {

	TextView balanceTxt, incomeTxt;
	private Button rechargeBtn;
	private Button withdrawBtn;
	private LinearLayout detailsLayout;
	/**
	 * Cached user info, reloaded on every resume; the withdraw branch and the refresh request read
	 * it.
	 */
	UserInfo account;
	private RelativeLayout backLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_account_layout);
		initViews();
	}

	private void initViews() {
		balanceTxt = (TextView) findViewById(R.id.account_balance_txt);
		incomeTxt = (TextView) findViewById(R.id.account_income_txt);
		rechargeBtn = (Button) findViewById(R.id.recharge_btn);
		rechargeBtn.setOnClickListener(this);
		withdrawBtn = (Button) findViewById(R.id.withdrawcash_btn);
		withdrawBtn.setOnClickListener(this);
		detailsLayout = (LinearLayout) findViewById(R.id.account_details_lay);
		detailsLayout.setOnClickListener(this);
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.head_layout_back);
		leftText = (TextView) findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.back));
		leftText.setText(getResources().getString(R.string.user_info_my_amount));
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	@Override
	protected void onResume() {
		// The cache is read afresh each time, so a balance saved by the recharge screen after a
		// successful payment shows when the user returns.
		UserInfo userInfo = UserPrefs.getUserInfo(getActivityContext(), UserPrefs.USER_INFO_KEY);
		account = userInfo;
		balanceTxt.setText(AppUtils.formatDecimal(userInfo.getBalance()));
		incomeTxt.setText(AppUtils.formatDecimal(userInfo.getIncome()));
		refreshUserInfo();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_details_lay:
			openActivity(MyAccountTabActivity.class);
			break;
		case R.id.recharge_btn:
			openActivity(UserRechargeAccountActivity.class);
			break;
		case R.id.withdrawcash_btn:
			// Withdrawal checks the real-name status first. If it is approved and the withdraw
			// password flag is "true", the withdraw screen opens; if approved without the flag,
			// the password setup screen opens; any other status opens real-name verification. A
			// null, empty or literal "null" status makes the button do nothing.
			String nameAuth = account.getRealNameStatus();
			if (nameAuth != null && !nameAuth.equals("") && !nameAuth.equals("null")) {
				if (nameAuth.equals("approved")) {
					if (account.getWithdrawPasswordSet().equals("true"))
						openActivity(WithdrawCashActivity.class);
					else
						openActivity(SetWithdrawalsPwdActivity.class);
				} else {
					openActivity(PersionRealNameActivity.class);
				}
			}
			break;
		case R.id.back_layout:
			finish();
			// The right-slide animation is applied as this screen closes.
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;
		default:
			break;
		}
	}

	private void refreshUserInfo() {
		// The token is concatenated directly after privateReloadUrl, so that constant has to end
		// just before the private_token= parameter.
		new NetCache().sendRequest(ApiUrls.privateReloadUrl + "private_token=" + account.getPrivateToken(),
				new UserAccountHttpCallback(this));
	}
}
