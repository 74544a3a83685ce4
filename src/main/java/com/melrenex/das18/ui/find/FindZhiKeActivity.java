/*
 * Lists search results for a field in a pull-to-refresh XListView that can load more pages.
 * initViews attaches the adapter over items, shows the no-data layout when offline, reads the
 * field_id extra and loads page 1. onRefresh and onLoadMore post tasks to the inherited handler
 * after one second. finishLoading stops both indicators and stamps the refresh time. loadPage puts
 * pageNumber into the URL and hands its page argument to the callback.
 */
package com.melrenex.das18.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.Article;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.find.adapter.ZhikeListAdapter;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FindZhiKeActivity extends BaseActivity implements XListView.IXListViewListener {
	ZhikeListAdapter adapter;
	LinearLayout noDataLayout;
	private Button reloadButton;
	private XListView listView;
	ArrayList<Article> items = new ArrayList<Article>();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * pageNumber starts at 1 and is what loadPage puts into the URL. pageCount starts at 0.
	 */
	int pageNumber = 1, pageCount;
	private String fieldId = "";
	
	@Override
	protected BaseActivity getActivityContext() {
		return FindZhiKeActivity.this;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.institution_answer_layout);
		checkLogin = false;
		initViews();
	}

	private void initViews() {
		
		dateFormat.format(new Date(System.currentTimeMillis()));
		
		listView = (XListView) findViewById(R.id.all_zhike_listview);
		adapter = new ZhikeListAdapter(this, items, true);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		
		noDataLayout = (LinearLayout) findViewById(R.id.no_con);
		reloadButton = (Button) findViewById(R.id.con_reload);
		reloadButton.setOnClickListener(new FindZhiKeRefreshClickListener(this));
		if (isNetworkAvailable(this.getActivityContext())) {
			noDataLayout.setVisibility(View.GONE);
		} else {
			noDataLayout.setVisibility(View.VISIBLE);
		}
		
		listView.setOnItemClickListener(new FindZhiKeItemClickListener(this));
		
		Intent intent = this.getIntent();
		// getStringExtra yields null when the extra is absent. loadPage then leaves the URL as an
		// empty string and still sends the request.
		fieldId = intent.getStringExtra("field_id");
		
		loadPage(1);
	}
	
	final void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// The header shows the resource prefix followed by the time in "MM-dd HH:mm" form.
		listView.setRefreshTime(getResources().getString(R.string.xlistview_header_last_time) + dateFormat.format(new Date(System.currentTimeMillis())));
	}

	
	@Override
	public void onRefresh() {
		// The task runs one second later on the handler inherited from BaseActivity.
		handler.postDelayed(new FindZhiKeRefreshTask(this), 1000);
	}

	@Override
	public void onLoadMore() {
		
		handler.postDelayed(new FindZhiKeLoadMoreTask(this), 1000);
	}
	
	public void loadPage(int page) {
		String url = "";
		String _page = "?page=" + pageNumber;
		String skill = "";
		// A field id of "0" means no field filter
		if (fieldId != null) {
			if (!fieldId.equals("0")) {
				// With fieldId "12" and pageNumber 2, the URL is userSearchByNameUrl +
				// "?page=2&skill_id=12".
				skill = "&" + "skill_id" + "=" + fieldId;
				url = ApiUrls.userSearchByNameUrl + _page + skill;
			}else {
				url = ApiUrls.userSearchByNameUrl + _page;
			}
		}
		NetCache cacheRequest = new NetCache();
		cacheRequest.sendRequest(url, new FindZhiKeCallback(this, page));
	}
}
