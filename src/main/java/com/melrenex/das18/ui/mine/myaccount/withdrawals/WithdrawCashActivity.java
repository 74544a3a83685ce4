/*
 * Screen for requesting a cash withdrawal. It shows the balance and frozen amount from the stored
 * user info and lets the user pick a bound card through BanksListActivity in "MY_BANK_LIST" mode.
 * On apply it checks the card, the amount and the password in turn, then posts them with the
 * private token, and WithdrawApplyCallback handles the reply. passwordEdit and applyButton are
 * package-visible, not private.
 */
package com.melrenex.das18.ui.mine.myaccount.withdrawals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * 提现界面
 */

public class WithdrawCashActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout backLayout;
	private LinearLayout bankCardLayout;
	private TextView bankCardText;
	private EditText amountEdit;
	EditText passwordEdit;
	Button applyButton;
	private TextView balanceText;//账户余额
	private TextView frozenText;//冻结金额
	private UserInfo userInfo;	
	/**
	 * An empty value means no card has been chosen; it is set only from the picker's result
	 * extras.
	 */
	private String bankId = "";//选中的银行卡id
	/**
	 * Sent as the request code, and returned by BankItemClickListener as the result code in
	 * MY_BANK_LIST mode.
	 */
	public static final int BANK_SELECT_REQUEST_CODE = 0x2002;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdrawcash_layout);
		initViews();
	}
	private void initViews()
	{
		userInfo  = UserPrefs.getUserInfo(getActivityContext(),UserPrefs.USER_INFO_KEY);
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		this.setClickListener((backLayout));
		leftText = (TextView) findViewById(R.id.title);
		leftText.setText("提现");
		bankCardLayout = (LinearLayout) findViewById(R.id.withdrawals_bank_card_lay);
		bankCardLayout.setOnClickListener(this);
		bankCardText = (TextView) findViewById(R.id.withdrawals_bank_card_txt);
		amountEdit = (EditText) findViewById(R.id.withdrawals_accounts);
		passwordEdit = (EditText) findViewById(R.id.withdrawals_pwd);
		passwordEdit.addTextChangedListener(new WithdrawCashWatcher(this));
		applyButton = (Button) findViewById(R.id.apply_withdrawals_btn);
		applyButton.setOnClickListener(this);
		balanceText = (TextView) findViewById(R.id.account_balance_txt);
		frozenText = (TextView) findViewById(R.id.freeze_cash_txt);
		
		// These figures come from the user info read at start-up, and this screen does not refresh
		// them later.
		balanceText.setText(AppUtils.formatDecimal(userInfo.getBalance()));
		frozenText.setText(AppUtils.formatDecimal(userInfo.getFrozenCash()));
	
	}
	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
		case R.id.withdrawals_bank_card_lay:
			Intent intent = new Intent(this,BanksListActivity.class);
			intent.putExtra("flag","MY_BANK_LIST");
			startActivityForResult(intent, BANK_SELECT_REQUEST_CODE);
			break;
		case R.id.apply_withdrawals_btn:
			// Only the first failing check shows a toast. The amount is checked only for being
			// non-blank here and is sent as typed, after trimming.
			if(bankId.equals(""))
			{
				this.showToast("请选择提现银行卡");
			}
			else if(amountEdit.getText().toString().trim().length()==0)
			{
				this.showToast("请输入提现金额");
			}
			else if(passwordEdit.getText().toString().trim().length()==0)
			{
				this.showToast("请输入提现密码");
			}
			else
			{
				this.applyWithdrawal();
			}
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Only the request code is matched; without data or extras, the card chosen earlier is
		// kept.
		switch(requestCode)
		{
		case BANK_SELECT_REQUEST_CODE:
			if(data!=null)
			{
				Bundle bundle  = data.getExtras();
				if(bundle!=null)
				{
					bankCardText.setText(bundle.getString("bank_name"));
					bankId = bundle.getString("bank_id");
				}
			}
			break;
		}
	}
	private void applyWithdrawal()
	{
		ProgressDialogHelper.getInstance().showProgress(this.getActivityContext(), "");
		applyButton.setFocusable(false);
	    NetCache netCache = new NetCache();
	    RequestParams params = new RequestParams();
	    params.put("private_token", userInfo.getPrivateToken());
	    params.put("user_bank_id", bankId);
	    // Amount and password are trimmed the same way as in the checks in onClick, so the values
	    // that were checked are the values sent.
	    params.put("credits", amountEdit.getText().toString().trim());
	    params.put("password", passwordEdit.getText().toString().trim());
	    netCache.postRequest(ApiUrls.withdrawDepositUrl, params, new WithdrawApplyCallback(this));
	}
	@Override
	protected BaseActivity getActivityContext() {
		
		return this;
	}

	
}
