/*
 * Shows the comments a user has sent, requested page by page from the sent_rates endpoint into a
 * list, in the same pattern as the received list. initViews builds SecondCommentAdapter over the
 * shared comments list and fires the first request. SendCommentCallback appends rows and advances
 * page, load-more goes through SendLoadMoreTask after one second, and the retry button reloads
 * from page 1. Unlike the received list, no private token is sent and the title bar is not
 * touched.
 */
package com.melrenex.das18.ui.mine.score;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.mine.score.comment.SecondCommentAdapter;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 发出的评价
 */
public class SendCommentActivity extends BaseActivity implements XListView.XListViewListener{
	
	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}
	
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	
	List<Map<String, String>> comments = new ArrayList<Map<String, String>>();
	private XListView listView;
	SecondCommentAdapter adapter;
	
	private String uid = "";
	
	int page = 1;
	int totalPages;
	LinearLayout noContentLayout;
	private Button reloadButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_comment_lay);

		initViews();
	}

	private void initViews() {
		listView = (XListView) findViewById(R.id.listview);
		adapter = new SecondCommentAdapter(
				getActivityContext(), comments);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		
		noContentLayout = (LinearLayout) findViewById(R.id.no_con);
		reloadButton = (Button) findViewById(R.id.con_reload);
		reloadButton.setOnClickListener(new SendReloadClickListener(this));
		if (isNetworkAvailable(SendCommentActivity.this)) {
			noContentLayout.setVisibility(View.GONE);
		}else{
			noContentLayout.setVisibility(View.VISIBLE);
		}
		Bundle bundle = this.getIntent().getExtras();
		// Read after the network check but before the first request, which builds the URL from it.
		uid = bundle.getString("uid");

		ProgressDialogHelper.getInstance().showProgress(SendCommentActivity.this, "");
		// Handle type 2 appends without clearing, which suits the list because it starts empty.
		loadComments(2);
	}
	
	void loadComments(int handleType){
		String param = "page=" + page;
		// Page 2, for example, gives userPathUrl + uid + "/sent_rates?page=2"; no token is added,
		// whoever the user is.
		String url = ApiUrls.userPathUrl + uid + "/sent_rates?" + param;
		new NetCache().sendRequest(url, new SendCommentCallback(this, handleType));
	}
	
	final void onLoadFinished() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getResources().getString(R.string.xlistview_header_last_time) + dateFormat.format(new Date(System.currentTimeMillis())));
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The one-second delay runs through the handler inherited from BaseActivity.
		handler.postDelayed(new SendLoadMoreTask(this), 1000);
	}
}
