/*
 * Shows one lunch booking named by the "lunch_id" and "lunch_state" extras and lets the user
 * cancel a pending booking, call customer service, open the host's card or edit a question.
 * onCreate first closes any other open instance of this screen, then initViews binds views and
 * shows the cancel button only for the "pending" state. Each onResume clears the restaurant and
 * question text, re-registers the receiver for lunch cancel and schedule broadcasts, shows
 * progress and requests the booking detail with MyLunchOrderDetailsCallback. fillDetails, the
 * dialogs and the click handlers read fields such as orderId, price, ownerUid and the restaurant
 * strings, so those must hold loaded values before they run. The static isActive is true from
 * onResume until finish.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.Permissions;
import com.melrenex.das18.R;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.ui.ActivityManager;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;
import com.melrenex.das18.ui.reward.popup.TipMessageDialog;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.RoundImageView;

import org.json.JSONObject;

public class MyLunchOrderDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleText, backText;
	RoundImageView avatarImage;
	TextView locationText, priceText, timeText, userName, rightText,
			serviceText, successText1, successText2, questionContent,
			questionEditImage, penaltyText;
	Button questionsButton;
	private TextView restaurantNameText, restaurantLocationText, friendsText;
	private RelativeLayout backLayout, serviceLayout;
	RelativeLayout buttonLayout, rightLayout, questionsLayout;
	LinearLayout successLayout, emptyLayout, contentLayout;
	private Button reloadButton;
	TipMessageDialog dialog4;
	private UserInfo session;
	private String lunchId = "";
	String lunchState = "";
	String restaurantName = "";
	String restaurantLocation = "";
	String friendsAllowed = "";
	String remarkText = "";
	String hostName = "";
	/**
	 * orderId, not lunchId, is what the cancel request, the question screen and the push-message
	 * match use.
	 */
	String orderId = "", statusText = "", ownerUid = "";
	/**
	 * Passed to createCancelDialog to decide whether the penalty line appears.
	 */
	boolean isCancelable = false;
	/**
	 * Static, so it can be read without an instance.
	 */
	public static boolean isActive = false;
	/**
	 * Decimal price string; the default "0" gives a zero penalty.
	 */
	String price = "0";

	public static final int REQUEST_CANCEL = 0x100093;
	BitmapUtils bitmapUtils;
	Dialog cancelDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, closing any open instance of this screen before this one is
		// set up.
		ActivityManager.getInstance().finishByClass(
				MyLunchOrderDetailsActivity.class);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_lunch_details);
		checkLogin = false;
		initViews();
	}

	private void initViews() {
		session = UserPrefs.getUserInfo(getActivityContext(),
				UserPrefs.USER_INFO_KEY);
		bitmapUtils = new BitmapUtils(getActivityContext());
		bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);

		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		this.setClickListener(backLayout);
		backText = (TextView) findViewById(R.id.head_layout_back);
		titleText = (TextView) findViewById(R.id.title);
		backText.setText("返回");
		titleText.setText("订单详情");

		emptyLayout = (LinearLayout) findViewById(R.id.no_con);
		avatarImage = (RoundImageView) findViewById(R.id.m_img);
		avatarImage.setOnClickListener(this);
		// The avatar starts disabled, so it takes no clicks while disabled; opening the card also
		// needs a non-empty ownerUid.
		avatarImage.setEnabled(false);
		userName = (TextView) findViewById(R.id.user_name);
		priceText = (TextView) findViewById(R.id.lunch_price);
		timeText = (TextView) findViewById(R.id.lunch_time_txt);
		locationText = (TextView) findViewById(R.id.lunch_location_txt);
		restaurantNameText = (TextView) findViewById(R.id.lunch_p_name_txt);
		restaurantLocationText = (TextView) findViewById(R.id.lunch_p_location_txt);
		friendsText = (TextView) findViewById(R.id.lucn_frends_txt);

		contentLayout = (LinearLayout) findViewById(R.id.show_content_lay);
		reloadButton = (Button) findViewById(R.id.con_reload);
		reloadButton.setOnClickListener(new MyLunchOrderDetailsClickListener(
				this));

		rightLayout = (RelativeLayout) findViewById(R.id.btn_right);
		rightText = (TextView) findViewById(R.id.right);
		rightLayout.setOnClickListener(this);

		successLayout = (LinearLayout) findViewById(R.id.success_show_lay);
		successText1 = (TextView) findViewById(R.id.success_show_txt1);
		successText2 = (TextView) findViewById(R.id.success_show_txt2);

		questionsLayout = (RelativeLayout) findViewById(R.id.lunch_questions_lay);
		questionsButton = (Button) findViewById(R.id.lunch_questions_btn);
		questionsButton.setOnClickListener(this);
		penaltyText = (TextView) findViewById(R.id.penal_num_txt);

		serviceLayout = (RelativeLayout) findViewById(R.id.custom_service_lay);
		serviceText = (TextView) findViewById(R.id.custom_service_txt);
		serviceText.setOnClickListener(this);

		questionEditImage = (TextView) findViewById(R.id.lunch_question_edit_img);
		questionEditImage.setOnClickListener(this);
		questionContent = (TextView) findViewById(R.id.lunch_question_content);

		buttonLayout = (RelativeLayout) findViewById(R.id.lunch_btn_lay);

		// Network is checked once; offline hides the content and shows the empty layout with its
		// reload button.
		if (isNetworkAvailable(getActivityContext())) {
			emptyLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		}

		lunchId = this.getIntent().getStringExtra("lunch_id");
		lunchState = this.getIntent().getStringExtra("lunch_state");

		// The lunch_state extra must be present; onClick checks "pending" again before showing the
		// cancel dialog.
		if (lunchState.equals("pending")) {
			rightText.setText("取消");
			rightLayout.setVisibility(View.VISIBLE);
		} else {
			rightLayout.setVisibility(View.GONE);
		}

		serviceLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		// Cleared on each resume so values from an earlier load do not linger and the hints set by
		// fillDetails can show.
		restaurantNameText.setText("");
		restaurantLocationText.setText("");
		questionContent.setText("");

		onLogin();

		ProgressDialogHelper.getInstance().showProgress(
				MyLunchOrderDetailsActivity.this, "");
		loadDetails();
		isActive = true;
		super.onResume();
	}

	/**
	 * Request URL is lunchBookingUrl + lunchId + "?private_token=" + the token.
	 */
	final void loadDetails() {
		NetCache ac = new NetCache();
		ac.sendRequest(ApiUrls.lunchBookingUrl + lunchId + "?private_token="
				+ session.getPrivateToken(),
				new MyLunchOrderDetailsCallback(this));

	}

	/**
	 * Both the literal string "null" and "" mean undecided and set a hint, visible because
	 * onResume cleared the text; a Java null skips that branch and goes to setText. friendsAllowed
	 * "0" gives the self-only note, and any other value, null included, gives the bring-friends
	 * note.
	 */
	final void fillDetails() {

		if (restaurantName != null
				&& (restaurantName.equals("null") || restaurantName.equals(""))) {
			restaurantNameText.setHint("待定");
		} else {
			restaurantNameText.setText(restaurantName);
		}

		if (restaurantLocation != null
				&& (restaurantLocation.equals("null") || restaurantLocation
						.equals("")))
			restaurantLocationText.setHint("待定");
		else
			restaurantLocationText.setText(restaurantLocation);
		if (friendsAllowed != null && friendsAllowed.equals("0"))
			friendsText.setText("(注:限本人参加)");
		else
			friendsText.setText("(注:可带朋友参加)");

	}

	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	@Override
	public void onClick(View v) {
		Intent intent4;

		switch (v.getId()) {

		case R.id.btn_right:
			if (lunchState.equals("pending")) {
				createCancelDialog(isCancelable).show();
			}
			break;
		case R.id.m_img:
			if (!ownerUid.equals("")) {
				intent4 = new Intent();
				intent4.putExtra("uid", ownerUid);
				openActivityWithIntent(BusinessCardActivity.class, intent4);
			}
			break;
		// The edit icon and the questions button both open MyLunchQuestionContentActivity with
		// orderId and the current question text under "LUNCH_TXT_EDIT".
		case R.id.lunch_question_edit_img:
			intent4 = new Intent();
			intent4.putExtra("lunch_id", orderId);

			intent4.putExtra("LUNCH_TXT_EDIT",
					questionContent.getText().toString());

			openActivityWithIntent(MyLunchQuestionContentActivity.class, intent4);
			break;
		case R.id.lunch_questions_btn:
			intent4 = new Intent();
			intent4.putExtra("lunch_id", orderId);

			intent4.putExtra("LUNCH_TXT_EDIT",
					questionContent.getText().toString());

			openActivityWithIntent(MyLunchQuestionContentActivity.class, intent4);
			break;
		case R.id.custom_service_txt:
			// The number offered for dialing is the service text exactly as displayed.
			confirmCallService(serviceText.getText().toString());
			break;
		}
	}

	/**
	 * Shows progress, then posts the token as a form parameter to lunchBookingsUrl + orderId +
	 * "/cancel", with MyLunchCancelCallback handling the response.
	 */
	final void cancelLunch() {
		ProgressDialogHelper.getInstance().showProgress(
				MyLunchOrderDetailsActivity.this, "");
		NetCache ac = new NetCache();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

		params.put("private_token", session.getPrivateToken());
		ac.postRequest(ApiUrls.lunchBookingsUrl + orderId + "/cancel", params,
				new MyLunchCancelCallback(this));
	}

	/**
	 * Built once and cached in cancelDialog, so isReported only matters on the first call; later
	 * calls return the same dialog even if isCancelable has changed.
	 */
	protected Dialog createCancelDialog(boolean isReported) {
		if (cancelDialog == null) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.create_cancle_dialog, null);
			cancelDialog = new Dialog(this, R.style.dialog);
			cancelDialog.setContentView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			Window dialogWindow = cancelDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setWindowAnimations(R.style.dialog_out_style);
			Display d = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams p = cancelDialog.getWindow()
					.getAttributes();
			// Stretches the dialog, docked to the bottom, across the full display width.
			p.width = d.getWidth();
			cancelDialog.getWindow().setAttributes(p);
			((TextView) view.findViewById(R.id.title)).setText("是否取消该午餐");

			if (isReported) {
				((TextView) view.findViewById(R.id.title1))
						.setVisibility(View.VISIBLE);
				// penalty is 20% of the integer part of the price
				int dotIndex = price.indexOf(".");
				// E.g. price "50.80": dotIndex 2, "50" parses to 50, 0.2 * 50 gives p1 "10.0" for
				// formatDecimal; a part before the dot that is empty or not an integer makes
				// parseInt throw NumberFormatException.
				int penaltyPrice = Integer.parseInt(dotIndex >= 0 ? price
						.substring(0, dotIndex) : price);
				String p1 = (0.2 * penaltyPrice) + "";
				((TextView) view.findViewById(R.id.title1)).setText("取消已预定的午餐,将扣除20%的违约金("
						+ AppUtils.formatDecimal(p1) + "元)");
			} else {
				((TextView) view.findViewById(R.id.title1))
						.setVisibility(View.GONE);
			}
			((TextView) view.findViewById(R.id.delete)).setText("是");
			((TextView) view.findViewById(R.id.cancel)).setText("否");
			((TextView) view.findViewById(R.id.delete))
					.setOnClickListener(new CancelOrderClickListener(this));
			((TextView) view.findViewById(R.id.cancel))
					.setOnClickListener(new DismissDialogClickListener(this));
		}
		return cancelDialog;
	}

	@Override
	protected void onLogin() {
		// Removes the previous receiver first so repeated onResume calls do not stack
		// registrations.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver.clearAbortBroadcast();
			receiver = null;
		}
		receiver = new DataReceiver();
		IntentFilter filter = new IntentFilter(CANCEL_LUNCH_ACTION);
		filter.addAction(SCHEDULE_LUNCH_ACTION);
		// The JPush message permission is the broadcast permission, so only senders holding it
		// reach this receiver.
		registerReceiver(receiver, filter, Permissions.JPushPermissions.JPUSH_MESSAGE, null);

	}

	@Override
	protected void onCancelLunchReceived(JSONObject msgObject) throws Exception {
		// Only a message whose lunch_id equals orderId shows the notice, replacing any open
		// dialog4; getString throws JSONException when a key is missing.
		// super.onCancelLunchReceived runs whether or not the ids match.
		if (msgObject.getString("lunch_id").equals(orderId)) {
			if (dialog4 != null && dialog4.isShowing()) {
				dialog4.dismiss();
				dialog4 = null;
			}
			dialog4 = new TipMessageDialog(this,
					R.style.dialog_fullscreen);
			dialog4.setTitle(msgObject.getString("message"));
			dialog4.setCancelVisibility(View.GONE);
			dialog4.setOkText("知道了");
			dialog4.setOkListener(new CancelNoticeCallback(this));
			dialog4.show();
		}
		super.onCancelLunchReceived(msgObject);
	}

	@Override
	public void finish() {
		super.finish();

		// Cleared after super.finish so isActive reads false once the screen is finishing.
		isActive = false;
	}

	/**
	 * Shows a yes/no prompt and passes phone to CallPhoneCallback if the user confirms. It shares
	 * the dialog4 slot with the cancel notice, so only one of them is open at a time.
	 */
	private void confirmCallService(String phone) {
		if (dialog4 != null && dialog4.isShowing()) {
			dialog4.dismiss();
			dialog4 = null;
		}
		dialog4 = new TipMessageDialog(this,
				R.style.dialog_fullscreen);
		dialog4.setTitle("是否拨打客服电话");
		dialog4.setCancelText("否");
		dialog4.setOkText("是");
		dialog4.setOkListener(new CallPhoneCallback(this, phone));
		dialog4.show();
	}
}
