/*
 * Searches for people by nickname and lists the results in an XListView that pages on pull-up. The
 * right button trims the typed text into keyword and calls loadData(1). Load-more waits one
 * second, then a runnable continues with the stored keyword. loadData sends a GET through NetCache
 * to a SearchNameCallback, which is given the operation code. onLoadComplete stops both list
 * indicators and stamps the refresh time. keyword and pageIndex are kept on the activity and
 * shared with those helpers.
 */
package com.melrenex.das18.ui.wqa.question;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.Article;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.wqa.question.adapter.ZhikeListAdapter;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SerchZhikeNameActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	EditText searchEdit;
	private RelativeLayout backLayout;
	private RelativeLayout rightButton;
	ZhikeListAdapter zhikeAdapter;
	ArrayList<Article> zhikeList = new ArrayList<Article>();
	private XListView zhikeListView;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	ImageView deleteImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_zhike_name_layout);
		checkLogin = false;
		initViews();
	}

	private void initViews() {
		dateFormat.format(new Date(System
				.currentTimeMillis()));
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(backLayout);
		
		rightButton = (RelativeLayout) findViewById(R.id.btn_right);
		rightButton.setOnClickListener(this);
		
		deleteImage = (ImageView) findViewById(R.id.delete_img);
		deleteImage.setOnClickListener(this);
		
		searchEdit = (EditText) findViewById(R.id.serch_edit);
		// SearchNameTextWatcher gets the activity, so it can reach deleteImage and searchEdit
		// through their package-private fields.
		searchEdit.addTextChangedListener(new SearchNameTextWatcher(this));
		
		// Keeps the soft keyboard shown for typing. The touch listener set on the list further
		// down is given the activity so it can hide the keyboard.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		zhikeListView = (XListView) findViewById(R.id.serch_zhike_name);
		zhikeAdapter = new ZhikeListAdapter(this, zhikeList, true);
		
		
		zhikeListView.setAdapter(zhikeAdapter);
		zhikeListView.setXListViewListener(this);
		zhikeListView.setPullLoadEnable(true);
		// Only load-more is offered. Pull-to-refresh is turned off, so onRefresh is reached only
		// if something else enables it.
		zhikeListView.setPullRefreshEnable(false);
		zhikeListView.setOnItemClickListener(new SearchResultItemClickListener(this));
		zhikeListView.setOnTouchListener(new HideKeyboardTouchListener(this));
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}
	
	/**
	 * Saved when a search starts, so later pages ask for the same keyword even after the text box
	 * changes.
	 */
	String keyword = "";
	int totalCount ;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			keyword = searchEdit.getText().toString().trim();
			// A box that is empty or holds only spaces trims to "", so it shows a hint and sends
			// no request.
			if (keyword != null && keyword.length() == 0){
				showToast("请输入智客昵称搜索");
				return;
			}
			loadData(1);
			break;
		// Clears the box and resets paging to 1, but leaves keyword as it was. A load-more after
		// this still searches for the old keyword.
		case R.id.delete_img:
			pageIndex = 1;
			searchEdit.setText("");
			deleteImage.setVisibility(View.GONE);
		default:
			break;
		}
	}
	
	int pageIndex = 1;
	
	/**
	 * Operation 1 starts over at page 1. Any other code keeps the current pageIndex. With
	 * pageIndex 3 and operation 2, the URL is userSearchUrl followed by "page=3". The operation
	 * code goes to SearchNameCallback.
	 */
	public void loadData(final int operation) {
		if (operation == 1) {
			pageIndex = 1;
		}
		// The keyword goes as a param, which the client encodes after the URL itself.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("keyword", keyword);

		String page = "page=" + pageIndex;
		String url = ApiUrls.userSearchUrl + page;
		NetCache cache = new NetCache();
		cache.sendGet(url, params, new SearchNameCallback(this, operation));
	}

	/**
	 * Stops both the refresh and load-more indicators, whichever one is running. The header then
	 * shows the last-time label followed by the current time, in month-day hour:minute form.
	 */
	final void onLoadComplete() {
		zhikeListView.stopRefresh();
		zhikeListView.stopLoadMore();
		zhikeListView.setRefreshTime(getResources().getString(R.string.xlistview_header_last_time)
				+ dateFormat.format(new Date(System.currentTimeMillis())));
	}
	
	@Override
	public void onRefresh() {
		// Waits 1000 ms on the inherited handler before reloading, so the pull animation is
		// visible for at least one second.
		handler.postDelayed(new SearchReloadRunnable(this), 1000);
	}

	@Override
	public void onLoadMore() {
		// Uses the same one-second delay before SearchLoadMoreRunnable asks for more results with
		// the stored keyword.
		handler.postDelayed(new SearchLoadMoreRunnable(this), 1000);
	}

}
