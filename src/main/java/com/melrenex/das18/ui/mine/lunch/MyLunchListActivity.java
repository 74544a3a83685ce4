/*
 * Shows a paged, pull-to-refresh list of lunches through LunchDetailAdapter. When the "is_falg"
 * extra is "1" it lists the lunches of the user given by "m_uid" and hides rightLayout; otherwise
 * it lists the signed-in user's own lunches using the private token from UserPrefs and an optional
 * state filter. Each onResume resets page to 1 and calls loadLunches, which builds the URL from
 * page, stateIndex and that mode and gives the response to MyLunchListCallback with the action
 * code. Refresh and load-more work is posted as runnables one second later, and finishRefresh
 * stops both list indicators and stamps the time.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.mine.lunch.adapter.LunchDetailAdapter;
import com.melrenex.das18.ui.mine.myaccount.FilterPopupWindow;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MyLunchListActivity extends BaseActivity implements
		View.OnClickListener, XListView.XListViewListener {
	private XListView listView;
	private TextView backText, titleText;
	private RelativeLayout backLayout, rightLayout;
	private ImageView addButton, selectButton;
	LinearLayout emptyLayout, noLunchLayout;
	private Button reloadButton;
	FilterPopupWindow selectPopup;
	/**
	 * Formats the "last updated" stamp with month, day, hours and minutes.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat(
			"MM-dd HH:mm");
	private UserInfo session;
	List<Map<String, String>> lunchList = new ArrayList<Map<String, String>>();
	LunchDetailAdapter adapter;
	/**
	 * page is the 1-based page put into the next request.
	 */
	int page = 1, totalPages;
	String isFlag = "";
	private String uid = "";
	int stateIndex = 0;
	// stateIndex 0 means no filter; otherwise it selects stateNames[stateIndex - 1]
	private String[] stateNames = { "pending", "booking", "expired",
			"finished" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_lunch_list);
		initViews();
	}

	private void initViews() {
		session = UserPrefs.getUserInfo(getActivityContext(),
				UserPrefs.USER_INFO_KEY);

		timeFormat.format(new Date(System.currentTimeMillis()));
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		this.setClickListener(backLayout);
		backText = (TextView) findViewById(R.id.head_layout_back);
		titleText = (TextView) findViewById(R.id.title);
		backText.setText("返回");
		rightLayout = (RelativeLayout) findViewById(R.id.btn_right);
		addButton = (ImageView) findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);

		selectButton = (ImageView) findViewById(R.id.btn_select);
		selectButton.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.all_zhike_listview);
		adapter = new LunchDetailAdapter(this, lunchList);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		emptyLayout = (LinearLayout) findViewById(R.id.no_con);
		noLunchLayout = (LinearLayout) findViewById(R.id.no_lunch_detail_lay);
		reloadButton = (Button) findViewById(R.id.con_reload);
		reloadButton.setOnClickListener(new MyLunchListRefreshClickListener(
				this));

		// Network is checked only once here; the empty layout with its reload button shows only if
		// offline at creation.
		if (isNetworkAvailable(getActivityContext())) {
			emptyLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
		}

		listView.setOnItemClickListener(new MyLunchListItemClickListener(this));
		listView.setOnTouchListener(new MyLunchListTouchListener(this));

		// The extra key is spelled "is_falg", so callers must use that exact key.
		isFlag = this.getIntent().getStringExtra("is_falg");
		uid = this.getIntent().getStringExtra("m_uid");
		this.getIntent().getStringExtra("name");

		if (isFlag != null && isFlag.equals("1")) {
			rightLayout.setVisibility(View.GONE);
		} else {
			rightLayout.setVisibility(View.VISIBLE);
		}
		titleText.setText("午餐定价");

		ProgressDialogHelper.getInstance().showProgress(this, "");
	}

	@Override
	protected void onResume() {
		// The page reset makes every return to this screen reload from the first page.
		checkLogin = false;
		noLunchLayout.setVisibility(View.GONE);
		page = 1;
		loadLunches(1);
		super.onResume();
	}

	/**
	 * E.g. own list, page 2, stateIndex 2: lunchesUrl +
	 * "?private_token=<token>&page=2&state=booking"; for another user: userPrefixUrl + uid +
	 * "/lunches?page=2", with stateIndex ignored. The action is passed unchanged to the callback.
	 */
	void loadLunches(int action) {
		String stateParam = "";
		if (stateIndex != 0) {
			stateParam = "&state=" + stateNames[stateIndex - 1];
		}
		String path;
		if (isFlag != null && isFlag.equals("1")) {
			// Here page opens the query with "?", while in the own-list branch the token takes "?"
			// and page follows with "&".
			String pageParam = "?" + "page=" + page;
			path = ApiUrls.userPrefixUrl + uid + "/lunches" + pageParam;
		} else {
			String pageParam = "&" + "page=" + page;
			String tokenParam = "?private_token=" + session.getPrivateToken();
			path = ApiUrls.lunchesUrl + tokenParam + pageParam + stateParam;
		}

		NetCache ac = new NetCache();
		ac.sendRequest(path, new MyLunchListCallback(this, action));
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	@Override
	public void onRefresh() {
		// The base class handler runs the refresh one second after the pull.
		handler.postDelayed(new MyLunchListRefreshRunnable(this), 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new MyLunchListLoadMoreRunnable(this), 1000);
	}

	/**
	 * Ends both the refresh and load-more animations, since either gesture may have started the
	 * load, then shows the current time.
	 */
	final void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("最后更新："
				+ timeFormat.format(new Date(System.currentTimeMillis())));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			openActivity(MyLunchAddActivity.class);
			break;
		case R.id.btn_select:
			// The filter popup is a toggle: it is built fresh with the current stateIndex on each
			// open, and a second tap dismisses it and drops the reference so the next open
			// reflects any new filter.
			if (selectPopup == null) {
				selectPopup = new FilterPopupWindow(getActivityContext(),
						stateIndex, 2);
				ColorDrawable dw = new ColorDrawable(getResources().getColor(
						R.color.taoming));
				selectPopup.setBackgroundDrawable(dw);
				selectPopup.setListener(new MyLunchListFilterListener(this));
				selectPopup.showAsDropDown(rightLayout, 0, 0);
			} else {
				selectPopup.dismiss();
				selectPopup = null;
			}

			break;
		}
	}
}
