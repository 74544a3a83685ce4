/*
 * Shows the comments a user has received, fetched page by page from the server into a scrolling
 * list. initViews reads the uid and image from the intent extras, builds the adapter over the
 * shared comments list and starts the first request. loadComments builds the URL and hands the
 * reply to ReceivedCommentCallback, which appends rows and advances page. A load-more request from
 * the list posts ReceivedLoadMoreTask after one second, and the retry button resets page to 1 so
 * that the callback clears the list first.
 */
package com.melrenex.das18.ui.mine.score;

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
import com.melrenex.das18.ui.mine.score.comment.ReceiveCommentAdapter;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 接收到的评论
 */
public class ReceivedCommentActivity extends BaseActivity implements XListView.XListViewListener{
	
	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}
	
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	
	/**
	 * Filled in place by ReceivedCommentCallback, which then notifies the adapter built over this
	 * list.
	 */
	List<Map<String, String>> comments = new ArrayList<Map<String, String>>();
	private XListView listView;
	ReceiveCommentAdapter adapter;
	
	private String uid = "";
	
	private UserInfo userSession;
	private RelativeLayout backLayout;
	private RelativeLayout topTitleLayout;

	/**
	 * Next page to request: starts at 1, is advanced by the callback after each accepted reply and
	 * is reset to 1 by the retry button.
	 */
	int page = 1;
	/**
	 * Set from the reply's total_pages on every successful non-empty reply.
	 */
	int totalPages;
	LinearLayout noContentLayout;
	private Button reloadButton;
	
	String answerImg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_comment_lay);
		
		initViews();
	}
	
	private void initViews() {
		checkLogin = false;
		userSession = UserPrefs.getUserInfo(getActivityContext(),
				UserPrefs.USER_INFO_KEY);
		
		Bundle bundle = this.getIntent().getExtras();
		uid = bundle.getString("uid");
		answerImg = bundle.getString("ansewr_img");
		listView = (XListView) findViewById(R.id.listview);
		adapter = new ReceiveCommentAdapter(
				getActivityContext(), comments);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		
		topTitleLayout = (RelativeLayout) findViewById(R.id.top_title_lay);
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(backLayout);

		titleView = (TextView) findViewById(R.id.head_layout_back);
		leftText = (TextView) findViewById(R.id.title);
		
		titleView.setText(getResources().getString(R.string.back));
		leftText.setText(getResources().getString(R.string.get_score));
		// The title bar is only made visible when viewing another user's comments; for a null uid
		// or the signed-in user's own uid, it keeps the visibility the layout gives it.
		if(uid == null || uid.equals(userSession.getUid())){
		}else{
			topTitleLayout.setVisibility(View.VISIBLE);
		}
		
		noContentLayout = (LinearLayout) findViewById(R.id.no_con);
		reloadButton = (Button) findViewById(R.id.con_reload);
		reloadButton.setOnClickListener(new ReceivedReloadClickListener(this));
		// The empty/retry panel is shown up front when there is no network, and the callback hides
		// it again on any non-empty reply.
		if (isNetworkAvailable(ReceivedCommentActivity.this)) {
			noContentLayout.setVisibility(View.GONE);
		}else{
			noContentLayout.setVisibility(View.VISIBLE);
		}
		
		ProgressDialogHelper.getInstance().showProgress(ReceivedCommentActivity.this, "");
		// Handle type 2 appends without clearing, which suits the list because it starts empty.
		loadComments(2);
	}
	
	void loadComments(int handleType){
		String url = ApiUrls.userPathUrl + uid + "/received_rates?";
		String param = "page=" + page;
		// The private token is only sent for the signed-in user's own uid: page 1 for that user
		// gives "/received_rates?page=1&private_token=…", while another user's list gets just
		// "page=1".
		if(uid!= null && uid.equals(userSession.getUid())){
			param = param + "&private_token=" + userSession.getPrivateToken();
		}
		url = url + param;
		new NetCache().sendRequest(url, new ReceivedCommentCallback(this, handleType));
	}
	
	final void onLoadFinished() {
		// Ends both the pull-down and the pull-up indicators and stamps the header with the
		// current time in MM-dd HH:mm form.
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
		handler.postDelayed(new ReceivedLoadMoreTask(this), 1000);
	}
	
}
