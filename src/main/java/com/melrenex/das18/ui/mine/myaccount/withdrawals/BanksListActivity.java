/*
 * Bank picker with two modes chosen by the "flag" extra. "BANK_LIST" lists every bank for binding
 * a card, and "MY_BANK_LIST" lists the user's bound cards for a withdrawal and shows an add
 * button. banks and adapter are package-visible so BankListCallback and BankItemClickListener can
 * fill and read them. The adapter wraps the same list object, so callbacks only change its
 * contents and then notify the adapter.
 */
package com.melrenex.das18.ui.mine.myaccount.withdrawals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.mine.myaccount.adapter.BankCardsAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择银行界面
 */

public class BanksListActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout backLayout;
	private RelativeLayout addButton;
	private ListView listView;
	List<Map<String, String>> banks = new ArrayList<Map<String, String>>();//数据源
	BankCardsAdapter adapter;	
	private UserInfo userInfo;
	TextView emptyText;
	/**
	 * initViews overwrites this with the intent extra, which is null if the extra is absent; each
	 * later check guards against null.
	 */
	String flag = "";
	private TextView titleText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bankslist_layout);
		initViews();
	}
	private void initViews()
	{
		userInfo  = UserPrefs.getUserInfo(this.getActivityContext(),UserPrefs.USER_INFO_KEY);
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		addButton = (RelativeLayout) findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new BankItemClickListener(this));
		adapter = new BankCardsAdapter(this.getActivityContext(),banks);
		listView.setAdapter(adapter);
		emptyText = (TextView) findViewById(R.id.no_banks_card);		
		Intent intent  = this.getIntent();
		flag = intent.getStringExtra("flag");
	}
	@Override
	protected void onResume() {
		// This runs on every resume, so the list reloads each time the screen returns to the
		// front, for example after a card is added from the add button.
		if(flag!=null && flag.equals("BANK_LIST"))
		{
			titleText.setText("所属银行");
			addButton.setVisibility(View.GONE);
			loadBanks();
		}
		else if(flag!=null && flag.equals("MY_BANK_LIST"))
		{
			titleText.setText("选择提现银行卡");
			addButton.setVisibility(View.VISIBLE);
			loadMyBanks();
		}
		super.onResume();
	}
	private void loadBanks()
	{
		NetCache netCache = new NetCache();
		netCache.sendRequest(ApiUrls.banksUrl, new BankListCallback(this));
	}
	/**
	 * 从服务端拿到我的银行卡号
	 */
	private void loadMyBanks() {
		// The token is appended directly after userBanksUrl, so that URL must already end where a
		// query parameter can follow.
		String params = "private_token="+userInfo.getPrivateToken();
		NetCache netCache = new NetCache();
		netCache.sendRequest(ApiUrls.userBanksUrl+params, new BanksListCallback(this));
	}

	@Override
	protected BaseActivity getActivityContext() {
		
		return this;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
		case R.id.back_layout:
			this.finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;
		case R.id.btn_add:
			this.openActivity(AddUserBanksActivity.class);
			break;
		}
	}
	
}
