/*
 * Lists questions fetched page by page from the recommended-questions endpoint in an XListView and
 * keeps that list in step with push broadcasts. Each resume reloads saved user info, registers the
 * receiver, requests page 1, and requests a count from the stats-reload endpoint. Network replies
 * go to separate callback classes that work on package-visible fields such as answerList, page and
 * adapter. Pull gestures post delayed tasks that either load the next page or reload the first. A
 * new-question broadcast fetches that one question, and a race broadcast from another user removes
 * matching entries.
 */
package com.melrenex.das18.ui.wqa.answer;

import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.Permissions;
import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.wqa.wise.adapter.WiseAdapter;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.mlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WiseManAnswerActivity extends BaseActivity implements XListView.XListViewListener {
	public static boolean isVisible = false;
	/** The refresh broadcast, as watched by BaseFragmentActivity. */
	public static final String ANSWER_REFRESH_ACTION = ACTION_REFRESH;
	private RelativeLayout backLayout;
	/**
	 * Set in initViews to the user's id.
	 */
	String privateToken;
	int totalCount;
	private Button reloadButton;
	private UserInfo userInfo;
	LinearLayout noConnectionLayout;
	TextView noAskInfoView;
	WiseAdapter adapter;

	private XListView listView;
	boolean isResumed = false;
	/**
	 * Given to the WiseAdapter at creation; the race handler removes entries from this same list
	 * and then notifies the adapter.
	 */
	List<Map<String, String>> answerList = new ArrayList<Map<String, String>>();
	/**
	 * The next page number to request; onResume resets it to 1.
	 */
	int page = 1;
	/**
	 * Produces stamps such as "03-07 14:05" for the last-refresh label.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wisemananswer_layout);
		initViews();
	}

	private void initViews() {
		noAskInfoView = (TextView) findViewById(R.id.no_ask_info);
		userInfo = UserPrefs.getUserInfo(getActivityContext(), UserPrefs.USER_INFO_KEY);
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);

		titleView = (TextView) findViewById(R.id.head_layout_back);

		backLayout.setOnClickListener(new CloseClickListener(this));
		leftText = (TextView) findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.back));
		leftText.setText(getResources().getString(R.string.answer_fragment_wisem));

		noConnectionLayout = (LinearLayout) findViewById(R.id.no_con);
		reloadButton = (Button) findViewById(R.id.con_reload);
		reloadButton.setOnClickListener(new RefreshClickListener(this));

		// Checked only once here, so this visibility reflects the connection state at creation.
		if (isNetworkAvailable(getActivityContext())) {
			noConnectionLayout.setVisibility(View.GONE);
		} else {
			noConnectionLayout.setVisibility(View.VISIBLE);
		}
		
		adapter = new WiseAdapter(this, answerList);
		listView = (XListView) findViewById(R.id.listview);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setAdapter(adapter);
		Drawable drawable = getResources().getDrawable(R.color.home_bg);
		listView.setDivider(drawable);
		// Rows are separated by a 16-pixel gap filled with the home background colour.
		listView.setDividerHeight(16);

		privateToken = userInfo.getUserId();

		ProgressDialogHelper.getInstance().showProgress(this, "");
	}

	/**
	 * The query string uses the page field, not currentPage, and currentPage only goes to
	 * QuestionListCallback, so callers keep the two equal, as onResume does with page = 1 before
	 * loadPage(1).
	 */
	void loadPage(final int currentPage) {
		String pageInfo = "page=" + page;
		String token = "private_token=" + userInfo.getPrivateToken();
		new NetCache().sendRequest(ApiUrls.recommendedQuestionsUrl + pageInfo + "&" + token, new QuestionListCallback(this, currentPage));
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
	}

	@Override
	public void finish() {
		try {
			if (receiver != null) {
				receiver.clearAbortBroadcast();
				unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Exception e) {
			receiver = null;
		}

		isVisible = false;
		super.finish();
	}

	@Override
	protected void onResume() {
		// This runs before userInfo is reloaded below, so it uses the user info from initViews or
		// from the previous resume.
		loadNewCount();
		isResumed = true;
		userInfo = UserPrefs.getUserInfo(getActivityContext(), UserPrefs.USER_INFO_KEY);
		if (adapter != null) {
			adapter.setUser(userInfo);
		}
		// Stores "false" under a key made from a fixed prefix plus the user id.
		UserPrefs.saveString(this, "name_new_wiseman_question" + userInfo.getUserId(), "false");
		super.onResume();
		isVisible = true;
		onLogin();
		// Every resume starts again from the first page.
		page = 1;
		loadPage(1);
	}

	@Override
	protected void onLogin() {
		if (active) {
			if (receiver != null) {
				unregisterReceiver(receiver);
				receiver.clearAbortBroadcast();
				receiver = null;
			}
			receiver = new DataReceiver();
			IntentFilter intentFilter = new IntentFilter(LOGIN_ACTION);
			intentFilter.addAction(RACE_QUESTION_ACTION);
			intentFilter.addAction(NEW_QUESTION_ACTION);
			// Three actions are filtered, and only senders holding the push-message permission can
			// deliver them.
			registerReceiver(receiver, intentFilter, Permissions.JPushPermissions.JPUSH_MESSAGE, null);
			active = false;
		}
	}

	@Override
	protected void onNewQuestionReceived(String data) {
		try {
			// The payload must be JSON with a question_id; otherwise the exception is printed and
			// nothing is fetched or counted.
			final String question_id = new JSONObject(data).getString("question_id");
			loadQuestion(question_id);
			loadNewCount();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRaceQuestionReceived(String data) {
		try {
			final JSONObject json = new JSONObject(data);
			String question_id = json.getString("question_id");
			// A race by the current user leaves the list untouched; only another user's race
			// removes entries and reloads the count.
			if (!json.getString("user_id").equals(userInfo.getUserId())) {
				for (int i = 0; i < answerList.size(); i++) {
					if (answerList.get(i).get("question_id").equals(question_id)) {
						answerList.remove(i);
						// Stepping back rechecks the entry that shifted into slot i. For ids [a,
						// b, b] and question b: i=1 removes one b, i returns to 1 after the
						// increment, and the second b is removed, leaving [a].
						i--;
						adapter.notifyDataSetChanged();
					}
				}
				loadNewCount();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops both the refresh and the load-more indicators, whichever is running, and labels the
	 * refresh with the current device time.
	 */
	final void onRefreshDone() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getResources().getString(R.string.xlistview_header_last_time) + timeFormat.format(new Date(System.currentTimeMillis())));
	}

	@Override
	public void onLoadMore() {
		// After a one-second delay, the next-page task runs on the activity's handler.
		handler.postDelayed(new LoadNextPageTask(this), 1000);
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new ReloadFirstPageTask(this), 1000);
	}

	/**
	 * The reply goes to UnraceCountCallback. This runs on resume and after each new-question
	 * broadcast or race broadcast from another user.
	 */
	private void loadNewCount() {
		// 加载额外的用户信息.
		new NetCache().sendRequest(ApiUrls.userStatsReloadUrl + "private_token=" + userInfo.getPrivateToken(), new UnraceCountCallback(this));
	}

	/**
	 * Fetches a single question by id, with the token appended to the path as a query string, and
	 * hands the reply to NewQuestionCallback.
	 */
	private void loadQuestion(String question_id) {
		String token = "private_token=" + userInfo.getPrivateToken();
		new NetCache().sendRequest(ApiUrls.questionPathUrl + question_id + "?" + token, new NewQuestionCallback(this));
	}
}
