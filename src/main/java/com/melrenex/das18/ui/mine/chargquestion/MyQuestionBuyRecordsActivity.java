/*
 * Lists the user's purchase records in a pull-to-refresh XListView backed by BuyRecordsAdapter. On
 * create it shows a progress dialog and loads the first page with type 2. Pull-down and pull-up
 * gestures post ResetPageTask or RefreshPageTask on the inherited handler after one second.
 * loadRecords builds the request URL from the user id and the current page field, and hands the
 * reply to BuyRecordsCallback along with the type. finishLoading ends both pull indicators and
 * stamps the current time.
 */
package com.melrenex.das18.ui.mine.chargquestion;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.Address;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.mine.chargquestion.adapter.BuyRecordsAdapter;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyQuestionBuyRecordsActivity extends BaseActivity implements
		XListView.IXListViewListener {
	private TextView titleText;
	private Button reloadButton;
	private TextView backText;
	private RelativeLayout backLayout;
	private UserInfo userInfo;
	BuyRecordsAdapter adapter;
	private XListView listView;
	LinearLayout noConLayout;
	TextView noDetailsText;
	/**
	 * Read by loadRecords when it builds the URL, so callers must set it before calling; it starts
	 * at 1.
	 */
	int page = 1;
	int pageSize;
	/**
	 * The same list instance is given to the adapter, so filling it and notifying the adapter
	 * updates the rows.
	 */
	ArrayList<Address> records = new ArrayList<Address>();
	/**
	 * Month-day and 24-hour time, used only for the last-refresh label.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MM-dd HH:mm");

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myquestion_buyrecords);
		initViews();
	}

	private void initViews() {
		userInfo = UserPrefs.getUserInfo(getActivityContext(),
				UserPrefs.USER_INFO_KEY);
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(backLayout);
		backText = (TextView) findViewById(R.id.head_layout_back);
		titleText = (TextView) findViewById(R.id.title);
		backText.setText(getResources().getString(R.string.back));
		titleText.setText(getResources().getString(
				R.string.user_info_pay_bug_history));
		noDetailsText = (TextView) findViewById(R.id.no_details);
		listView = (XListView) findViewById(R.id.listview);
		adapter = new BuyRecordsAdapter(this,records);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		noConLayout = (LinearLayout) findViewById(R.id.no_con);
		reloadButton = (Button) findViewById(R.id.con_reload);
		reloadButton.setOnClickListener(new AllRecordsClickListener(this));

		// The network check only toggles the no-connection banner; loading still starts below
		// either way.
		if (isNetworkAvailable(getActivityContext())) {
			noConLayout.setVisibility(View.GONE);
		} else {
			// 没有网络
			noConLayout.setVisibility(View.VISIBLE);
		}
		ProgressDialogHelper.getInstance().showProgress(this,
				"");
		// The initial load passes type 2 through to BuyRecordsCallback.
		loadRecords(2);
		listView.setOnItemClickListener(new RecordItemClickListener(this));
	}

	/**
	 * Stops both the refresh and the load-more indicator, so one call serves whichever gesture
	 * started the load.
	 */
	final void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// 格式化时间
		listView.setRefreshTime(getResources().getString(
				R.string.xlistview_header_last_time)
				+ dateFormat.format(new Date(System.currentTimeMillis())));
	}

	@Override
	public void onRefresh() {
		// The task runs after a one-second delay on the handler inherited from BaseActivity.
		this.handler.postDelayed(new ResetPageTask(this), 1000);
	}

	@Override
	public void onLoadMore() {
		this.handler.postDelayed(new RefreshPageTask(this), 1000);
	}

	/**
	 * Example: user id 42 on page 3 requests apiBasePathUrl + "users/42/customers?page=3".
	 */
	void loadRecords(int type) {
		String userPathStr = "users/" + userInfo.getUserId();
		String pageStr = "?page=" + page;
		NetCache netCache = new NetCache();
		netCache.sendRequest(ApiUrls.apiBasePathUrl + userPathStr
				+ "/customers" + pageStr, new BuyRecordsCallback(this,type));
	}

}
