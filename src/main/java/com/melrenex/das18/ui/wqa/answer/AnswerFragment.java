package com.melrenex.das18.ui.wqa.answer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrenex.das18.BaseFragmentActivity;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.cache.CacheManager;
import com.melrenex.das18.utils.json.JsonUtils;
import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshBase;
import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the host activity's primary list in answerListView and the loader's question list in
 * finishedListView, both inside one pull-to-refresh scroll view.
 */
public class AnswerFragment extends BaseFragment {

	public final static int REQUEST_CODE_CHAT = 10001;

	com.melrenex.das18.model.UserInfo userInfo;

	private View rootView8;

	private ListView answerListView;

	com.melrenex.das18.ui.wqa.question.adapter.AnswerListAdapter questionAdapter;
	private com.melrenex.das18.ui.wqa.answer.adapter.AnswerListAdapter answerAdapter;

	ListView finishedListView;

	com.melrenex.das18.ui.wqa.answer.reply.AnswerListModel answerLoader;

	private Thread refreshThread;
	private boolean isResumed = false;

	List<Map<String, String>> answerList = new ArrayList<Map<String, String>>();

	private int refreshInterval = 20000;

	private String currentType = "0";

	private boolean firstLoad = true;

	private PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new AnswerRefreshListener(
			this);

	com.melrenex.das18.ui.wqa.answer.reply.AnswerListModel.LoadCallback loadCallback = new AnswerLoadCallback(
			this);

	@Override
	protected Activity getHostActivity() {
		return getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			// The root view is inflated once and reused. It is detached from its old parent before
			// being returned, because a view can have only one parent and the new container would
			// throw when adding it.
			if (rootView8 == null) {
				rootView8 = inflater.inflate(R.layout.ans_fragment, null);
				initViews();
			}
			ViewGroup parent = (ViewGroup) rootView8.getParent();
			if (parent != null) {
				parent.removeView(rootView8);
			}
		} catch (Exception e) {

		}
		return rootView8;
	}

	/**
	 * Views come from two trees: the pull-to-refresh container and empty-state layout from
	 * rootView8, and the lists and the "more" row from the content layout, which is then put
	 * inside the scroll view. This runs only on the first inflation.
	 */
	private void initFinishedView() {
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.question_fragment_content, null);
		((TextView) rootView.findViewById(R.id.question_fragment_text1))
				.setText("进行中的回答");
		((TextView) rootView.findViewById(R.id.question_fragment_text2))
				.setText("已结束的回答");

		scrollLayout = (PullToRefreshScrollView) rootView8
				.findViewById(R.id.que_fragment_scroll);
		contentLayout = (RelativeLayout) rootView
				.findViewById(R.id.question_fragment_layout_more);
		loadingLayout = (RelativeLayout) rootView8
				.findViewById(R.id.no_question_msg);

		scrollLayout.setOnRefreshListener(refreshListener);

		scrollView = scrollLayout.getRefreshableView();
		answerListView = (ListView) rootView
				.findViewById(R.id.que_fragment_listviewscrollyz);
		finishedListView = (ListView) rootView
				.findViewById(R.id.que_over_fragment_listviewscrollyz);
		// A ScrollView takes a single direct child, so this must not run twice.
		scrollView.addView(rootView);

		scrollLayout.setPullLoadEnabled(false);
		scrollLayout.setPullRefreshEnabled(true);
		scrollLayout.setBackgroundColor(getResources().getColor(
				R.color.home_bg));
		scrollLayout.setLastUpdatedLabel(AppUtils
				.formatTimestamp(System.currentTimeMillis()));

		// The loader is created once, and only with a private token. Without a token,
		// finishedListView gets no adapter and every answerLoader call below needs one. G()
		// repeats this check in case a token appears later.
		if (answerLoader == null
				&& LoginManager.getInstance(getActivity())
						.hasPrivateToken()) {
			answerLoader = new com.melrenex.das18.ui.wqa.answer.reply.AnswerListModel();
			answerLoader.loadAnswers(getHostActivity(), loadCallback);
		}
	}

	private void initViews() {
		initFinishedView();
		bottomLayout = (RelativeLayout) rootView8
				.findViewById(R.id.no_net_error);
		actionButton = (Button) rootView8.findViewById(R.id.no_net_error_load);
		userInfo = UserPrefs.getUserInfo(
				getHostActivity(), UserPrefs.USER_INFO_KEY);// 获取用户信息

		// A null or "0" flag hides the in-progress list. The data is still loaded by the call
		// below either way.
		if (userInfo.getAnswerEnabled() != null) {
			if (userInfo.getAnswerEnabled().equals("0")) {
				answerListView.setVisibility(View.GONE);
			} else {
				loadAnswers();
			}
		} else {
			answerListView.setVisibility(View.GONE);
		}

		loadAnswers();
	}

	/**
	 * Position 0 opens the recommended-questions screen. Every other row opens chat with its map
	 * fields as extras, under the same keys.
	 */
	public void onItemClick(int position) {

		if (position == 0) {

			openActivity(WiseManAnswerActivity.class);
		} else {

			String roomId = answerList.get(position).get("room_id");

			Intent intent = new Intent();
			intent.putExtra("room_id", roomId);
			intent.putExtra("other_uid", answerList.get(position).get(
					"other_uid"));
			intent.putExtra("title", answerList.get(position).get("title"));
			intent.putExtra("c_time", answerList.get(position).get("c_time"));
			intent.putExtra("category_id", answerList.get(position).get(
					"category_id"));
			intent.putExtra("isfinish",
					answerList.get(position).get("isfinish"));
			intent.putExtra("otherclinet_id",
					answerList.get(position).get("otherclinet_id"));
			intent.putExtra("role", answerList.get(position).get("role"));
			intent.putExtra("other_img", answerList.get(position)
					.get("other_img"));
			intent.putExtra("other_name", answerList.get(position).get(
					"other_name"));
			openActivityWithIntent(XunFeiChatActivity.class, intent);
			((BaseFragmentActivity) getActivity()).onDataUpdated();
		}
	}

	/**
	 * Each time this runs, it reloads stored user info and applies pending cached updates.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (answerLoader == null
				&& LoginManager.getInstance(getActivity())
						.hasPrivateToken()) {
			answerLoader = new com.melrenex.das18.ui.wqa.answer.reply.AnswerListModel();
			answerLoader.loadAnswers(getHostActivity(), loadCallback);
		}

		isResumed = true;

		userInfo = UserPrefs.getUserInfo(
				getHostActivity(), UserPrefs.USER_INFO_KEY);// 获取用户信息
		markUpdatedAnswers();
	}

	public void registerReceivers() {
	}

	public void onStateChanged(String state, String stateMessage) {
	}

	/**
	 * Applies the cached update for the first row whose question_id has one. "OVER_CHAT" marks the
	 * row resolved; any other value becomes its last message. The entry is removed so it is
	 * applied only once. The loop stops after one row because the list is reordered in place.
	 */
	public void markUpdatedAnswers() {
		if (answerList != null)
			for (int i = 0; i < answerList.size(); i++) {
				if (CacheManager
						.getInstance()
						.getStrings()
						.containsKey(answerList.get(i).get("question_id"))) {
					if (CacheManager
							.getInstance()
							.getStrings()
							.get(answerList.get(i).get("question_id"))
							.equals("OVER_CHAT")) {
						answerList.get(i).put(
								"lastmessage",
								getResources().getString(
										R.string.reward_msg_answer_over));
						answerList.get(i).put("state", "resolved");
					} else {
						answerList.get(i).put(
								"lastmessage",
								(String) CacheManager
										.getInstance()
										.getStrings()
										.get(answerList.get(i).get(
												"question_id")));
					}

					CacheManager.getInstance().getStrings()
							.remove(answerList.get(i).get("question_id"));

					// move the updated conversation to the top of the list
					answerList.add(0, answerList.get(i));
					// The add at index 0 shifted the old copy one place. For example, a row at i=3
					// is now at 4, so i+1 removes it.
					answerList.remove(i + 1);

					answerAdapter.notifyDataSetChanged();
					break;
				}
			}
		// If no adapter has been bound yet, a full load binds one.
		if (answerAdapter == null) {
			loadAnswers();
		}
	}

	private void loadAnswers() {
		refreshAnswerList();
	}

	@Override
	protected void onAnswerRefresh() {
		if (answerList != null && answerList.size() > 0 && answerAdapter != null)
			loadAnswers();
		else
			loadAnswers();
	}

	@Override
	public void onPause() {
		super.onPause();
		isResumed = false;
	}

	@Override
	public void onAnswerMsg(String data) throws JSONException {
		if (data != null) {
			JSONObject json = new JSONObject(data);
			if (JsonUtils.getString(json, "key").equals("rate.question")) {
				answerLoader.loadAnswers(getHostActivity(), loadCallback);
			} else if (JsonUtils.getString(json, "key").equals(
					"anonymous.question")) {
				answerLoader.updateAnonymous(data);

				questionAdapter.notifyDataSetChanged();
			}

			answerList = ((BaseFragmentActivity) getActivity())
					.getPrimaryList();
			if (answerList != null && answerAdapter != null) {
				answerAdapter.notifyDataSetInvalidated();
			}
		}
	}

	/**
	 * Ends any refresh or load-more indicator first, so it stops even without a token or list.
	 */
	public void refreshAnswerList() {

		if (scrollLayout != null) {
			scrollLayout.onRefreshComplete();
			scrollLayout.onLoadMoreComplete();
		}

		if (LoginManager.getInstance(getHostActivity()).hasPrivateToken()) {
			answerList = ((BaseFragmentActivity) getActivity())
					.getPrimaryList();
			if (answerList != null) {
				answerAdapter = new com.melrenex.das18.ui.wqa.answer.adapter.AnswerListAdapter(
						getActivity(), answerList, userInfo.getUserId());
				answerListView.setAdapter(answerAdapter);

				initLayoutParams();

				// The list sits inside a ScrollView, so its height is set from the item count.
				setListViewHeight(answerAdapter.getCount(), answerListView);

				if (answerLoader != null) {
					updateQuestionVisibility(answerList,
							answerLoader.getQuestionList());
				}

			}
		}
	}

	/**
	 * Subtracts this question's unread count from the user's total, then zeroes the question's
	 * count. The order matters, since zeroing first would subtract 0. Keys join uid and
	 * question_id with no separator. Example: total 5, count 7 saves 0, not -2.
	 */
	@Override
	protected void onCircleCleared(String data) throws JSONException {
		JSONObject json = new JSONObject(data);
		((BaseFragmentActivity) getActivity()).onDataUpdated();

		int count = UserPrefs.getInt(getActivity(),
				"name_answer_chat_count_"
						+ json.getString("uid")
						+ json.getString("question_id"));
		int totalCount = UserPrefs.getInt(getActivity(),
				"name_answer_chat_total_count_" + json.getString("uid"));
		totalCount -= count;
		if (totalCount < 0) {
			totalCount = 0;
		}
		UserPrefs.saveInt(getActivity(),
				"name_answer_chat_total_count_" + json.getString("uid"),
				totalCount);
		UserPrefs.saveInt(getActivity(),
				"name_answer_chat_count_" + json.getString("uid")
						+ json.getString("question_id"), 0);

		if (answerList != null && answerList.size() > 0) {
			for (int i = 0; i < answerList.size(); i++) {
				if (json.getString("question_id").equals(
						answerList.get(i).get("question_id"))) {
					// Only the first matching row is reset.
					answerList.get(i).put("total", "0");
					answerAdapter.notifyDataSetInvalidated();
					break;
				}
			}
		}
	}

	/**
	 * Prepends to the loader's list. The adapter is created on first use; after that it is only
	 * notified. This needs answerLoader to exist.
	 */
	@Override
	protected void onRewardAnswers(Map<String, String> data) {
		super.onRewardAnswers(data);

		answerLoader.prependAnswer(data);
		if (questionAdapter == null) {
			finishedListView
					.setAdapter(questionAdapter = new com.melrenex.das18.ui.wqa.question.adapter.AnswerListAdapter(
							getHostActivity(), answerLoader.getQuestionList(),
							"2", finishedListView));
		} else {
			questionAdapter.notifyDataSetChanged();
		}

		updateQuestionVisibility(answerList, answerLoader.getQuestionList());

		initLayoutParams();
	}

	@Override
	protected void onRetry() {
		answerLoader.loadAnswers(getHostActivity(), loadCallback);
	}
}
