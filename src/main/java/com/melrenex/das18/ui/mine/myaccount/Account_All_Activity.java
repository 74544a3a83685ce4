/*
 * Lists every account transaction in one tab page, with no income or expense filter, and supports
 * pull-to-refresh and load-more. initViews reads the saved session, binds the adapter to the
 * records list and sends the first request. loadRecords appends the private token, the page and an
 * optional outgoing flag to the transactions URL, then hands the reply to AllAccountHttpCallback
 * with a type code. Refresh and load-more each post a runnable after one second, and
 * updateRefreshTime closes the list indicators.
 */
package com.melrenex.das18.ui.mine.myaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.mine.myaccount.adapter.AccountDetailsAdapter;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Account_All_Activity extends BaseActivity implements
		XListView.XListViewListener {

	private XListView listView;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");;
	private UserInfo session;

	com.melrenex.das18.ui.mine.myaccount.adapter.AccountDetailsAdapter adapter;
	TextView emptyText;
	LinearLayout noConLayout;
	private Button reloadButton;
	List<Map<String, String>> records = new ArrayList<Map<String, String>>();
	/**
	 * This class leaves it at 0, so loadRecords adds no outgoing parameter here.
	 */
	int filterType = 0;// 0 全部，1 收入，2 支出
	int page = 1;
	int pageCount;

	@Override
	protected com.melrenex.das18.ui.BaseActivity getActivityContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_account_details_lay);
		initViews();

	}

	private void initViews() {
		session = UserPrefs.getUserInfo(getActivityContext(),
				UserPrefs.USER_INFO_KEY);
		dateFormat.format(new Date(System.currentTimeMillis()));
		listView = (XListView) findViewById(R.id.details_listview);
		adapter = new AccountDetailsAdapter(getActivityContext(), records);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		emptyText = (TextView) findViewById(R.id.no_account_details);
		noConLayout = (LinearLayout) findViewById(R.id.no_con);
		reloadButton = (Button) findViewById(R.id.con_reload);
		reloadButton.setOnClickListener(new AllAccountRetryClickListener(this));
		// Sets the no-connection panel once at startup, and the request below is still sent.
		if (isNetworkAvailable(getActivityContext())) {
			noConLayout.setVisibility(View.GONE);
		} else {
			noConLayout.setVisibility(View.VISIBLE);
		}

		loadRecords(3, filterType);
	}

	/**
	 * Builds the query as ?private_token=<token>, then &outgoing=0 for filter 1 or &outgoing=1 for
	 * filter 2, then &page=<page>. The type code is not part of the URL and only reaches the
	 * callback.
	 */
	void loadRecords(int type, int filtertype) {
		String url = "?private_token=" + session.getPrivateToken();
		String pageParam = "&page=" + page;
		if (filtertype != 0) {
			if (filtertype == 1) {
				url += "&outgoing=0";
			} else if (filtertype == 2) {
				url += "&outgoing=1";
			}
		}
		new NetCache().sendRequest(ApiUrls.transactionsUrl + url + pageParam,
				new AllAccountHttpCallback(this, type));

	}

	@Override
	public void onLoadMore() {
		// Defers the next load by one second through the inherited handler.
		handler.postDelayed(new AllAccountPageRunnable(this), 1000);

	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new AllAccountRefreshRunnable(this), 1000);
	}

	final void updateRefreshTime() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getResources().getString(
				R.string.xlistview_header_last_time)
				+ dateFormat.format(new Date(System.currentTimeMillis())));
	}

}
