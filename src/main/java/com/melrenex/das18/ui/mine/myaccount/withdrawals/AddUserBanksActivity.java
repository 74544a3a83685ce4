/*
 * Screen for binding a new bank card to the logged-in user. Tapping the bank row opens
 * BanksListActivity with flag "BANK_LIST" and waits for a result. onActivityResult copies the
 * chosen bank's name into the label and its id into bankId. The bind button checks that a bank was
 * chosen and a card number typed, then bindBank posts the token, bank id and trimmed card number,
 * and BindBankCallback handles the reply.
 */
package com.melrenex.das18.ui.mine.myaccount.withdrawals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
 * 绑定银行卡
 */

public class AddUserBanksActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout backLayout;
	private TextView userRealName;//用户真实姓名
	private RelativeLayout banksNameLayout;//添加银行名称布局
	private TextView banksNameText;//开户行名称
	private EditText cardNumEdit;//银行卡账号
	private Button bindButton;
	private UserInfo userInfo;
	/**
	 * Stays empty until a bank is picked; onClick treats the empty string as no bank chosen.
	 */
	private String bankId = "";
	/**
	 * Used as the request code here and also, by BankItemClickListener, as the result code it
	 * returns in BANK_LIST mode.
	 */
	public static final int BANK_REQUEST_CODE = 0x2001;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_users_banks_layout);
		initViews();
	}
	private void initViews()
	{
		userInfo  = UserPrefs.getUserInfo(getActivityContext(),UserPrefs.USER_INFO_KEY);
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		this.setClickListener(backLayout);
		leftText = (TextView) findViewById(R.id.title);
		leftText.setText("绑定银行卡");
		userRealName = (TextView) findViewById(R.id.user_real_name);
		banksNameLayout = (RelativeLayout) findViewById(R.id.banks_name_layout);
		banksNameLayout.setOnClickListener(this);
		banksNameText = (TextView) findViewById(R.id.banks_name);
		cardNumEdit = (EditText) findViewById(R.id.banks_card_num);
		bindButton = (Button) findViewById(R.id.binding_btn);
		bindButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
		case R.id.banks_name_layout:
			Intent intent = new Intent(AddUserBanksActivity.this,BanksListActivity.class);
			intent.putExtra("flag", "BANK_LIST");
			startActivityForResult(intent, BANK_REQUEST_CODE);
			break;
		case R.id.binding_btn:
			// The checks run in order and stop at the first failure, so each tap shows at most one
			// toast; a card number made only of spaces counts as empty.
			if(bankId.equals(""))
			{
				this.showToast("请选择所属银行");
			}
			else if(cardNumEdit.getText().toString().trim().length()==0)
			{
				this.showToast("请输入银行卡号");
			}
			else
			{
				this.bindBank();
			}
			break;
		}
		
	}

	/**
	 * 绑定银行卡
	 */
	private void bindBank() {
    	// The dialog stays up until BindBankCallback dismisses it, which it does on both success
    	// and failure.
    	ProgressDialogHelper.getInstance().showProgress(this.getActivityContext(), "");
	    NetCache netCache = new NetCache();
	    RequestParams params = new RequestParams();
	    params.put("private_token", userInfo.getPrivateToken());
	    params.put("bank_id", bankId);
	    params.put("bank_sn", cardNumEdit.getText().toString().trim());
	    netCache.postRequest(ApiUrls.addBankCardUrl, params, new BindBankCallback(this));
	
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Only the request code is matched; a result with no data or no extras leaves the earlier
		// choice in place.
		switch(requestCode)
		{
		case BANK_REQUEST_CODE:
			if(data!=null)
			{
				Bundle bundle  = data.getExtras();
				if(bundle!=null)
				{
					banksNameText.setText(bundle.getString("bank_name"));
					bankId = bundle.getString("bank_id");
				}
			}
			break;
		}
	}

	@Override
	protected BaseActivity getActivityContext() {
		
		return this;
	}
}
