/*
 * Shows a question list with pull-down refresh and pull-up load-more, plus a pull-to-refresh
 * scroll area holding an organization list and a cover grid. The root view is inflated once and
 * cached. Later onCreateView calls detach it from its old parent and reuse it. initViews registers
 * two broadcast actions and wires the adapters, then initScrollContent starts three independent
 * network requests whose callbacks receive this fragment and its list fields. Refresh and
 * load-more work is posted to the handler and runs one second later, and onDestroy unregisters the
 * receiver.
 */
package com.melrenex.das18.ui.find;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrenex.das18.Permissions;
import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.find.adapter.CoverGridAdapter;
import com.melrenex.das18.ui.find.adapter.OrganizationGridAdapter;
import com.melrenex.das18.ui.find.adapter.SquareQuestionAdapter;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ListViewScrollYZ;
import com.melrenex.das18.utils.MyGridView;
import com.melrenex.das18.utils.mlistview.XListView;
import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshBase;
import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NewSquareFragment extends BaseFragment implements
		XListView.XListViewListener {

	private XListView listView;
	private MyGridView gridView;

	private LinearLayout gridLayout;
	
	private ListViewScrollYZ zhikeListView;
	LinearLayout introLayout;
	private Button reloadButton;

	SquareQuestionAdapter listAdapter;
	CoverGridAdapter gridAdapter;
	OrganizationGridAdapter zhikeAdapter;

	SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * listAdapter holds this exact list instance, so callbacks must change its contents in place;
	 * assigning a new list to the field would leave the adapter showing the old one.
	 */
	List<Map<String, String>> squareItems = new ArrayList<Map<String, String>>();

	int zhikeTotalPages, squareTotalPages;
	/**
	 * Both counters start at 1 and are read only when a URL is built: squarePage by loadPage and
	 * zhikePage by loadSquareList. Set them before calling those methods.
	 */
	int squarePage = 1,zhikePage = 1;

	List<Map<String, String>> gridItems = new ArrayList<Map<String, String>>();
	List<Map<String, String>> zhikeItems = new ArrayList<Map<String, String>>();

	private View rootView4, contentView;
	private PullToRefreshScrollView pullScrollView;
	LinearLayout noConLayout;
	TextView noAskQuestionText;

	Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Because the view is cached, initViews, and with it receiver registration and the first
		// requests, runs only once per fragment instance.
		if (rootView4 == null) {
			rootView4 = inflater.inflate(R.layout.new_square_fragment, null);
			initViews();
		}
		// A reused view can still be attached to the container from the previous creation, and
		// adding a view that already has a parent throws IllegalStateException, so it is detached
		// first.
		ViewGroup parent = (ViewGroup) rootView4.getParent();
		if (parent != null) {
			parent.removeView(rootView4);
		}
		return rootView4;
	}

	@Override
	protected Activity getHostActivity() {
		return getActivity();
	}

	private void initViews() {
		registerReceivers();
		needsRefresh = false;
		dateFormat.format(new Date(System.currentTimeMillis()));
		noAskQuestionText = (TextView) rootView4.findViewById(R.id.no_askquestion);
		noConLayout = (LinearLayout) rootView4.findViewById(R.id.no_con);
		reloadButton = (Button) rootView4.findViewById(R.id.con_reload);
		reloadButton.setOnClickListener(new NewSquareClickListener(this));
		listView = (XListView) rootView4.findViewById(R.id.listview);
		listAdapter = new SquareQuestionAdapter(getHostActivity(), squareItems);
		listView.setAdapter(listAdapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listAdapter.notifyDataSetChanged();
		// The handler is bound to the main thread's Looper. onRefresh, onLoadMore and startRefresh
		// post to it, so none of them may run before initViews.
		handler = new Handler();
		listView.setOnItemClickListener(new SquareRoomItemClickListener(this));
		// Runs last so listAdapter and handler already exist when its requests start and their
		// callbacks return.
		initScrollContent();
	}

	/**
	 * Field initializers run at construction, before onCreateView, so refreshListener and receiver
	 * are never null when initViews and initScrollContent use them.
	 */
	private PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new SquarePullListener(this);

	private BroadcastReceiver receiver = new NewSquareReceiver(this);
	
	
	private void initScrollContent() {
		contentView = getActivity().getLayoutInflater().inflate(
				R.layout.find_zhike_layout, null);

		// The same view is also stored in the inherited scrollLayout field.
		pullScrollView = scrollLayout = (PullToRefreshScrollView) rootView4.findViewById(R.id.que_fragment_scroll);
		pullScrollView.setOnRefreshListener(refreshListener);
		scrollView = (ScrollView) pullScrollView.getRefreshableView();
		zhikeListView = (ListViewScrollYZ) contentView.findViewById(R.id.listview);
		introLayout = (LinearLayout) contentView.findViewById(R.id.instro_layout);
		gridLayout = (LinearLayout) contentView.findViewById(R.id.gridview_layout);
		// contentView was inflated without a parent and becomes the scroll view's child; a
		// ScrollView accepts only one direct child.
		scrollView.addView(contentView);
		pullScrollView.setPullLoadEnabled(true);
		pullScrollView.setPullRefreshEnabled(true);
		pullScrollView.setLastUpdatedLabel(AppUtils.formatTimestamp(System
				.currentTimeMillis()));
		pullScrollView.setBackgroundColor(getResources().getColor(R.color.taoming));

		// 机构数据
		zhikeAdapter = new OrganizationGridAdapter(getHostActivity(), zhikeItems);
		zhikeListView.setAdapter(zhikeAdapter);
		zhikeListView.setOnItemClickListener(new SquareOrgItemClickListener(this));

		// The grid starts hidden; showGridLayout and showListLayout switch between it and the
		// question list.
		gridLayout.setVisibility(View.GONE);
		gridView = (MyGridView) contentView.findViewById(R.id.grid1);
		gridView.setOnItemClickListener(new SquareFieldItemClickListener(this));
		gridAdapter = new CoverGridAdapter(getHostActivity(), gridItems);
		gridView.setAdapter(gridAdapter);
		// 初始化数据
		loadPage(1);
		loadBanner();
		loadSquareList(1);
	}

	/**
	 * Waits 1000 ms, then runs SquareRefreshTask with the requested page number.
	 */
	void startRefresh(final int pageNum) {
		handler.postDelayed(new SquareRefreshTask(this,pageNum), 1000);
	}

	final void loadBanner() {
		NetCache netCache = new NetCache();
		netCache.sendRequest(ApiUrls.topSkillsUrl, new SquareFieldCallback(this));
	}

	/**
	 * The argument i does not affect the URL; it only goes to the callback. For example, zhikePage
	 * 2 requests organizationsUrl + "?page=2".
	 */
	void loadSquareList(int i) {
		String pageString = "?page=" + zhikePage;
		NetCache netCache = new NetCache();
		netCache.sendRequest(ApiUrls.organizationsUrl + pageString, new SquareOrgCallback(this,i));
	}

	/**
	 * Appends "page=" + squarePage directly to resolvedQuestionsUrl, so squarePage 3 gives
	 * resolvedQuestionsUrl + "page=3". flag goes to SquareListCallback unchanged.
	 */
	void loadPage(int flag) {
		String pageString = "page=" + squarePage;
		NetCache netCache = new NetCache();
		netCache.sendRequest(ApiUrls.resolvedQuestionsUrl + "" + pageString,
				new SquareListCallback(this,flag));
	}

	/**
	 * Stops both the header and footer animations, then stamps the header with the current time in
	 * month-day hour:minute form.
	 */
	final void onLoadComplete() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getResources().getString(
				R.string.xlistview_header_last_time)
				+ dateFormat.format(new Date(System.currentTimeMillis())));
	}

	@Override
	public void onRefresh() {
		// Refresh and load-more start 1000 ms later on the handler created in initViews.
		handler.postDelayed(new SquareRefreshRunnable(this), 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new SquareLoadMoreRunnable(this), 1000);
	}

	/**
	 * Both actions go to the same receiver, and only senders holding the JPush message permission
	 * are delivered. A single unregisterReceiver call in onDestroy removes both registrations.
	 */
	private void registerReceivers() {
		// showSquare
		IntentFilter receiverFilter = new IntentFilter();
		receiverFilter.addAction(FindFragment.REFRESH_SQUARE_SHOW_ACTION);
		getHostActivity().registerReceiver(receiver, receiverFilter, Permissions.JPushPermissions.JPUSH_MESSAGE, null);
		// gone
		IntentFilter receiverFilter2 = new IntentFilter();
		receiverFilter2.addAction(FindFragment.REFRESH_SQUARE_GONE_ACTION);
		getHostActivity().registerReceiver(receiver, receiverFilter2, Permissions.JPushPermissions.JPUSH_MESSAGE, null);
	}

	final void showGridLayout() {
		listView.setVisibility(View.GONE);
		gridLayout.setVisibility(View.VISIBLE);
	}

	final void showListLayout() {
		listView.setVisibility(View.VISIBLE);
		gridLayout.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		// Any exception during unregistering is swallowed so super.onDestroy still runs. Nulling
		// receiver makes a repeated call skip this block.
		try {
			if (receiver != null) {
				receiver.clearAbortBroadcast();
				getHostActivity().unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}
}
