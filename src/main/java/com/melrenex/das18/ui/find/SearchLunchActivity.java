/*
 * Searches by keyword and lists the results in an XListView with load-more enabled and
 * pull-to-refresh disabled. The right button reads and trims the typed keyword, refuses an empty
 * one, resets page to 1 and calls loadSearchResult. That method shows a progress dialog and sends
 * a GET request whose callback receives this activity and the caller's flag. Refresh and load-more
 * post their tasks to the inherited handler with a one-second delay.
 */
package com.melrenex.das18.ui.find;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.square.adapter.SearchResultAdapter;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SearchLunchActivity extends BaseActivity implements
		View.OnClickListener, XListView.XListViewListener {

	TextView noResultText;
	private TextView searchInfoText;
	private RelativeLayout backLayout, rightButton;
	ImageView deleteImage;

	EditText searchEdit;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	SearchResultAdapter resultAdapter;
	private XListView resultListView;
	/**
	 * resultAdapter holds this list instance, so result callbacks must fill it in place.
	 */
	List<Map<String, String>> resultItems = new ArrayList<Map<String, String>>();

	int totalCount;
	/**
	 * Starts at 1, is reset to 1 for each new search or clear, and is read by loadSearchResult
	 * when it builds the URL.
	 */
	int page = 1;
	String keyword = "";
	private String categoryId = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_serch_lunch_layout);
		checkLogin = false;
		initViews();
	}

	private void initViews() {
		noResultText = (TextView) findViewById(R.id.no_serch_resurt);
		searchInfoText = (TextView) findViewById(R.id.serch_info);
		dateFormat.format(new Date(System.currentTimeMillis()));

		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(backLayout);

		rightButton = (RelativeLayout) findViewById(R.id.btn_right);
		rightButton.setOnClickListener(this);

		deleteImage = (ImageView) findViewById(R.id.delete_img);
		deleteImage.setOnClickListener(this);

		searchEdit = (EditText) findViewById(R.id.serch_edit);
		searchEdit.addTextChangedListener(new SearchLunchTextWatcher(this));

		resultListView = (XListView) findViewById(R.id.serch_zhike_name);
		resultAdapter = new SearchResultAdapter(getActivityContext(),
				resultItems);
		resultListView.setAdapter(resultAdapter);
		resultListView.setXListViewListener(this);
		resultListView.setPullLoadEnable(true);
		// Only pull-up load-more is active, so onRefresh is reached only if something else
		// triggers it.
		resultListView.setPullRefreshEnable(false);
		resultListView
				.setOnItemClickListener(new SearchLunchItemClickListener(this));
		resultListView.setOnTouchListener(new SearchLunchTouchListener(this));
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			keyword = searchEdit.getText().toString().trim();
			// trim never returns null, so this catches only an empty or all-whitespace entry. It
			// shows a prompt and sends no request.
			if (keyword != null && keyword.length() == 0) {
				showToast("请输入智客的昵称");
				return;
			}
			searchInfoText.setVisibility(View.GONE);
			// A new keyword always starts from the first page.
			page = 1;
			loadSearchResult(1);
			break;
		// Clears the text and hides the delete icon, but leaves the current results and keyword in
		// place until the next search.
		case R.id.delete_img:
			page = 1;
			searchEdit.setText("");
			deleteImage.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * The page goes into the URL and the keyword into the request parameters. For example, page 2
	 * and keyword "abc" call lunchSearchListUrl + "?page=2" with keyword=abc. i is passed to
	 * SearchLunchCallback unchanged.
	 */
	public void loadSearchResult(int i) {
		String pageString = "?page=" + page;
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("keyword", keyword);
		ProgressDialogHelper.getInstance().showProgress(getActivityContext(), "");
		NetCache netCache = new NetCache();
		String orgSearchUrl = ApiUrls.lunchSearchListUrl + pageString;
		netCache.sendGet(orgSearchUrl, params,
				new SearchLunchCallback(this,i));
	}

	/**
	 * Stops both list animations and stamps the header with the current time in month-day
	 * hour:minute form.
	 */
	final void onLoadComplete() {
		resultListView.stopRefresh();
		resultListView.stopLoadMore();
		resultListView.setRefreshTime(getResources().getString(
				R.string.xlistview_header_last_time)
				+ dateFormat.format(new Date(System.currentTimeMillis())));
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new SearchLunchRefreshTask(this), 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new SearchLunchLoadMoreTask(this), 1000);
	}
}
