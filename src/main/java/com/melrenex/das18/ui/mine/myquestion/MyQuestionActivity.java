package com.melrenex.das18.ui.mine.myquestion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.melrenex.das18.ui.mine.myaskquestion.AskQuestionAdapter;
import com.melrenex.das18.ui.square.content.SquareContentActivity;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Lists the resolved questions asked by the user whose uid is passed in the intent (the
 * counterpart of MyAskQusetionActivity, which lists the answers). Pages load through
 * QuestionsCallback; page is the next page to request.
 */
public class MyQuestionActivity extends BaseActivity implements XListView.XListViewListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private XListView listView;
	AskQuestionAdapter adapter;
	TextView noQuestionView;
	LinearLayout noContentLayout;
	List<Map<String, String>> questions = new ArrayList<Map<String, String>>();
	/** Advanced by QuestionsCallback after a page inside total_pages is added. */
	int page = 1;
	int totalPages;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private UserInfo userInfo;
	private String uid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_myquestion);
		initViews();
	}

	private void initViews() {
		checkLogin = false;
		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(backLayout);
		((TextView) findViewById(R.id.head_layout_back)).setText(getResources().getString(R.string.back));
		TextView titleText = (TextView) findViewById(R.id.title);

		userInfo = UserPrefs.getUserInfo(this, UserPrefs.USER_INFO_KEY);
		listView = (XListView) findViewById(R.id.listview);
		adapter = new AskQuestionAdapter(this, questions);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setOnItemClickListener(this);
		noQuestionView = (TextView) findViewById(R.id.no_question);
		noContentLayout = (LinearLayout) findViewById(R.id.no_con);
		Button reloadButton = (Button) findViewById(R.id.con_reload);
		reloadButton.setOnClickListener(this);
		noContentLayout.setVisibility(isNetworkAvailable(this) ? View.GONE : View.VISIBLE);

		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		String userName = intent.getStringExtra("name");
		// The count of anonymous questions, which other users don't see; absent on one's own list.
		int hiddenCount = intent.getIntExtra("num", 0);
		if (isOwnList()) {
			titleText.setText("我的提问");
		} else {
			titleText.setText(userName + "的提问");
		}
		ProgressDialogHelper.getInstance().showProgress(this, "");
		loadQuestions(2);
		if (hiddenCount > 0) {
			showToast("该用户有" + hiddenCount + "条匿名的提问");
		}
	}

	private boolean isOwnList() {
		return uid != null && uid.equals(userInfo.getUid());
	}

	/**
	 * refreshType 1 makes the callback clear the list first; any other value appends. The private
	 * token goes along only for one's own list.
	 */
	void loadQuestions(int refreshType) {
		String url = ApiUrls.usersUrl + uid + "/questions/ask?state=resolved&page=" + page;
		if (isOwnList()) {
			url = url + "&private_token=" + userInfo.getPrivateToken();
		}
		new NetCache().sendRequest(url, new QuestionsCallback(this, refreshType));
	}

	/** Stops the pull spinners and stamps the refresh time. */
	void stopRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getResources().getString(R.string.xlistview_header_last_time)
				+ dateFormat.format(new Date(System.currentTimeMillis())));
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				loadQuestions(1);
				stopRefreshing();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadQuestions(2);
				stopRefreshing();
			}
		}, 1000);
	}

	/** Opens the chat room of the tapped question; row 0 of the XListView is its header. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - 1;
		if (index >= 0 && index < questions.size()) {
			Map<String, String> row = questions.get(index);
			Intent intent = new Intent();
			intent.putExtra("roomid", row.get("room_id"));
			intent.putExtra("role", row.get("askid"));
			intent.putExtra("ask_img", row.get("ask_img"));
			intent.putExtra("privacy", row.get("privacy"));
			openActivityWithIntent(SquareContentActivity.class, intent);
		}
	}

	/** The reload button: the list again from page 1. */
	@Override
	public void onClick(View v) {
		page = 1;
		loadQuestions(1);
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}
}
