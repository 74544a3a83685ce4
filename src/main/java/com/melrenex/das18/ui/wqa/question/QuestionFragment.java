package com.melrenex.das18.ui.wqa.question;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.BaseFragmentActivity;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.ui.wqa.question.adapter.AnswerListAdapter;
import com.melrenex.das18.ui.wqa.question.adapter.QuestionListAdapter;
import com.melrenex.das18.ui.wqa.question.list.QuestionListManager;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.json.JsonUtils;
import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshBase;
import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionFragment extends BaseFragment {
	private Activity hostActivity;
	private View fragmentView;
	private BitmapUtils bitmapUtils;
	UserInfo userData;
	QuestionListAdapter questionAdapter;
	AnswerListAdapter overdueAdapter;
	List<Map<String, String>> questions = new ArrayList<Map<String, String>>();

	private ListView questionListView;
	ListView overdueListView;
	QuestionListManager questionModel;

	@Override
	protected Activity getHostActivity() {
		return getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		hostActivity = getActivity();

		// The inflated view is kept across onCreateView calls, so initViews runs only once per
		// fragment instance.
		if (fragmentView == null) {
			fragmentView = inflater.inflate(R.layout.ans_fragment, container,
					false);
			initViews();
		}
		// A reused view may still be attached to the previous container. It has to be detached
		// here, because adding a child that already has a parent throws IllegalStateException.
		ViewGroup parent = (ViewGroup) fragmentView.getParent();
		if (parent != null) {
			parent.removeView(fragmentView);
		}

		return fragmentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void initViews() {
		bitmapUtils = new BitmapUtils(getHostActivity());
		bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);
		userData = UserPrefs.getUserInfo(getHostActivity(),
				UserPrefs.USER_INFO_KEY);
		initContentView();
		checkLoginAndLoad();
		bottomLayout = (RelativeLayout) fragmentView
				.findViewById(R.id.no_net_error);
		actionButton = (Button) fragmentView
				.findViewById(R.id.no_net_error_load);
	}

	private void initContentView() {
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.question_fragment_content, null);
		// scrollLayout and loadingLayout come from fragmentView. The list views come from
		// rootView, which only becomes visible once it is added to scrollView below.
		scrollLayout = (PullToRefreshScrollView) findView(R.id.que_fragment_scroll);
		contentLayout = (RelativeLayout) rootView.findViewById(R.id.question_fragment_layout_more);
		scrollLayout.setOnRefreshListener(refreshListener);
		loadingLayout = (RelativeLayout)fragmentView.findViewById(R.id.no_question_msg);
		
		scrollView = scrollLayout.getRefreshableView();
		questionListView = (ListView) rootView
				.findViewById(R.id.que_fragment_listviewscrollyz);
		overdueListView = (ListView) rootView
				.findViewById(R.id.que_over_fragment_listviewscrollyz);
		
		scrollView.addView(rootView);

		scrollLayout.setPullLoadEnabled(false);
		scrollLayout.setPullRefreshEnabled(true);

		scrollLayout.setBackgroundColor(getResources().getColor(
				R.color.home_bg));
		scrollLayout.setLastUpdatedLabel(AppUtils.formatTimestamp(System
				.currentTimeMillis()));
		
		// The model is created at most once, and only when a private token exists. Without a
		// token, questionModel stays null.
		if (questionModel == null && LoginManager.getInstance(getActivity()).hasPrivateToken()) {
			questionModel = new QuestionListManager();
			questionModel.loadQuestions(getHostActivity(), dataListener);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Until initViews has run, scrollLayout is null and the delayed update is skipped.
		// Otherwise the update runs 1000 ms later on the view's handler.
		if (LoginManager.getInstance(getHostActivity()).hasPrivateToken()){
			if (questionModel == null && LoginManager.getInstance(getActivity()).hasPrivateToken()) {
				questionModel = new QuestionListManager();
				questionModel.loadQuestions(getHostActivity(), dataListener);
			}
			if (scrollLayout != null){
				scrollLayout.postDelayed(new QuestionListUpdateRunnable(this), 1000);
			}
		}			
	}
	/**
	 * A stored value of 1 for this flag skips reloading user info and rebuilding the list. Any
	 * other value does both.
	 */
	private void checkLoginAndLoad() {
		int flag = UserPrefs.getInt(getHostActivity(),
				"name_is_exit_login");
		if (flag != 1) {
			userData = UserPrefs.getUserInfo(getHostActivity(),
					UserPrefs.USER_INFO_KEY);
			reloadQuestions();
		}
	}

	protected Object findView(int resId) {
		return fragmentView.findViewById(resId);
	}

	@Override
	protected void onQuestionRefresh() {
		// Both branches call checkLoginAndLoad, so a refresh always goes through the exit-flag
		// check.
		if (questions != null && questions.size() > 0 && questionAdapter != null) {
			checkLoginAndLoad();
		} else{
			checkLoginAndLoad();
		}
	}
	@Override
	protected void onRewardQuestions(Map<String, String> item) {
		if (questionModel != null){
			questionModel.addQuestion(item);
		}
		if (overdueAdapter == null){
			overdueListView.setAdapter(overdueAdapter = new AnswerListAdapter(getHostActivity(), questionModel.getQuestions(), "1",overdueListView));
		} else{
			overdueAdapter.notifyDataSetChanged();
		}
		updateQuestionVisibility(questions, questionModel.getQuestions());
		initLayoutParams();
	}
	QuestionListManager.QuestionListCallback dataListener = new QuestionListStateListener(this);
	private PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new QuestionRefreshListener(this);
	@Override
	public void onQuestionMsg(String json) throws JSONException{
		// Dispatches on the "key" field. "rate.question" reloads from the network, while
		// "anonymous.question" and "privacy.question" patch the model in place. Every key then
		// re-reads the secondary list from the host, which must be a BaseFragmentActivity.
		if (json != null) {
			JSONObject jsonObject = new JSONObject(json);
			if (JsonUtils.getString(jsonObject, "key").equals(
					"rate.question")) {
				questionModel.loadQuestions(getHostActivity(), dataListener);
			} else if (JsonUtils.getString(jsonObject, "key")
					.equals("anonymous.question")) {
				questionModel.updateAnonymous(json);
				overdueAdapter.notifyDataSetChanged();
				
			} else if (JsonUtils.getString(jsonObject, "key")
					.equals("privacy.question")) {
				questionModel.updatePrivacy(json);
				overdueAdapter.notifyDataSetChanged();
			}
			questions = ((BaseFragmentActivity) getActivity())
					.getSecondaryList();
			if (questions != null && questionAdapter != null) {
				questionAdapter.notifyDataSetInvalidated();
			}
			
		}
	}
	/**
	 * Pull-to-refresh animations are ended first, even when there is no token. A new adapter is
	 * built on each call, and userData must be non-null for getUid.
	 */
	public void reloadQuestions() {
		if (scrollLayout != null) {
			scrollLayout.onPullDownRefreshComplete();
			scrollLayout.onPullUpRefreshComplete();
		}
		if(LoginManager.getInstance(getHostActivity()).hasPrivateToken()){
			questions = ((BaseFragmentActivity) getActivity())
					.getSecondaryList();
			if (questions != null) {
					this.questionAdapter = new QuestionListAdapter(getActivity(),
							questions,  userData.getUid());
					this.questionListView.setAdapter(questionAdapter);
					initLayoutParams();
					// This runs after setAdapter so the count is current. A ListView nested inside
					// a ScrollView does not measure its full height by itself.
					setListViewHeight(questionAdapter.getCount(), questionListView);
					if (questionModel != null){
						updateQuestionVisibility(questions, questionModel.getQuestions());
					}
			}
		}
		
	}

	@Override
	protected void onCircleCleared(String json) throws JSONException {
		super.onCircleCleared(json);
		if (json != null) {
			JSONObject jsonObject = new JSONObject(json);
			((BaseFragmentActivity) hostActivity).onDataUpdated();
			// The per-question key is the prefix followed directly by uid and question_id, with no
			// separator. For example, uid "7" with question "42" gives
			// "name_question_chat_count_742".
			int serverTotal = UserPrefs.getInt(hostActivity, "name_question_chat_count_"
					+ jsonObject.getString("uid")
					+ jsonObject.getString("question_id"));
			
			int oldTotal = UserPrefs.getInt(hostActivity, "name_question_chat_total_count_"
					+ jsonObject.getString("uid"));
			// The per-question count is subtracted from the user's total and clamped at zero. For
			// example, a total of 5 minus 8 saves 0, not -3.
			int total = oldTotal - serverTotal;
			if (total < 0){
				total = 0;
			}
			UserPrefs.saveInt(hostActivity, "name_question_chat_total_count_"
					+ jsonObject.getString("uid"), total);
			
			
			UserPrefs.saveInt(hostActivity, "name_question_chat_count_"
					+ jsonObject.getString("uid")
					+ jsonObject.getString("question_id"), 0);
			
			// Only the first row with a matching question_id is zeroed, and the loop stops there.
			if (questions != null && questions.size() > 0) {
				for (int i = 0; i < questions.size(); i++) {
					if (questions.get(i).get("question_id")
							.equals(jsonObject.getString("question_id"))) {
						questions.get(i).put("total", "0");
						questionAdapter.notifyDataSetInvalidated();
						break;
					}
				}
			}
		}
	}
	@Override
	protected void onRetry() {
		questionModel.loadQuestions(getHostActivity(), dataListener);
	}
}
