/*
 * Lists the users linked to the signed-in user's license in a paged, pull-to-refresh list. It
 * keeps the state (users, page, totalPages, adapter, empty views) that AgentUsersCallback fills
 * and that the refresh, load-more and reload handlers reset. Each request sends the current page;
 * the callback decides whether to replace or append and advances page. Pull actions wait one
 * second on handler, and the indicators are stopped right after loadUsers returns.
 */
package com.melrenex.das18.ui.mine.lincenses;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.Article;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyAgentUsersActivity extends BaseActivity implements
		XListView.XListViewListener {

	private RelativeLayout backLayout;
	private TextView backText;
	private TextView titleText;
	private Button reloadButton;
	private XListView listView;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private UserInfo user2;
	private String num;
	/**
	 * The adapter shows this same list, so callbacks add to it and then notify the adapter.
	 */
	ArrayList<Article> users = new ArrayList<Article>();
	LinearLayout noContentLayout;
	/**
	 * Next page to request; starts at 1 and is advanced by the callback after each accepted
	 * response.
	 */
	int page = 1;
	int totalPages;
	AgentUserAdapter adapter;
	TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lunch_list_layout);
		initViews();
	}

	private void initViews() {
		user2 = UserPrefs.getUserInfo(getActivityContext(),
				UserPrefs.USER_INFO_KEY);

		dateFormat.format(new Date(System.currentTimeMillis()));
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(backLayout);
		backText = (TextView) findViewById(R.id.head_layout_back);
		titleText = (TextView) findViewById(R.id.title);

		backText.setText(getResources().getString(R.string.back));
		titleText.setText("关联用户");

		num = getIntent().getStringExtra("num");
		// The count from the "num" extra is added to the title unless it is null, empty or "0".
		if (num != null && !num.equals("") && !num.equals("0")) {
			titleText.setText("关联用户(" + num + ")");
		}
		emptyText = (TextView) findViewById(R.id.no_user_agent);
		listView = (XListView) findViewById(R.id.listview);

		adapter = new AgentUserAdapter(MyAgentUsersActivity.this, users);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);

		noContentLayout = (LinearLayout) findViewById(R.id.no_con);
		reloadButton = (Button) findViewById(R.id.con_reload);
		reloadButton.setOnClickListener(new ReloadClickListener(this));
		// The no-content panel is shown only when the network is down at creation.
		if (isNetworkAvailable(getActivityContext())) {
			noContentLayout.setVisibility(View.GONE);
		} else {
			noContentLayout.setVisibility(View.VISIBLE);
		}
		listView.setOnItemClickListener(new ItemClickListener(this));
		/********************* 数据加载 ****************************/
		ProgressDialogHelper.getInstance().showProgress(this, "");
		// The first load passes 2, so it appends rather than clears; the list is still empty here.
		loadUsers(2);

	}

	/**
	 * Builds the users URL from licenseDetailUrl, the user id, the private token and the current
	 * page, so page 2 ends with "&page=2"; requestPage only tells the callback whether to clear
	 * the list.
	 */
	public void loadUsers(final int requestPage) {
		StringBuilder builder = new StringBuilder();
		builder.append("&page=").append(page);
		new NetCache().sendRequest(
				ApiUrls.licenseDetailUrl + user2.getId() + "/users"
						+ "?private_token=" + user2.getPrivateToken()
						+ builder.toString(),
				new AgentUsersCallback(this, requestPage));
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new LoadMoreTask(this), 1000L);

	}

	/**
	 * Ends both refresh and load-more indicators and stamps the header with the current time as
	 * MM-dd HH:mm.
	 */
	final void stopLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getResources().getString(
				R.string.xlistview_header_last_time)
				+ dateFormat.format(new Date(System.currentTimeMillis())));
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new RefreshTask(this), 1000L);
	}
}
