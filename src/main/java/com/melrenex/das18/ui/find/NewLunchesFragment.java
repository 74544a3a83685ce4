/*
 * Lists group lunches in a pull-to-refresh XListView that can load more pages, inside a root view
 * inflated once and reused. initViews creates its own Handler, builds the adapter over items,
 * shows the no-data layout when offline and loads page 1. onRefresh and onLoadMore post runnables
 * after one second, and finishLoading stops both indicators and stamps the refresh time. loadPage
 * requests the lunches URL paged by pageNumber and passes its page argument to the callback.
 */
package com.melrenex.das18.ui.find;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.square.adapter.SearchResultAdapter;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NewLunchesFragment extends BaseFragment implements XListView.IXListViewListener {
	
	private View rootView3;
	private Button reloadButton;
	private XListView listView;
	/**
	 * Created in initViews. The refresh and load-more callbacks rely on it, so they work only
	 * after the first onCreateView.
	 */
	private Handler handler;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	LinearLayout noDataLayout;
	SearchResultAdapter adapter;
	TextView noLunchText;
	/**
	 * pageNumber starts at 1 and is what loadPage puts into the URL. pageCount starts at 0.
	 */
	int pageNumber = 1, pageCount;

	@Override
	protected Activity getHostActivity() {
		return getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews runs only on first inflation, so listeners and the first load are not repeated
		// when the view is reused.
		if (rootView3 == null) {
			rootView3 = inflater.inflate(R.layout.new_lunches_fragment, null);
			initViews();
		}
		// The view is cached; detach it from its previous parent before reuse
		ViewGroup viewGroup = (ViewGroup) rootView3.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(rootView3);
		}
		return rootView3;
	}

	// Sets up the list and its empty and reload views, then loads the first page
	private void initViews() {
		// Sets the inherited needsRefresh flag to false before the views are set up.
		needsRefresh = false;
		dateFormat.format(new Date(System.currentTimeMillis()));
		handler = new Handler();
		listView = (XListView) rootView3.findViewById(R.id.listview);
		adapter = new SearchResultAdapter(getHostActivity(), items);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		
		noDataLayout = (LinearLayout) rootView3.findViewById(R.id.no_con);
		noLunchText = (TextView) rootView3.findViewById(R.id.no_lunch);
		reloadButton = (Button) rootView3.findViewById(R.id.con_reload);
		reloadButton.setOnClickListener(new NewLunchesRefreshClickListener(this));
		// The host activity is cast to Context for the inherited network check.
		if (isNetworkAvailable((Context) getHostActivity())) {
			noDataLayout.setVisibility(View.GONE);
		} else {
			noDataLayout.setVisibility(View.VISIBLE);
		}
		listView.setOnItemClickListener(new NewLunchesItemClickListener(this));
		loadPage(1);
	}
	
	public void loadPage(int page) {
		
		String url = "";
		// With pageNumber 3, the request goes to groupLunchesUrl + "?page=3". The page argument is
		// not used in the URL.
		String _page = "?page=" + pageNumber;
		url = ApiUrls.groupLunchesUrl + _page;
		NetCache cacheRequest = new NetCache();
		cacheRequest.sendRequest(url, new LunchesListCallback(this, page));
	}
	
	
	@Override
	public void onLoadMore() {
		// The runnable is posted on this fragment's own handler with a one-second delay.
		handler.postDelayed(new LunchesLoadMoreRunnable(this), 1000);
	}
	final void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// The header shows the resource prefix followed by the time in "MM-dd HH:mm" form.
		listView.setRefreshTime(getResources().getString(R.string.xlistview_header_last_time) + dateFormat.format(new Date(System.currentTimeMillis())));
	}
	@Override
	public void onRefresh() {
		handler.postDelayed(new LunchesRefreshRunnable(this), 1000);
	}
}
