/*
 * Lists questions, optionally filtered by field, in an XListView that supports refresh and
 * load-more. initViews wires the list and the reload button, checks the network and calls loadData
 * with mode 2. loadData builds the question search URL from pageNumber and fieldId and hands the
 * reply to ZhiKeAnswerCallback. onRefresh and onLoadMore post delayed tasks, and finishRefresh
 * resets the list's indicators and refresh label.
 */
package com.melrenex.das18.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.mine.myaskquestion.AskQuestionAdapter;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/***
 * 
 * 智客的回答列表界面
 * 
 */
public class ZhiKeAnswerActivity extends BaseActivity implements
		XListView.XListViewListener {

	TextView noAskText;
	LinearLayout noConLayout;
	private Button reloadButton;
	private XListView listView;
	AskQuestionAdapter answerAdapter;
	/**
	 * Rows shown through answerAdapter, which is built over this list.
	 */
	List<Map<String, String>> answerList = new ArrayList<Map<String, String>>();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Sent as the page query value in loadData.
	 */
	int pageNumber = 1;
	int totalPages;
	private String fieldId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhike_answer_layout);
		initViews();
	}

	private void initViews() {
		checkLogin = false;
		dateFormat.format(new Date(System.currentTimeMillis()));
		listView = (XListView) findViewById(R.id.listview);
		answerAdapter = new AskQuestionAdapter(getActivityContext(), answerList);
		listView.setAdapter(answerAdapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		noAskText = (TextView) findViewById(R.id.no_ask);
		listView.setOnItemClickListener(new ZhiKeAnswerItemClickListener(this));
		noConLayout = (LinearLayout) findViewById(R.id.no_con);
		reloadButton = (Button) findViewById(R.id.con_reload);
		reloadButton.setOnClickListener(new ZhiKeAnswerRefreshClickListener(
				this));
		// Offline, only the no-connection panel is shown; the list stays and loadData still runs.
		if (isNetworkAvailable(getActivityContext())) {
			noConLayout.setVisibility(View.GONE);
		} else {
			noConLayout.setVisibility(View.VISIBLE);
		}
		Intent in = getIntent();
		// Supplied by the hosting tab screen's bundle.
		fieldId = in.getStringExtra("field_id");
		loadData(2);
	}

	/****
	 * 请求获得最新的提问列表
	 * 
	 * @param loadModel
	 */
	void loadData(int loadModel) {

		// For example, page 3 with field "7" gives questionSearchUrl + "?page=3&skill_id=7", and
		// field "0" gives questionSearchUrl + "?page=3".
		String pageUrl = "?page=" + pageNumber;
		String allUrl = "";
		if (null != fieldId) {
			if (!fieldId.equals("0")) {
				String field_id = "&skill_id=" + fieldId;
				allUrl = ApiUrls.questionSearchUrl + pageUrl + field_id;
			} else {
				allUrl = ApiUrls.questionSearchUrl + pageUrl;
			}
		}
		NetCache netCache = new NetCache();
		netCache.sendRequest(allUrl, new ZhiKeAnswerCallback(this, loadModel));

	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	/**
	 * Stops both indicators and appends the current time, formatted as MM-dd HH:mm, to the
	 * last-refresh label.
	 */
	final void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getResources().getString(
				R.string.xlistview_header_last_time)
				+ dateFormat.format(new Date(System.currentTimeMillis())));
	}

	@Override
	public void onRefresh() {
		// Both gestures wait one second on the base class handler before their task runs.
		handler.postDelayed(new ZhiKeAnswerRefreshTask(this), 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new ZhiKeAnswerLoadMoreTask(this), 1000);
	}
}
