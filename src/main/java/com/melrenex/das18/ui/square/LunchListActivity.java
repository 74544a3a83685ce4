/*
 * Shows a paged list fetched from lunchListUrl in an XListView that supports pull-to-refresh and
 * load-more. Each onResume requests the current page through HttpClient and hands the response to
 * a LunchLoadCallback built with this activity. The refresh and load-more gestures do not load
 * directly; they post delayed runnables on the inherited handler. listItems is the list the
 * adapter was built around, and finishLoading resets the list's header and footer once a load
 * ends.
 */
package com.melrenex.das18.ui.square;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.constants.AppConstants;
import com.melrenex.das18.net.HttpClient;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.square.adapter.LunchListAdapter;
import com.melrenex.das18.utils.Analytics;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class LunchListActivity extends BaseActivity implements
		XListView.XListViewListener {

	private TextView headerTitle;
	private RelativeLayout backLayout;
	private TextView backText;
	private XListView listView;
	/**
	 * The pattern gives month-day hour:minute, which finishLoading uses for the "last refreshed"
	 * label.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	List<Map<String, String>> listItems = new ArrayList<Map<String, String>>();
	LunchListAdapter adapter;
	/**
	 * This starts at 1 and is the only query parameter sent, so the first request appends
	 * "?page=1".
	 */
	int page = 1;
	int totalCount;
	LinearLayout noContentLayout;
	private Button reloadButton;

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lunch_list_layout);
		initViews();


	}
	private void initViews() {
		checkLogin = false;
		dateFormat.format(new Date(System.currentTimeMillis()));
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(backLayout);
		backText = (TextView) findViewById(R.id.head_layout_back);
		headerTitle = (TextView) findViewById(R.id.title);
		backText.setText(getResources().getString(R.string.back));
		headerTitle.setText("和谁一起午餐");
		listView = (XListView) findViewById(R.id.listview);
		adapter = new LunchListAdapter(getActivityContext(), listItems);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		noContentLayout = (LinearLayout) findViewById(R.id.no_con);
		reloadButton = (Button) findViewById(R.id.con_reload);
		reloadButton.setOnClickListener(new ReloadClickListener(this));
		// This check runs only once, at creation, and the no-content panel with its reload button
		// is shown only if the network was unavailable at that moment.
		if (isNetworkAvailable(getActivityContext())) {
			noContentLayout.setVisibility(View.GONE);
		} else {
			noContentLayout.setVisibility(View.VISIBLE);
		}
		listView.setOnItemClickListener(new LunchItemClickListener(this));
	}

	@Override
	protected void onResume() {
		Analytics.getInstance().track(LunchListActivity.this, "");
		// This runs on every resume, including the first one right after onCreate, so coming back
		// to the screen fetches the current page again.
		loadData(2);
		super.onResume();
	}

	public void loadData(int showLoading) {
		String parameter = "?page=" + page;

		new HttpClient().get(AppConstants.lunchListUrl + parameter,
				new LunchLoadCallback(this, showLoading));
	}

	@Override
	public void onRefresh() {
		// The work is delayed by 1000 ms through RefreshRunnable instead of running as soon as the
		// gesture happens.
		handler.postDelayed(new RefreshRunnable(this), 1000);
	}

	final void finishLoading() {
		// Both indicators are stopped because this one method ends either kind of load, whichever
		// gesture started it.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getResources().getString(
				R.string.xlistview_header_last_time)
				+ dateFormat.format(new Date(System.currentTimeMillis())));
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new LoadMoreRunnable(this), 1000);
	}

}
