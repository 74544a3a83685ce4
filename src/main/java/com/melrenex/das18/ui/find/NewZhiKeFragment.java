/*
 * Shows an organization list and a cover grid inside a pull-to-refresh scroll view, without the
 * question list or broadcast receivers. The root view is inflated once, cached, and detached from
 * any old parent on each onCreateView. initViews builds the content and then requests the banner
 * and the first organization page. Their callbacks receive this fragment and fill gridItems and
 * listItems.
 */
package com.melrenex.das18.ui.find;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.find.adapter.CoverGridAdapter;
import com.melrenex.das18.ui.find.adapter.OrganizationGridAdapter;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ListViewScrollYZ;
import com.melrenex.das18.utils.MyGridView;
import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshBase;
import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewZhiKeFragment extends BaseFragment {

	// 主界面内容
	private MyGridView gridView;
	private ListViewScrollYZ listView;
	LinearLayout introLayout;

	OrganizationGridAdapter listAdapter;
	CoverGridAdapter gridAdapter;

	List<Map<String, String>> gridItems = new ArrayList<Map<String, String>>();
	/**
	 * Both adapters hold these list instances, so callbacks must update them in place rather than
	 * reassign the fields.
	 */
	List<Map<String, String>> listItems = new ArrayList<Map<String, String>>();

	int totalPages;
	int page = 1;
	private View rootView5, contentView;
	private PullToRefreshScrollView pullScrollView;

	SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Caching means initViews and its two requests run only once per fragment instance.
		if (rootView5 == null) {
			rootView5 = inflater.inflate(R.layout.new_zhike_fragment, null);
			initViews();
		}
		ViewGroup parent = (ViewGroup) rootView5.getParent();
		if (parent != null) {
			parent.removeView(rootView5);
		}
		return rootView5;
	}

	@Override
	protected Activity getHostActivity() {
		return getActivity();
	}

	private void initViews() {

		// Created before anything else so delayLoad can post to it once initViews has run.
		handler = new Handler();
		needsRefresh = false;
		contentView = getActivity().getLayoutInflater().inflate(
				R.layout.find_zhike_layout, null);

		// The pull-to-refresh view is also stored in the inherited scrollLayout field.
		pullScrollView = scrollLayout = (PullToRefreshScrollView) rootView5.findViewById(R.id.que_fragment_scroll);
		pullScrollView.setOnRefreshListener(refreshListener);
		scrollView = (ScrollView) pullScrollView.getRefreshableView();
		listView = (ListViewScrollYZ) contentView.findViewById(R.id.listview);
		// The scroll view takes contentView as its only child, which is why contentView was
		// inflated without a parent.
		scrollView.addView(contentView);
		pullScrollView.setPullLoadEnabled(true);
		pullScrollView.setPullRefreshEnabled(true);
		pullScrollView.setLastUpdatedLabel(AppUtils.formatTimestamp(System
				.currentTimeMillis()));
		pullScrollView.setBackgroundColor(getResources().getColor(R.color.taoming));
		listAdapter = new OrganizationGridAdapter(getHostActivity(), listItems);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new ZhiKeOrgItemClickListener(this));

		introLayout = (LinearLayout) contentView.findViewById(R.id.instro_layout);
		gridView = (MyGridView) contentView.findViewById(R.id.grid1);
		gridView.setOnItemClickListener(new ZhiKeFieldItemClickListener(this));
		gridAdapter = new CoverGridAdapter(getHostActivity(), gridItems);
		gridView.setAdapter(gridAdapter);

		loadBanner();
		// Banner and list requests are sent without waiting for each other, so either response may
		// arrive first.
		loadZhikeList(1);
	}

	private PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new ZhiKeRefreshListener(this);
	
	
	/**
	 * Posts ZhiKeRefreshTask with pageNum to run 1000 ms later on the main-thread handler.
	 */
	void delayLoad(final int pageNum) {
		handler.postDelayed(new ZhiKeRefreshTask(this,pageNum), 1000);
	}

	final void loadBanner() {
		NetCache netCache = new NetCache();
		netCache.sendRequest(ApiUrls.topSkillsUrl, new ZhiKeFieldCallback(this));
	}

	/**
	 * The URL page comes from the page field, not from i, which only goes to ZhiKeOrgCallback. For
	 * example, page 3 requests organizationsUrl + "?page=3".
	 */
	void loadZhikeList(int i) {
		String pageString = "?page=" + page;

		NetCache netCache = new NetCache();
		netCache.sendRequest(ApiUrls.organizationsUrl + pageString, new ZhiKeOrgCallback(this,i));
	}
}
