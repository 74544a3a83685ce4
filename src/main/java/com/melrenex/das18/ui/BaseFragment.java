/*
 * Base class for app fragments that adds analytics page tracking, broadcast-driven refresh hooks
 * and small view and navigation helpers. Between onResume and onStop an ActionReceiver is
 * registered on the host activity and maps each refresh or push action to an empty protected hook
 * that subclasses override, passing payloads taken from intent extras and sometimes parsed as
 * JSON. The over-chat-add action instead fetches answer details and hands the result to
 * ReceiverCallback, which calls the reward hooks. The remaining helpers open activities with slide
 * transitions, show toasts on the UI thread, convert units and size or toggle the views held in
 * the public and protected layout fields.
 */
package com.melrenex.das18.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.melrenex.das18.BaseFragmentActivity;
import com.melrenex.das18.Permissions;
import com.melrenex.das18.R;
import com.melrenex.das18.ui.reward.handle.AnswerDetailFetcher;
import com.melrenex.das18.utils.view.scrolllayout.PullToRefreshScrollView;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment {
	/**
	 * Broadcast action strings; for several of them the receiver below also uses the action string
	 * as the extra key that holds the payload.
	 */
	public static String ACTION_REFRESH_DATE = "com.melrenex.das18.sever.ACTION_refashdate";
	public static String ACTION_REFRESH_PAY = "com.melrenex.das18.sever.ACTION_refashdate_my_pay";
	public static String ACTION_REFRESH_LUNCH = "com.melrenex.das18.sever.ACTION_refashdate_my_lunch";
	public static String ACTION_REFRESH_QUESTION_LIST = "com.melrenex.das18.sever.ACTION_refashdatelist";
	public static String ACTION_REFRESH_QUESTION = "com.melrenex.das18.sever.ACTION_refashdate_question";
	public static String ACTION_REFRESH_ANSWER = "com.melrenex.das18.sever.ACTION_refashdate_answer";
	public static String ACTION_REFRESH_QUESTION_MSG = "com.melrenex.das18.sever.ACTION_refashdate_question_msg";
	public static String ACTION_REFRESH_ANSWER_MSG = "com.melrenex.das18.sever.ACTION_refashdate_answer_msg";
	public static String ACTION_REFRESH_QUESTION_LIST_MSG = "com.melrenex.das18.sever.ACTION_REFASH_QUESTION_LIST_MSG";
	public static String ACTION_REFRESH_ANSWER_LIST_MSG = "com.melrenex.das18.sever.ACTION_REFASH_ANSWER_LIST_MSG";
	public static String ACTION_REFRESH_ANSWER_LIST_MSG_ALT = "com.melrenex.das18.sever.ACTION_REFASH_ANSWER_LIST_MSG_ALT";
	public static String ACTION_REFRESH_CLEAR_CIRCLE = "com.melrenex.das18.sever.REFASH_CLEAR_CIRCLE";
	public static String ACTION_APPLY_ZHIKE_MSG = "com.melrenex.das18.sever.APPLY_ZHIKE_MSG";
	public static String ACTION_REFRESH_WQA_CIRCLE = "com.melrenex.das18.sever.REFRESH_WQA_CIRCLE";
	public static String ACTION_REFRESH_OVER_CHAT_ADD = "com.melrenex.das18.sever.REFRESH_OVER_CHAT_ADD";
	public static String ACTION_REFRESH_NOVICE_TASK = "com.melrenex.das18.sever.REFRESH_novice_task";
	public PullToRefreshScrollView scrollLayout;
	public RelativeLayout contentLayout;
	protected RelativeLayout loadingLayout;
	public ScrollView scrollView;
	public RelativeLayout bottomLayout;
	protected Button actionButton;
	public View rootView;
	protected final int requestCode = 10001;
	protected boolean needsRefresh = true;
	/**
	 * Non-null only while registered, so registerReceivers and onStop both use it as the
	 * registration flag.
	 */
	ActionReceiver actionReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 禁止默认的页面统计方式，这样将不会再自动统计Activity。
		MobclickAgent.openActivityDurationTrack(false);

		MobclickAgent.updateOnlineConfig(getHostActivity());
	}

	/**
	 * openActivity, onResume and onPause call this without a null check, so it must return the
	 * attached activity at those times.
	 */
	protected abstract Activity getHostActivity();

	/**
	 * The click finishes the top activity through ActivityManager and plays the right-slide pair,
	 * the reverse of the left-slide pair used by openActivity.
	 */
	protected void setBackClickListener(View view) {
		view.setOnClickListener(new FragmentClickListener(this));
	}

	/**
	 * Dispatches each registered action to one hook; only the actions added in registerReceivers
	 * reach it.
	 */
	class ActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_REFRESH_DATE) || intent.getAction().equals(ACTION_REFRESH_QUESTION_LIST)) {

			} else if (intent.getAction().equals(ACTION_REFRESH_LUNCH)) {
				onLunchRefresh();

			} else if (intent.getAction().equals(ACTION_REFRESH_PAY)) {
				refreshActivity();

			} else if (intent.getAction().equals(ACTION_REFRESH_ANSWER)) {
				onAnswerRefresh();

			} else if (intent.getAction().equals(ACTION_REFRESH_QUESTION)) {
				onQuestionRefresh();

			} else if (intent.getAction().equals(ACTION_REFRESH_ANSWER_MSG)) {
				// Message payloads are read from the extra keyed by
				// BaseActivity.MESSAGE_RECEIVED_ACTION; any exception from the hook is printed and
				// swallowed, so one bad payload does not end onReceive.
				try {
					String data = intent.getStringExtra(BaseActivity.MESSAGE_RECEIVED_ACTION);
					onAnswerMsg(data);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (intent.getAction().equals(ACTION_REFRESH_QUESTION_MSG)) {
				try {
					String data = intent.getStringExtra(BaseActivity.MESSAGE_RECEIVED_ACTION);
					onQuestionMsg(data);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (intent.getAction().equals(ACTION_REFRESH_CLEAR_CIRCLE)) {
				try {
					// Here the extra key is the action string itself, as in the apply-zhike and
					// over-chat-add branches.
					String data = intent.getStringExtra(ACTION_REFRESH_CLEAR_CIRCLE);
					onCircleCleared(data);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (intent.getAction().equals(ACTION_APPLY_ZHIKE_MSG)) {
				try {
					String data = intent.getStringExtra(ACTION_APPLY_ZHIKE_MSG);
					// A null or non-JSON extra throws here and lands in the catch, so onApplyZhike
					// is not called.
					JSONObject applyZhikeArgs = new JSONObject(data);
					onApplyZhike(applyZhikeArgs);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			} else if (intent.getAction().equals(ACTION_REFRESH_WQA_CIRCLE)) {
				onWqaRefresh();
			} else if (intent.getAction().equals(ACTION_REFRESH_OVER_CHAT_ADD)) {
				try {
					String data = intent.getStringExtra(ACTION_REFRESH_OVER_CHAT_ADD);
					JSONObject mRefreshOverChatObj = new JSONObject(data);
					AnswerDetailFetcher mAnswerDetailFetcher = new AnswerDetailFetcher();
					// The payload must hold a "question_id" string; the fetch result goes to
					// ReceiverCallback, which calls onRewardQuestions or onRewardAnswers and then
					// broadcasts a list refresh.
					mAnswerDetailFetcher.loadAnswerDetail(getHostActivity(), mRefreshOverChatObj.getString("question_id"),
							new ReceiverCallback(BaseFragment.this));
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			} else if (intent.getAction().equals(BaseActivity.NEW_QUESTION_ACTION)) {
				// Unlike the branches above, the two push-message branches have no try block, so
				// an exception from onExtraMsg or onOtherMsg leaves onReceive.
				String data = intent.getStringExtra(BaseActivity.MESSAGE_RECEIVED_ACTION);
				onExtraMsg(data);
			} else if (intent.getAction().equals(BaseActivity.RACE_QUESTION_ACTION)) {
				String data = intent.getStringExtra(BaseActivity.MESSAGE_RECEIVED_ACTION);
				onOtherMsg(data);
			} else if (!intent.getAction().equals(BaseActivity.RACE_QUESTION_ACTION) && intent.getAction().equals(ACTION_REFRESH_NOVICE_TASK)) {
				// The novice hook always gets an empty question id and isShow set to true.
				onNovice("", true);
			}

		}
	}

	/**
	 * Does nothing when there is no host activity; otherwise the toast is posted with
	 * runOnUiThread, so this may be called from any thread.
	 */
	public void showToast(String msg) {
		if (getHostActivity() != null) {
			Activity mFragmentActivity;
			mFragmentActivity = getHostActivity();
			mFragmentActivity.runOnUiThread(new ToastRunnable(this, msg));
		}
	}

	public void openActivity(Class<?> pClass) {
		startActivity(new Intent(getHostActivity(), pClass));
		getHostActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	public void openActivityWithIntent(Class<?> clazz, Intent intent) {
		// setClass replaces any component already on the intent while keeping its extras.
		intent.setClass(getHostActivity(), clazz);
		startActivity(intent);
		getHostActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * Returns 0 when there is no host activity.
	 */
	public int getScreenWidth() {
		if (getHostActivity() == null)
			return 0;

		Display display = getHostActivity().getWindowManager().getDefaultDisplay();
		return display.getWidth();
	}

	protected int getScreenHeight() {
		Display display = getHostActivity().getWindowManager().getDefaultDisplay();
		return display.getHeight();
	}

	protected int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.5 gives
		// 15.0 + 0.5 = 15.5, which becomes 15.
		return (int) (dp * scale + 0.5f);
	}

	protected int pxToDp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds the same way: 25 px at density 2.0 gives 12.5 + 0.5 = 13.0, which becomes 13.
		return (int) (px / scale + 0.5f);
	}

	protected void exitApp() {
		ActivityManager.getInstance().exitApp(getActivity());
	}

	protected void onApplyZhike(JSONObject data) throws JSONException {
	}

	/**
	 * The host activity must be a BaseFragmentActivity, or the cast throws ClassCastException.
	 */
	protected void refreshActivity() {
		((BaseFragmentActivity) getActivity()).onDataUpdated();
	}

	protected void onLunchRefresh() {
	};

	/**
	 * The null check stops a second registration on repeated resumes; onStop resets the field so
	 * the next resume registers again.
	 */
	private void registerReceivers() {
		if (actionReceiver == null) {
			actionReceiver = new ActionReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION_REFRESH_PAY);
			filter.addAction(ACTION_REFRESH_LUNCH);
			filter.addAction(ACTION_REFRESH_QUESTION);
			filter.addAction(ACTION_REFRESH_ANSWER);
			filter.addAction(ACTION_REFRESH_ANSWER_MSG);
			filter.addAction(ACTION_REFRESH_QUESTION_MSG);
			filter.addAction(ACTION_REFRESH_CLEAR_CIRCLE);
			filter.addAction(ACTION_APPLY_ZHIKE_MSG);
			filter.addAction(ACTION_REFRESH_WQA_CIRCLE);
			filter.addAction(ACTION_REFRESH_OVER_CHAT_ADD);
			filter.addAction(BaseActivity.NEW_QUESTION_ACTION);
			filter.addAction(ACTION_REFRESH_NOVICE_TASK);
			filter.addAction(BaseActivity.RACE_QUESTION_ACTION);
			// Only senders holding the JPush message permission can deliver these broadcasts. The
			// receiver is bound to the activity rather than the fragment, so onStop unregisters it
			// from that same activity.
			getActivity().registerReceiver(actionReceiver, filter, Permissions.JPushPermissions.JPUSH_MESSAGE, null);
		}
	}

	@Override
	public void onResume() {
		// Runs on every resume because onStop drops the receiver.
		registerReceivers();
		super.onResume();
		// The activity title is the page name, so onPageStart here and onPageEnd in onPause pair
		// up only if the title stays the same in between.
		MobclickAgent.onPageStart(getHostActivity().getTitle().toString()); // 统计页面
		MobclickAgent.onResume(getHostActivity());
	}

	protected void setTextDelayed(TextView view, int content) {
		if (view != null) {
			// After 1500 ms DelayedTextRunnable sets the string resource, and it skips the update
			// if the fragment has been detached by then.
			view.postDelayed(new DelayedTextRunnable(this, view, content), 1500);
		}
	}

	public String getStringSafe(int resId) {
		// Fragment resources can be read only while the fragment is attached, so a detached
		// fragment gets an empty string.
		if (isAdded()) {
			return getResources().getString(resId);
		} else {
			return "";
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getHostActivity().getTitle().toString()); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(getHostActivity());
	}

	@Override
	public void onStop() {
		if (actionReceiver != null) {
			// Clears any abort flag, unregisters, then nulls the field so the next onResume
			// registers a fresh receiver.
			actionReceiver.clearAbortBroadcast();
			getActivity().unregisterReceiver(actionReceiver);
			actionReceiver = null;
		}
		super.onStop();

	}

	/**
	 * 所有子圈子都被清空
	 * 
	 * @param msgObjStr
	 *            String格式的json串
	 */
	protected void onCircleCleared(String msgObjStr) throws JSONException {
	}

	protected void onAnswerRefresh() {
	}

	protected void onQuestionRefresh() {
	}

	/**
	 * 我的提问下有人回答
	 */
	protected void onQuestionMsg(String msgObj) throws JSONException {
	}

	/**
	 * 把我的回答发到某个圈子或最新问题下有人评论
	 */
	protected void onAnswerMsg(String msgObj) throws JSONException {
	}

	protected void onWqaRefresh() {
	}

	/**
	 * 自己提问后有人答题
	 */
	protected void onRewardQuestions(Map<String, String> rewardAnswerArgs) {
	}

	/**
	 * 自己答题后别人也答
	 */
	protected void onRewardAnswers(Map<String, String> rewardQuestionArgs) {
	}

	/**
	 * 接到新的问题后，下线后接到消息
	 * 
	 * @param extraArgs
	 *            外部参数
	 */
	protected void onExtraMsg(String extraArgs) {
	}

	/***
	 * 其他的用户号被抢答
	 */
	protected void onOtherMsg(String extraArgs) {
	}

	protected void onRetry() {
	};

	protected void onNovice(String questionID, boolean isShow) {
	}

	/**
	 * Gives the pull-to-refresh layout and its scroll view match-parent sizes and wires the action
	 * button to retry.
	 */
	public void initLayoutParams() {
		RelativeLayout.LayoutParams rtp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		android.widget.FrameLayout.LayoutParams ftp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		if (scrollLayout != null) {
			scrollLayout.setLayoutParams(rtp);
			// scrollView is touched only when scrollLayout is set, so the two must be assigned
			// together.
			scrollView.setLayoutParams(ftp);
		}
		if (actionButton != null) {
			// The button shows a progress dialog and then calls onRetry through
			// RetryClickListener.
			actionButton.setOnClickListener(new RetryClickListener(this));
		}

	}

	/**
	 * 动态设置ListView的高度
	 */
	public void setListViewHeight(int mDividerHeight, ListView listView) {
		// Sizes the list to show every row at once. With no adapter the height is left unchanged.
		if (listView.getAdapter() == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			View listItem = listView.getAdapter().getView(i, null, listView);
			// Each row is built and measured with unspecified specs, so it reports its natural
			// height.
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED));
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// One divider height is added per item: three rows of 100 px with 2 px dividers give 300 +
		// 2 × 3 = 306.
		params.height = totalHeight + (listView.getDividerHeight() * (listView.getAdapter().getCount()));
		listView.setLayoutParams(params);
	}

	public void updateQuestionVisibility(List<Map<String, String>> receiverList, List<Map<String, String>> rewardMessageList) {
		// The loading layout is hidden first and shown again below only when both lists are null
		// or empty.
		loadingLayout.setVisibility(View.GONE);
		if (receiverList != null && receiverList.size() > 0) {
			((TextView) rootView.findViewById(R.id.question_fragment_text1)).setVisibility(View.VISIBLE);
		} else {
			((TextView) rootView.findViewById(R.id.question_fragment_text1)).setVisibility(View.GONE);
		}
		if (rewardMessageList != null && rewardMessageList.size() > 0) {
			((TextView) rootView.findViewById(R.id.question_fragment_text2)).setVisibility(View.VISIBLE);
		} else {
			((TextView) rootView.findViewById(R.id.question_fragment_text2)).setVisibility(View.GONE);
		}
		// For example, two empty lists hide both labels and leave only the loading layout visible.
		if ((rewardMessageList == null || rewardMessageList.size() <= 0) && (receiverList == null || receiverList.size() <= 0)) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取当前网络状态
	 */
	public boolean isNetworkAvailable(Context mContext) {
		// A null context, or no active network, returns false; otherwise the active network's
		// availability is returned.
		if (mContext != null) {
			ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}
}
