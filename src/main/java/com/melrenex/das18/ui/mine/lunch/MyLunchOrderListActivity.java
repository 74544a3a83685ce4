/*
 * Screen that lists the user's lunch orders page by page in a pull-to-refresh XListView,
 * optionally filtered by order state. Each resume resets page to 1 and calls loadData in replace
 * mode, while pull-down and pull-up post delayed runnables. loadData builds the query from the
 * saved private token, the page and the state filter, and passes the response with its mode to
 * MyLunchOrderListCallback. The package-private fields such as page, lunchList and totalPages are
 * reachable from the listener and callback classes built with this activity. The right header
 * button toggles a FilterPopupWindow whose choice goes to LunchStateSelectListener.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.mine.lunch.adapter.LunchOrderAdapter;
import com.melrenex.das18.ui.mine.myaccount.FilterPopupWindow;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MyLunchOrderListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	private RelativeLayout rightLayout;
	private TextView backText, titleText;
	private RelativeLayout backLayout;
	/**
	 * Next page to request; it is set back to 1 before every replace-mode load.
	 */
	int page = 1;
	private XListView listView;
	List<Map<String, String>> lunchList = new ArrayList<>();
	LunchOrderAdapter adapter;
	LinearLayout emptyLayout;
	LinearLayout noLunchDetailLayout;
	private UserInfo userInfo;
	private Button reloadButton;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	int totalPages;
	/**
	 * 0 means no state filter; 1 to 3 select states[stateIndex - 1], so 2 sends "&state=cancelled".
	 */
	int stateIndex = 0;
	private String[] states = {"pending", "cancelled", "finished"};
	FilterPopupWindow popup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_lunch_order_list);

		initView();
	}

	private void initView() {
		// userInfo is read once here and dereferenced in loadData, so it must be non-null by the
		// first resume.
		userInfo = UserPrefs.getUserInfo(getActivityContext(), UserPrefs.USER_INFO_KEY);
		dateFormat.format(new Date(System.currentTimeMillis()));
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(backLayout);
		backText = (TextView) findViewById(R.id.head_layout_back);
		titleText = (TextView) findViewById(R.id.title);
		backText.setText("返回");
		titleText.setText("我的订单");
		rightLayout = (RelativeLayout) findViewById(R.id.btn_right);
		rightLayout.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.all_zhike_listview);
		adapter = new LunchOrderAdapter(this, lunchList);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		emptyLayout = (LinearLayout) findViewById(R.id.no_con);
		noLunchDetailLayout = (LinearLayout) findViewById(R.id.no_lunch_detail_lay);
		reloadButton = (Button) findViewById(R.id.con_reload);
		reloadButton.setOnClickListener(new RefreshListClickListener(this));
		// The no-connection layout reflects the network state at creation time only; it is not
		// rechecked here on later loads.
		if (isNetworkAvailable(getActivityContext())) {
			emptyLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
		}
		listView.setOnItemClickListener(new LunchItemClickListener(this));
		listView.setOnTouchListener(new DismissPopupTouchListener(this));
		// The progress dialog goes up here, and the first load follows in onResume, which runs
		// after onCreate.
		ProgressDialogHelper.getInstance().showProgress(this, "");
	}

	@Override
	protected void onResume() {
		// Each return to the screen hides the no-orders layout and reloads from page 1.
		noLunchDetailLayout.setVisibility(View.GONE);
		page = 1;
		loadData(1);
		super.onResume();
	}

	void loadData(int mode) {
		String stateStr = "";
		if (stateIndex != 0) {
			// e.g. stateIndex 3 appends "&state=finished", and 0 appends nothing.
			stateStr = "&state=" + states[stateIndex - 1];
		}
		String pageStr = "&page=" + this.page;
		// The token is the first query parameter, so page and state follow with &, giving
		// LUNCH_ORDERS + "?private_token=<token>&page=1&state=pending".
		String tokenStr = new StringBuilder(String.valueOf("?private_token=")).append(this.userInfo.getPrivateToken()).toString();
		new NetCache().sendRequest(ApiUrls.LUNCH_ORDERS + tokenStr + pageStr + stateStr, new MyLunchOrderListCallback(this, mode));
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	@Override
	public void onRefresh() {
		// The reload is delayed by 1000 ms on the handler inherited from BaseActivity; onLoadMore
		// uses the same delay.
		this.handler.postDelayed(new RefreshListRunnable(this), 1000L);
	}

	@Override
	public void onLoadMore() {
		this.handler.postDelayed(new LoadMoreRunnable(this), 1000L);
	}

	/**
	 * Stops both the refresh and load-more indicators and stamps the header with the current time
	 * in MM-dd HH:mm form.
	 */
	final void onLoadFinished() {
		this.listView.stopRefresh();
		this.listView.stopLoadMore();
		this.listView.setRefreshTime(new StringBuilder(String.valueOf("最后更新：")).append(this.dateFormat.format(new Date(System.currentTimeMillis()))).toString());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_right:
				// The same button toggles the popup: a first tap builds it with the current
				// stateIndex and shows it below the button, and a second tap dismisses it and
				// drops the reference so the next tap builds a fresh one.
				if (this.popup == null) {
					this.popup = new FilterPopupWindow(getActivityContext(), this.stateIndex, 1);
					ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.taoming));
					this.popup.setBackgroundDrawable(dw);
					this.popup.setListener(new LunchStateSelectListener(this));
					this.popup.showAsDropDown(this.rightLayout, 0, 0);
					return;
				}
				this.popup.dismiss();
				this.popup = null;
				return;
			default:
				return;
		}
	}
}
