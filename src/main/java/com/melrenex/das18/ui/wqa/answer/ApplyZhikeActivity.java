/*
 * Shows the user's application status and lets them apply or reapply. The status is held in
 * applyState, which is set from saved user info on resume, from the apply dialog's callback, or
 * from a pushed broadcast payload. Each source then calls showApplyState to redraw the title, tips
 * and submit button. The pending and approved branches also write the state back to saved user
 * info, so the next resume reads it from there. Registration of the broadcast receiver happens on
 * resume, before the saved state is read.
 */
package com.melrenex.das18.ui.wqa.answer;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.Permissions;
import com.melrenex.das18.R;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.ui.ActivityManager;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.reward.popup.TipMessageDialog;
import com.melrenex.das18.utils.RewardHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyZhikeActivity extends BaseActivity {

	private Button submitButton;
	private TextView titleView5, pendingTipView, errorTipView;
	private UserInfo userInfo;
	String applyState;
	private TipMessageDialog rewardAdapter;
	/**
	 * It is set true in onResume and false in finish; being static, it can be read without an
	 * instance.
	 */
	public static boolean isVisible = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This asks the activity manager to finish instances of this class before this one sets up
		// its views.
		ActivityManager.getInstance().finishByClass(ApplyZhikeActivity.class);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_zhike);
		initViews();
	}

	private void loadUserInfo() {
		
		userInfo = UserPrefs.getUserInfo(this, UserPrefs.USER_INFO_KEY);
		applyState = userInfo.getApplyState();
		// The saved rejection reason is passed as the message, and only the rejected branch
		// displays it.
		showApplyState(userInfo.getApplyReason());
	}

	private void initViews() {
		submitButton = (Button) findViewById(R.id.ans_fragment_apply);
		errorTipView = (TextView) findViewById(R.id.ans_fragment_error_tip);
		leftText = (TextView) findViewById(R.id.title);
		titleView5 = (TextView) findViewById(R.id.apply_zhike_title);
		pendingTipView = (TextView) findViewById(R.id.apply_zhike_pendding_tip);
		leftText.setText("申请智客");
		leftLayout = (RelativeLayout) findViewById(R.id.back_layout);

		leftLayout.setOnClickListener(new ApplyBackClickListener(this));

		submitButton.setOnClickListener(new ApplySubmitClickListener(this));
	}

	/**
	 * The dialog reports the new state through ApplyStatusCallback, which updates applyState and
	 * redraws.
	 */
	protected void submitApply() {
		new RewardHelper().showApplyDialog(userInfo, this,
				new ApplyStatusCallback(this), null);
	}

	/**
	 * Any state other than pending, approved or rejected changes nothing. An exception thrown
	 * part-way is caught and ignored, so views already changed stay changed.
	 */
	protected void showApplyState(String message) {
		try {
			if (applyState.equals("pending")) {
				titleView5.setText("对不起，您还不是智客");
				submitButton.setText(getResources().getString(
						R.string.answer_fragment_send_wait));
				submitButton.setEnabled(false);
				submitButton.setVisibility(View.GONE);
				errorTipView.setText(getResources().getString(
						R.string.answer_fragment_send_wait_tip));
				// Pending is persisted so that a later resume, which reads the state from saved
				// user info, lands in this branch again.
				userInfo.setApplyState("pending");
				pendingTipView.setVisibility(View.VISIBLE);
				UserPrefs.saveUserInfo(getActivityContext(),
						UserPrefs.USER_INFO_KEY, userInfo);
			} else if (applyState.equals("approved")) {
				// Answering is marked enabled in saved user info; ApplySubmitClickListener then
				// turns a tap on the button into closing the screen.
				userInfo.setAnswerEnabled("1");
				userInfo.setApplyState("approved");
				pendingTipView.setVisibility(View.GONE);
				UserPrefs.saveUserInfo(getActivityContext(),
						UserPrefs.USER_INFO_KEY, userInfo);
				submitButton.setEnabled(true);
				pendingTipView.setVisibility(View.GONE);
				submitButton.setText("审核通过，点击关闭");
				submitButton.setVisibility(View.VISIBLE);
				submitButton
						.setBackgroundResource(R.drawable.lunch_button_green);
			} else if (applyState.equals("rejected")) {
				// 不通过
				titleView5.setText("审核未通过");
				pendingTipView.setVisibility(View.GONE);
				submitButton
						.setText(getResources()
								.getString(
										R.string.answer_fragment_send_no_through));
				// This is either the saved rejection reason or the pushed "message" value.
				errorTipView.setText(message);
				submitButton.setEnabled(true);
				submitButton.setVisibility(View.VISIBLE);
				submitButton.setText("重新申请");
				submitButton
						.setBackgroundResource(R.drawable.lunch_button_green);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPayloadReceived(JSONObject json) throws JSONException {
		super.onPayloadReceived(json);

		// getString throws JSONException when a key is missing; a missing "message" throws after
		// applyState has already been replaced.
		applyState = json.getString("state");
		showApplyState(json.getString("message"));
	}

	@Override
	protected void onResume() {
		super.onResume();

		userInfo = UserPrefs.getUserInfo(this, UserPrefs.USER_INFO_KEY);// 获取用户信息
		isVisible = true;
		onLogin();
		loadUserInfo();
	}

	@Override
	protected void onLogin() {
		// The receiver is registered only while active is true, and the flag is cleared
		// afterwards, so repeated resumes register nothing until the flag is set again.
		if (active) {
			if (receiver != null) {
				// Any earlier receiver is unregistered first so that two are never registered at
				// once.
				unregisterReceiver(receiver);
				receiver.clearAbortBroadcast();
				receiver = null;
			}

			receiver = new DataReceiver();
			IntentFilter intentFilter = new IntentFilter(
					BaseFragment.ACTION_APPLY_ZHIKE_MSG);
			// Only senders holding the push-message permission can deliver this broadcast.
			registerReceiver(receiver, intentFilter, Permissions.JPushPermissions.JPUSH_MESSAGE, null);
			active = false;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The flag is cleared here rather than in onPause, so it stays true while the activity is
		// only paused.
		isVisible = false;
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

}
