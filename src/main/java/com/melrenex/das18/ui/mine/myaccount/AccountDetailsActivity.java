/*
 * Shows the signed-in user's account transactions in a list that supports pull-to-refresh and
 * load-more, with a drop-down filter on the right header button. initViews reads the saved
 * session, wires the views and starts the first request. loadRecords builds the transactions query
 * from the private token, the filter and the current page, then hands the reply to
 * AccountDetailsCallback along with a type code. Pull gestures post delayed runnables that drive
 * later loads, and updateRefreshTime closes both list indicators.
 */
package com.melrenex.das18.ui.mine.myaccount;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.mine.myaccount.adapter.AccountDetailsAdapter;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AccountDetailsActivity extends BaseActivity implements
		View.OnClickListener, XListView.XListViewListener {

	private TextView titleText;
	private RelativeLayout backLayout;
	private XListView listView;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");;
	private UserInfo session;
	private RelativeLayout rightLayout;
	com.melrenex.das18.ui.mine.myaccount.adapter.AccountDetailsAdapter adapter;
	FilterPopupWindow filterPopup;
	TextView emptyText;
	LinearLayout noConLayout;
	private Button reloadButton;
	List<Map<String, String>> records = new ArrayList<Map<String, String>>();
	int filterType = 0;// 0 全部，1 收入，2 支出
	/**
	 * Sent as the page parameter by loadRecords, starting from 1.
	 */
	int page = 1;
	int pageCount;

	@Override
	protected com.melrenex.das18.ui.BaseActivity getActivityContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_details_lay);
		initViews();

	}

	private void initViews() {
		session = UserPrefs.getUserInfo(getActivityContext(),
				UserPrefs.USER_INFO_KEY);
		dateFormat.format(new Date(System.currentTimeMillis()));
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		titleView = (TextView) findViewById(R.id.head_layout_back);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(getResources().getString(
				R.string.user_info_account_details));
		rightLayout = (RelativeLayout) findViewById(R.id.btn_right);
		rightLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.details_listview);
		adapter = new AccountDetailsAdapter(getActivityContext(), records);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		emptyText = (TextView) findViewById(R.id.no_account_details);
		noConLayout = (LinearLayout) findViewById(R.id.no_con);
		reloadButton = (Button) findViewById(R.id.con_reload);
		reloadButton.setOnClickListener(new ReloadClickListener(this));
		// Network state is checked only once, here, and the first request below is sent either
		// way.
		if (isNetworkAvailable(getActivityContext())) {
			noConLayout.setVisibility(View.GONE);
		} else {
			noConLayout.setVisibility(View.VISIBLE);
		}
		listView.setOnItemClickListener(new PopupItemClickListener(this));
		listView.setOnTouchListener(new PopupTouchListener(this));
		ProgressDialogHelper.getInstance().showProgress(this, "");
		// The type code 3 goes unchanged to the callback for this first load, and the URL does not
		// use it.
		loadRecords(3, filterType);
	}

	/**
	 * Example: with page 2 and filtertype 2 the request is transactionsUrl followed by
	 * ?private_token=<token>&outgoing=1&page=2. A filtertype of 0, or any value other than 1 or 2,
	 * adds no outgoing parameter.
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
				new AccountDetailsCallback(this, type));

	}

	@Override
	public void onLoadMore() {
		// The next load is deferred by one second through the inherited handler rather than run
		// inside the list's callback.
		handler.postDelayed(new AccountDetailsRefreshRunnable(this), 1000);

	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new ReloadRunnable(this), 1000);
	}

	/**
	 * Both indicators are stopped because either a refresh or a load-more may have started. The
	 * header is then stamped with the current month, day, hour and minute.
	 */
	final void updateRefreshTime() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getResources().getString(
				R.string.xlistview_header_last_time)
				+ dateFormat.format(new Date(System.currentTimeMillis())));
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;

		case R.id.btn_right:
			// The button toggles. A first click builds the popup with the current filterType and
			// shows it below the button. A second click dismisses it and drops it, so the next
			// opening starts fresh.
			if (filterPopup == null) {
				filterPopup = new FilterPopupWindow(getActivityContext(),
						filterType, 0);
				ColorDrawable dw = new ColorDrawable(getResources().getColor(
						R.color.taoming));
				filterPopup.setBackgroundDrawable(dw);
				filterPopup.setListener(new AccountDetailsFilterCallback(this));
				filterPopup.showAsDropDown(rightLayout, 0, 0);
			} else {
				filterPopup.dismiss();
				filterPopup = null;
			}
			break;
		default:
			break;
		}
	}
}
