/*
 * Chat screen for a question, built on RewardActivity, that combines speech input, a gift picker,
 * a countdown of remaining time and voice recording. On create it can ask the activity manager to
 * finish other instances of this class, sets up the tip banner and wires the speech listeners. On
 * resume it broadcasts a clear-circle notice, registers its broadcast receiver once and, for role
 * "2" on a pending question, restarts the countdown. On pause it cancels that timer and reports
 * the elapsed ticks to the server. Each voice recording gets its own order number, which onSent
 * uses to play it back.
 */
package com.melrenex.das18.ui.reward.handle;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.Permissions;
import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.speech.SpeechInput;
import com.melrenex.das18.ui.ActivityManager;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.mine.lincenses.dialog.LincesesMoneyPopuwindow;
import com.melrenex.das18.ui.reward.adapter.GiftsAdapter;
import com.melrenex.das18.ui.reward.popup.CountdownPopup;
import com.melrenex.das18.ui.reward.popup.TipMessageDialog;
import com.melrenex.das18.ui.reward.audio.AudioRecorder;
import com.melrenex.das18.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class XunFeiChatActivity extends RewardActivity {
	protected int lastIndex = 0;
	protected ArrayList<View> pageViews;
	protected int pageIndex2 = 0;
	protected AudioRecorder chatService;
	protected CountdownPopup payPopup;
	/**
	 * Any click on the speech button starts speech input into the chat input field.
	 */
	private View.OnClickListener contentClickListener = new ShareClickListener(this);
	private View.OnTouchListener titleTouchListener = new VoiceSwipeTouchListener(this);
	/**
	 * Request code for the content editor; onActivityResult also handles 1002 and 1004.
	 */
	public static final int REQUEST_CONTENT_EDIT = 1001;
	/**
	 * Identifier of the latest recording, set in onPaused and read by onSent to play back that
	 * same recording.
	 */
	String orderNo = "";
	/**
	 * At most one tip dialog is kept: onDialogChoice dismisses the old one before building a new
	 * one.
	 */
	TipMessageDialog tipDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The "wise" extra defaults to true, so unless the caller passes false, the activity
		// manager is asked to finish instances of this class before this one is set up.
		boolean mRefresh = getIntent().getBooleanExtra("wise", true);
		if(mRefresh){
			ActivityManager.getInstance().finishByClass(XunFeiChatActivity.class);
		}
		super.onCreate(savedInstanceState);
		onNoCloseReceived();
		speechButton.setOnClickListener(contentClickListener);// 语音录入
		speechBtn.setOnTouchListener(titleTouchListener);
		initViews();
	}
	public void initViews() {
		// With the "novice_task" extra set, a LincesesMoneyPopuwindow screen is started at index 0
		// over this chat.
		boolean onClick= getIntent().getBooleanExtra("novice_task", false);
		if(onClick){
			Intent intent= new Intent(XunFeiChatActivity.this,LincesesMoneyPopuwindow.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("index", 0);
			startActivity(intent);
		}
	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	@Override
	public void onNoCloseReceived() {
		// The banner is hidden first and then shown in one of two forms. A close-room prompt
		// appears when the state is "request_close" and the role is "1". Otherwise a no-close
		// notice appears when the stored preference equals 1.
		tipLayout.setVisibility(View.GONE);
		// The key joins the fixed prefix, the user id and the question id as strings; user 7 and
		// question 42 give the suffix "742".
		int noClose = UserPrefs.getInt(getActivityContext(), "name_room_zhike_exit_tip_" + myUserId + questionId);
		if ((state != null && state.equals("request_close")) &&(role != null && role.equals("1"))) {
			tipLayout.setVisibility(View.VISIBLE);
			TextView tipView = (TextView) findViewById(R.id.reward_tip_message_message);
			tipView.setText(getString(R.string.reward_tip_message_close_room));
			TextView okBtn = (TextView) findViewById(R.id.reward_tip_message_btn);
			ImageView img = (ImageView) findViewById(R.id.reward_tip_message_image);
			img.setVisibility(View.VISIBLE);
			tipLayout.setOnClickListener(new CloseTipClickListener(this));
		}else if (noClose == 1) {
			tipLayout.setVisibility(View.VISIBLE);
			TextView tipView = (TextView) findViewById(R.id.reward_tip_message_message);
			tipView.setText(getString(R.string.reward_tip_message_no_close_room));
			TextView okBtn = (TextView) findViewById(R.id.reward_tip_message_btn);
			// The label is wrapped in <u> tags so Html.fromHtml renders it underlined.
			okBtn.setText(Html.fromHtml("<u>" + getResources().getString(R.string.i_know) + "</u>"));
			tipLayout.setOnClickListener(new ExitTipClickListener(this));
		}
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CONTENT_EDIT && data != null) {
		} else if (requestCode == 1002 && data != null) {
			// Result 1002 appends the returned "qa" text to the current input and moves the cursor
			// to its end.
			String qa = data.getStringExtra("qa");
			if (qa != null) {
				inputEdit.setText(inputEdit.getText().toString() + qa);
				inputEdit.setSelection(inputEdit.getText().length());
			}
		}else if(requestCode == 1004){
			// Result 1004 carries the edited text under "message", which is passed with the
			// question id to QAnswerRequester.submitAnswer. The edit screen's back button finishes
			// without a result, which gives null data here.
			if(data == null){
				return;
			} 
				String qa = data.getStringExtra("message");
				QAnswerRequester r = new QAnswerRequester();
				r.submitAnswer(null,null,qa,questionId,null,this,requestCallback);
		}
		// The base class sees every result except 1004 with null data, which returns before
		// reaching this call.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume tells listeners to clear this question's circle, registers the receiver if
		// it is not yet registered and reinitialises speech input.
		sendClearCircleBroadcast();
		sActive = true;
		onLogin();
		SpeechInput.getInstance().init(getActivityContext());
		
		// The countdown restarts only for role "2" on a loaded, pending question that has ticked
		// at least once. It resumes from the seconds kept in unreadCount, and the null JSON skips
		// the question-id check in onTimerReceived.
		if (tickCount > 0 && isInProgress() && role != null
				&& role.equals("2") && state != null && state.equals("pending"))
			try {
				onTimerReceived(unreadCount, null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}

	public void sendClearCircleBroadcast() {
		// The payload is a JSON string holding question_id and uid, stored under an extra named
		// like the action itself. Any exception is swallowed.
		try {
			Intent clearCircleIntent = new Intent(BaseFragment.ACTION_REFRESH_CLEAR_CIRCLE);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("question_id", questionId);
			jsonObject.put("uid", myUserId);
			clearCircleIntent.putExtra(BaseFragment.ACTION_REFRESH_CLEAR_CIRCLE, jsonObject.toString());
			sendBroadcast(clearCircleIntent);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This is the same condition onResume uses to restart the countdown, so the timer stops
		// and the elapsed tick count is posted while the screen is away.
		if(role != null
				&& role.equals("2")&&isInProgress() && tickCount > 0
				&& state != null && state.equals("pending")){
			if (timer != null) {
				timer.cancel();
			}
			reportPeriod();
		}
	}

	public void reportPeriod() {
		// Posts tickCount as the "period" form field to the question's report URL, with the
		// private token in the query string, for example base + "42/report?private_token=...".
		// PeriodResponseHandler receives the reply.
		String limitstr = "private_token=" + userInfo.getPrivateToken();
		NetCache cache = new NetCache();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("period",
				new StringBuilder(String.valueOf(tickCount)).toString());
		String url = ApiUrls.questionReportUrl + questionId + "/report" + "?"
				+ limitstr;
		cache.postRequest(url, params, new PeriodResponseHandler(this));
	}

	@Override
	protected void onLogin() {
		// The active flag makes registration one-shot, since it is cleared after registering. Any
		// earlier receiver is unregistered first. Senders must hold the JPush message permission
		// for their broadcasts to reach this receiver.
		if (active) {
			if (receiver != null) {
				unregisterReceiver(receiver);
				receiver.clearAbortBroadcast();
				receiver = null;
			}
			receiver = new DataReceiver();
			IntentFilter filter = new IntentFilter(LOGIN_ACTION);
			filter.addAction(CLOSE_ACTION);
			filter.addAction("ACTION_REFESH");
			filter.addAction(PAY_GIFTS_ACTION);
			filter.addAction(CRETIDS_TIMES_ACTION);
			filter.addAction(NO_CLOSE_ACTION);
			filter.addAction(MESSAGE_RECEIVED_ACTION);
			registerReceiver(receiver, filter, Permissions.JPushPermissions.JPUSH_MESSAGE, null);
			active = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Wrapped because unregisterReceiver throws when the receiver was never registered.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPrepareData() {
		// Fetches the gift list with a GET to the gifts URL that carries the private token;
		// RefreshResponseHandler handles the reply.
		String limitstr = "private_token=" + userInfo.getPrivateToken();

		RefreshResponseHandler handler = new RefreshResponseHandler(this);
		NetCache cache = new NetCache();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		String url = ApiUrls.giftsUrl + "?" + limitstr;
		cache.sendGet(url, params, handler);

	}

	@Override
	protected void onViewsReady() {
		
		// 赠送礼物的布局
		pageViews = new ArrayList<View>();
		LinearLayout layout = new LinearLayout(getActivityContext());
		LinearLayout layout2 = new LinearLayout(getActivityContext());
		LinearLayout layout3 = new LinearLayout(getActivityContext());
		
		layout.setGravity(Gravity.FILL_HORIZONTAL);
		layout2.setGravity(Gravity.FILL_HORIZONTAL);
		layout3.setGravity(Gravity.FILL_HORIZONTAL);
		
		// Builds six gift cells, each a third of the screen wide. Cells 0 to 2 fill the first page
		// and cells 3 to 5 the second, and each page is added to pageViews when its third cell is
		// placed. The index also selects the gift's name, emoji image, price and
		// RewardClickListener position.
		for (int i = 0; i < 6; i++) {
			View layout_content = getLayoutInflater().inflate(
					R.layout.reward_bottom_item_content, null);
			TextView textView = (TextView) layout_content
					.findViewById(R.id.reward_bottom_item_layout_name);
			TextView content_qb = (TextView) layout_content
					.findViewById(R.id.reward_bottom_item_layout_icon);
			ImageView imageView = (ImageView) layout_content
					.findViewById(R.id.reward_bottom_item_layout_img);
			
			layout_content.setLayoutParams(new LinearLayout.LayoutParams(getScreenWidth() / 3, LinearLayout.LayoutParams.WRAP_CONTENT));
			textView.setText(giftArrays[i]);
			EmojiHelper.setEmojiImageAt(getActivityContext(), i, imageView);
			content_qb.setText(new StringBuilder(String.valueOf(giftMoney[i]))
					.toString());
			layout_content.setOnClickListener(new RewardClickListener(this,i));
			if (i < 3) {
				layout.addView(layout_content);
				if (i == 2) {
					pageViews.add(layout);
				}

			} else if (i < 6) {

				layout2.addView(layout_content);
				if (i == 5) {
					pageViews.add(layout2);
				}
			} else if (i < 9) {
				if ((i+1) % 3 == 0) {
					pageViews.add(layout2);
				}
				layout3.addView(layout_content);
			}

			if (i == 8) {
				pageViews.add(layout3);
			}
		}
		// 填充ViewPager的数据适配器
		viewPager.setAdapter(new GiftsAdapter(getActivityContext(), pageViews));

		// Two indicator dots, one per page, with the first marked as selected;
		// PageIndicatorListener receives the page changes.
		for (int i = 0; i < 2; i++) {
			ImageView image = new ImageView(getActivityContext());
			image.setImageResource(R.drawable.oval);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			image.setLayoutParams(params);
			image.setPadding(10, 10, 10, 10);
			bottomOvalLayout.addView(image);
		}
		((ImageView) bottomOvalLayout.getChildAt(0))
				.setImageResource(R.drawable.oval_ed);
		viewPager.setOnPageChangeListener(new PageIndicatorListener(this));

	}

	@Override
	protected void onDialogChoice(String tipString, int which) {
		// Until hasReplied() is true, only a toast is shown and no dialog opens.
		boolean isCanDismissQuestion = hasReplied();
		if(!isCanDismissQuestion){
			showToast("您还没有进行问答，不能结束！");
			return ;
		}
		if (tipDialog != null) {
			tipDialog.dismiss();
		}
		tipDialog = new TipMessageDialog(getActivityContext(),R.style.dialog_fullscreen);
		tipDialog.setOkText(tipString);
		// Only choice 1 gets a cancel label. Both listeners receive the choice number, and
		// ConfirmDialogListener combines it with the role to decide the reply.
		if (which == 1) {
			tipDialog.setCancelText(getString(R.string.cancel));
		}
		tipDialog.setOkListener(new ConfirmDialogListener(this,which));
		tipDialog.setCancelListener(new PendingSendRetry(this,which));
		tipDialog.show();
	}

	@Override
	public void onTimerReceived(int leftTime, JSONObject jsonObject)
			throws JSONException {
		super.onTimerReceived(leftTime, jsonObject);
		// tickCount grows on every event while the question is in progress, including events for
		// other questions, because the question-id check comes after the increment.
		if (isInProgress()) {
			tickCount++;
			if (jsonObject != null && !jsonObject.getString("question_id")
					.equals(questionId)) {
				return;
			}

			String titleString = getResources().getString(
					R.string.reward_chat_pay_time);

			String tipString = getResources().getString(R.string.score);
			String end = getResources().getString(R.string.second);

			unreadCount = leftTime;
			// Minutes are rounded up: 61 seconds shows 2 and 120 seconds shows 2. At 59 seconds or
			// fewer the label text is left unchanged.
			if (unreadCount > 0) {
				if (unreadCount > 59) {
					if ((unreadCount % 60) > 0) {
						leftText.setText(titleString + ""
								+ (unreadCount / 60 + 1) + tipString);
					} else {
						leftText.setText(titleString + ""
								+ (unreadCount / 60) + tipString);
					}
				}
				UserPrefs.getInt(getActivityContext(),"name_room_zhike_exit_tip_" + myUserId + questionId);
				rightLabel.setTextColor(getResources().getColor(R.color.white_bg));
				// Any earlier timer is cancelled so that a single CountdownTask runs, first after
				// one second and then every second.
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				timer.schedule(new CountdownTask(this, titleString, tipString, end),
						1000, 1000);
			}
		}
	}

	/**
	 * A paid question (one with a mentor) that is still pending: its paid time is running.
	 */
	public boolean isInProgress() {
		return isQuestionLoaded() && state != null && state.equals("pending");
	}

	@Override
	public void onPanelClosed() {
		// Stops the countdown and restores the chat message in the left label; if no timer is
		// running, nothing changes.
		if (timer != null) {
			timer.cancel();
			timer = null;
			leftText.setText(chatMsg);
		}
	}
	/**
	 * One VoiceRecordListener is shared by the countdown popup and the recorder started in
	 * onPaused.
	 */
	public AudioRecorder.RecordListener payCallback = new VoiceRecordListener(this);

	@Override
	public void onPaused() {
		// The recorder is created on first use and then reused. Each call opens a new
		// CountdownPopup centred on the focused view, or on backLayout when nothing has focus.
		if (chatService == null) {
			chatService = new AudioRecorder();
		}
		payPopup = new CountdownPopup(this.getActivityContext());
		ColorDrawable dw = new ColorDrawable(0);
		payPopup.setBackgroundDrawable(dw);
		payPopup.showAtLocation(getCurrentFocus() != null ? getCurrentFocus() : backLayout, Gravity.CENTER, 0, 0);
		payPopup.setCountdownListener(payCallback);
		Calendar calendar = Calendar.getInstance();
		// Calendar months start at zero, hence the +1, so March gives "3". The date parts are
		// unpadded, so the 5th gives "5".
		String yearStr = calendar.get(Calendar.YEAR)+"";
		String monthStr = calendar.get(Calendar.MONTH)+1+"";
		String dayStr = calendar.get(Calendar.DATE)+"";
		// orderNo has to be set before startRecording, and it is kept so onSent plays this
		// recording; the next call replaces it.
		orderNo = "xdcg"+System.currentTimeMillis();
		chatService.startRecording(orderNo,yearStr,monthStr,dayStr, payCallback);
	}
	
	public void stopPayment() {
		// Stops recording; without an earlier onPaused there is no recorder and nothing happens.
		if (chatService != null) {
			chatService.stopRecording();
		}
	}
	
	@Override
	public void onSent() {
		if (chatService != null) {
			chatService.playAudio(orderNo);
		}
	}
	
	/**
	 * 输入栏的切换
	 */
	public void toggleInputBar() {
		// Toggles by the speech button's visibility: when it is shown, the bar switches to text
		// input. In speech mode the button is widened to the screen width minus 90dp; a 1080 px
		// screen where 90dp is 270 px leaves 810 px.
		if (speechBtn.isShown()) {
			inputEdit.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
			speechBtn.setVisibility(View.GONE);
		} else {
			inputEdit.setVisibility(View.GONE);
			rewardButton.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) speechBtn.getLayoutParams();
			params.width = AppUtils.getScreenWidth(getActivityContext())
					- AppUtils.dpToPx(getActivityContext(), 90.0F);
			speechBtn.setLayoutParams(params);
			sendButton.setVisibility(View.GONE);
			speechBtn.setVisibility(View.VISIBLE);
		}
	}
	
	
}
