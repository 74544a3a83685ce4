/*
 * Shows the details of one lunch, named by the "lunch_id" extra, and offers the actions that fit
 * its "lunch_state" and "is_falg" extras: book, cancel, delete, edit, ask questions or call
 * customer service. Views are bound once in onCreate. Each onResume clears some text fields,
 * re-registers a broadcast receiver for cancel and schedule lunch pushes, and requests the lunch
 * again from the server. Network replies and dialog buttons go to separate handler and listener
 * classes that are given this activity. The manage and cancel dialogs are built on first use and
 * cached in fields, while rewardDialog is shared by the push and call prompts.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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

import com.loopj.android.http.RequestParams;
import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.Permissions;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.ActivityManager;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.load.login.Login;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;
import com.melrenex.das18.ui.reward.popup.TipMessageDialog;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.RoundImageView;
import com.melrenex.das18.utils.ShareDialogs;

import org.json.JSONObject;

public class LunchDetailsActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Request code used when the book button starts the login screen.
	 */
	public static final int REQUEST_LOGIN=1048723;

	private RelativeLayout backLayout;
	
	private TextView headBackText;
	
	private TextView titleText;

	LinearLayout noContentLayout;
	
	RoundImageView avatarImage;
	
	TextView userNameText;
	
	TextView priceText;
	
	Button lunchButton;
	
	TextView timeText;
	
	TextView locationText;
	
	TextView pNameText;
	
	TextView pLocationText;
	
	private TextView friendsText;
	
	RelativeLayout rightLayout;
	
	TextView rightText;
	
	private Button reloadButton;
	
	LinearLayout showContentLayout;
	
	LinearLayout successLayout;
	
	RelativeLayout questionsLayout;
	
	TextView successText1;
	
	TextView successText2;
	
	Button questionsButton;
	
	RelativeLayout customServiceLayout;
	
	TextView customServiceText;
	
	TextView editQuestionText;
	
	TextView questionContentText;
	
	TextView penalNumText;
	
	RelativeLayout lunchBtnLayout;
	
	BitmapUtils bitmapUtils;
	
	/**
	 * Appended to the lunch endpoints and compared with the lunch_id of incoming pushes.
	 */
	String lunchId="";
	
	/**
	 * Read from "is_falg"; initViews and showCancelledState test only for "1", while the manage
	 * sheet opens only for "0".
	 */
	String isFlag="";
	
	/**
	 * One of "pending", "booking", "finished" or "expired" picks the right button's label and
	 * action; showCancelledState can reset it to "pending".
	 */
	String lunchState="";
	
	String pName="";
	
	String pLocation="";
	
	String friends="";
	
	String extraUid="";
	
	/**
	 * An empty successUid or cardUid makes taps on the success text or the avatar do nothing.
	 */
	String successUid="";
	
	String cardUid="";
	
	String extraInfo;
	
	/**
	 * getCancelDialog reads the digits before the first "." of this text.
	 */
	String price="0";
	
	boolean isCancelled=false;
	
	/**
	 * When true, booking goes through ShareDialogs.showLunchDialog with the price, and the cancel
	 * dialog shows the 20% penalty line.
	 */
	boolean isPenalOpen=false;
	
	/**
	 * Shared by the push notices and the call prompt; each new prompt first dismisses one still
	 * showing.
	 */
	TipMessageDialog rewardDialog;
	
	UserInfo session;
	
	/**
	 * Static, so every instance shares it; it is true from onResume until finish.
	 */
	public static boolean isResumed=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so it is called before this instance is set up.
		ActivityManager.getInstance().finishByClass(LunchDetailsActivity.class);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_lunch_details);
		checkLogin=false;
		
		initViews();
	}

	private void initViews() {
		
		session = UserPrefs.getUserInfo(getActivityContext(),UserPrefs.USER_INFO_KEY);
		
		bitmapUtils=new BitmapUtils(getActivityContext());
		bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);
		
		backLayout=(RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(backLayout);
		headBackText=(TextView) findViewById(R.id.head_layout_back);
		titleText=(TextView) findViewById(R.id.title);
		headBackText.setText("返回");
		titleText.setText("午餐详情");
		
		noContentLayout=(LinearLayout)findViewById(R.id.no_con);
		
		avatarImage=(RoundImageView) findViewById(R.id.m_img);
		avatarImage.setOnClickListener(this);
		// Starts disabled, so taps on the avatar are ignored until it is enabled again.
		avatarImage.setEnabled(false);
		
		userNameText=(TextView) findViewById(R.id.user_name);
		priceText=(TextView) findViewById(R.id.lunch_price);
		lunchButton=(Button) findViewById(R.id.lunch_btn);
		lunchButton.setOnClickListener(this);
		timeText=(TextView) findViewById(R.id.lunch_time_txt);
		locationText=(TextView) findViewById(R.id.lunch_location_txt);
		pNameText=(TextView) findViewById(R.id.lunch_p_name_txt);
		pLocationText=(TextView) findViewById(R.id.lunch_p_location_txt);
		friendsText=(TextView) findViewById(R.id.lucn_frends_txt);
		
		showContentLayout=(LinearLayout) findViewById(R.id.show_content_lay);
		
		reloadButton=(Button)findViewById(R.id.con_reload);
		// The reload button uses its own listener, not onClick.
		reloadButton.setOnClickListener(new LunchDetailsClickListener( this));
		
		rightLayout=(RelativeLayout) findViewById(R.id.btn_right);
		rightText=(TextView) findViewById(R.id.right);
		rightLayout.setOnClickListener(this);
		
		successLayout=(LinearLayout) findViewById(R.id.success_show_lay);
		successText1=(TextView) findViewById(R.id.success_show_txt1);
		successText1.setOnClickListener(this);
		successText2=(TextView) findViewById(R.id.success_show_txt2);
		questionsLayout=(RelativeLayout) findViewById(R.id.lunch_questions_lay);
		questionsButton=(Button) findViewById(R.id.lunch_questions_btn);
		questionsButton.setOnClickListener(this);
		penalNumText=(TextView) findViewById(R.id.penal_num_txt);
		customServiceLayout=(RelativeLayout) findViewById(R.id.custom_service_lay);
		customServiceText=(TextView) findViewById(R.id.custom_service_txt);
		customServiceText.setOnClickListener(this);
		editQuestionText=(TextView) findViewById(R.id.lunch_question_edit_img);
		editQuestionText.setOnClickListener(this);
		questionContentText=(TextView) findViewById(R.id.lunch_question_content);
		lunchBtnLayout=(RelativeLayout) findViewById(R.id.lunch_btn_lay);
		
		
		// Without a network the empty-state layout replaces the content; the request is still sent
		// in onResume.
		if(!isNetworkAvailable(getActivityContext())){
			noContentLayout.setVisibility(View.VISIBLE);
			showContentLayout.setVisibility(View.GONE);
		}else{
			noContentLayout.setVisibility(View.GONE);
		}
		
		lunchId=getIntent().getStringExtra("lunch_id");
		isFlag=getIntent().getStringExtra("is_falg");
		lunchState=getIntent().getStringExtra("lunch_state");
		
		// A null isFlag takes the else branch, where lunchState must be non-null because equals is
		// called on it.
		if(isFlag!=null&&isFlag.equals("1")){
			rightLayout.setVisibility(View.GONE);
		}else{
			// For any flag but "1" the book button is hidden and the right label follows the
			// state: pending gives "manage", booking gives "cancel", expired gives "edit", and
			// finished hides the button.
			customServiceLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.VISIBLE);
			lunchButton.setVisibility(View.GONE);
			lunchBtnLayout.setVisibility(View.GONE);
			
			if(lunchState.equals("pending")){
				rightText.setText("管理");
			}else if(lunchState.equals("booking")){
				rightText.setText("取消");
			}else if(lunchState.equals("finished")){
				rightLayout.setVisibility(View.GONE);
			}else if(lunchState.equals("expired")){
				rightText.setText("编辑");
			}
		}
		
		// The progress dialog is shown here; the load itself starts in onResume.
		ProgressDialogHelper.getInstance().showProgress(this, "");
	}

	@Override
	protected void onResume() {
		// Cleared so values from an earlier load do not linger when the screen comes back and
		// reloads.
		pNameText.setText("");
		pLocationText.setText("");
		questionContentText.setText("");
		// Re-registers the push receiver each time the activity resumes.
		onLogin();
		loadLunchDetails();
		isResumed=true;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if(receiver!=null){
			try {
				// Exceptions from unregistering are ignored, so super.onDestroy still runs.
				unregisterReceiver(receiver);
			} catch (Exception ex) {
			}
		}
		super.onDestroy();
	}

	final void loadLunchDetails(){
		NetCache cache=new NetCache();
		// The id is appended to the base URL, e.g. lunchUrl + "42", and the reply goes to
		// LunchDetailLoadHandler built with this activity.
		cache.sendRequest(ApiUrls.lunchUrl+lunchId, new LunchDetailLoadHandler(this));
	}
	
	final void updateTexts(){
		// Both the literal text "null" and "" show the hint "to be determined" in place of a
		// value.
		if(pName!=null&&(pName.equals("null") || pName.equals(""))){
			pNameText.setHint("待定");
		}else {
			pNameText.setText(pName);
		}
		if(pLocation!=null&&(pLocation.equals("null") || pLocation.equals(""))){
			pLocationText.setHint("待定");
		}else {
			pLocationText.setText(pLocation);
		}
		// "0" shows "only you may attend"; any other value, null included, shows "you may bring
		// friends".
		if(friends!=null&&friends.equals("0")){
			friendsText.setText("(注:限本人参加)");
		}else {
			friendsText.setText("(注:可带朋友参加)");
		}
	}
	
	@Override
	protected BaseActivity getActivityContext() {
		return LunchDetailsActivity.this;
	}
	
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_right:
			// In the pending state the manage sheet opens only when isFlag is "0".
			if(lunchState.equals("pending")){
				if(isFlag!=null&&isFlag.equals("0")){
					getManageDialog().show();
				}
			}else if(lunchState.equals("booking")){
				getCancelDialog(1, isPenalOpen).show();
			}else if(lunchState.equals("finished")){
				
			}else if(lunchState.equals("expired")){
				intent= new Intent();
				intent.putExtra("lunch_id", lunchId);
				// The price gets the "元" unit appended; the other fields pass the text now on
				// screen, so the add screen starts filled in.
				intent.putExtra("lunch_price", priceText.getText().toString().trim()+"元");
				intent.putExtra("lunch_time", timeText.getText().toString().trim());
				intent.putExtra("lunch_location", locationText.getText().toString().trim());
				intent.putExtra("lunch_p_name", pNameText.getText().toString().trim());
				intent.putExtra("lunch_p_location", pLocationText.getText().toString().trim());
				intent.putExtra("friends", friends);
				intent.putExtra("id_penal_open", isPenalOpen);
				openActivityWithIntent(MyLunchAddActivity.class, intent);
			}
			break;
		case R.id.m_img:
			if(!cardUid.equals("")){
				intent=new Intent();
				intent.putExtra("uid", cardUid);
				openActivityWithIntent(BusinessCardActivity.class, intent);
			}
			break;
		case R.id.lunch_btn:
			// Without a private token the login screen starts for a result and booking stops here.
			if(!LoginManager.getInstance(getActivityContext()).hasPrivateToken()){
				Intent i2 = new Intent(this, Login.class);
				i2.putExtra("flag", "FINISH_LOGIN");
				startActivityForResult(i2, REQUEST_LOGIN);
				return;
			}
			// With the penalty on, the dialog shows the price; otherwise a plain "Book this
			// lunch?" confirm with cancel and confirm buttons.
			if(isPenalOpen){
				ShareDialogs.showLunchDialog(getActivityContext(),new DetailRefreshListener(this),price).show();
			}else {
				ShareDialogs.showExitDialog(getActivityContext(), new DetailReloadListener(this), "确定预定该午餐吗?", "取消", "确定").show();
			}
			break;
		case R.id.success_show_txt1:
			if(!successUid.equals("")){
				intent=new Intent();
				intent.putExtra("uid", successUid);
				openActivityWithIntent(BusinessCardActivity.class, intent);
			}
			break;
		case R.id.lunch_question_edit_img:
			intent=new Intent();
			intent.putExtra("lunch_id", lunchId);
			intent.putExtra("LUNCH_TXT_EDIT", questionContentText.getText().toString());
			// The edit icon and the questions button open the same screen with the same extras.
			openActivityWithIntent(MyLunchQuestionContentActivity.class, intent);
			break;
		case R.id.lunch_questions_btn:
			intent=new Intent();
			intent.putExtra("lunch_id", lunchId);
			intent.putExtra("LUNCH_TXT_EDIT", questionContentText.getText().toString());
			openActivityWithIntent(MyLunchQuestionContentActivity.class, intent);
			break;
		case R.id.custom_service_txt:
			confirmCallService(customServiceText.getText().toString());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Built once by getManageDialog and reused.
	 */
	Dialog manageDialog;
	
	protected Dialog getManageDialog() {
		// Built as a bottom sheet: bottom gravity, the dialog_out_style animation and full display
		// width.
		if(manageDialog==null){
			View view=LayoutInflater.from(this).inflate(R.layout.lunch_manage_dialog, null);
			manageDialog = new Dialog(this,R.style.dialog);
			manageDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			Window dialogWindow = manageDialog.getWindow(); 
				
			dialogWindow.setGravity(Gravity.BOTTOM); 
			dialogWindow.setWindowAnimations(R.style.dialog_out_style);  
			Display d = getWindowManager().getDefaultDisplay(); 
					
			WindowManager.LayoutParams p = manageDialog.getWindow().getAttributes(); 
			// Width is set to the display width so the sheet spans the screen.
			p.width = d.getWidth(); 
			manageDialog.getWindow().setAttributes(p); 
			
			((TextView)view.findViewById(R.id.edit)).setOnClickListener(new EditLunchClickListener(LunchDetailsActivity.this));
			((TextView)view.findViewById(R.id.delete)).setOnClickListener(new ShowCancelDialogClickListener(LunchDetailsActivity.this));
			((TextView)view.findViewById(R.id.cancel)).setOnClickListener(new ManageDialogDismissListener(this));
		}
		return manageDialog;
	}
	
	final void deleteLunch(){
		NetCache cache=new NetCache();
		RequestParams params=new RequestParams();
		// The token is sent as a POST parameter; the path is lunchItemUrl + id + "/delete".
		params.put("private_token", session.getPrivateToken());
		cache.postRequest(ApiUrls.lunchItemUrl+lunchId+"/delete", params, new DeleteLunchHandler(this));
	}
	
	final void cancelLunch(){
		// Shows progress, which deleteLunch does not.
		ProgressDialogHelper.getInstance().showProgress(this, "");
		NetCache cache=new NetCache();
		RequestParams params=new RequestParams();
		params.put("private_token", session.getPrivateToken());
		cache.postRequest(ApiUrls.lunchBookingsUrl+lunchId+"/cancel", params, new CancelLunchHandler(this));
	}
	
	final void bookLunch(){
		ProgressDialogHelper.getInstance().showProgress(this, "");
		NetCache cache = new NetCache();
		RequestParams params = new RequestParams();
		// Re-reads the stored user so a token saved by a login after initViews is used; here the
		// token goes in the query string.
		session = UserPrefs.getUserInfo(getActivityContext(),UserPrefs.USER_INFO_KEY);
		cache.postRequest(ApiUrls.lunchSubUrl + lunchId+"/book?private_token="+session.getPrivateToken() , params,
				new LunchReserveCallback(this));
	}

	/**
	 * Cached by getCancelDialog.
	 */
	Dialog cancelDialog;
	
	protected Dialog getCancelDialog(int type, boolean isPenalOpen) {
		// Built only on the first call; the type and isPenalOpen of later calls do not change a
		// dialog that already exists. Type 1 asks to cancel a booking, 2 asks to delete, 4 says
		// the balance is too low and shows the recharge button.
		if(cancelDialog==null){
			View view=LayoutInflater.from(this).inflate(R.layout.create_cancle_dialog, null);
			cancelDialog = new Dialog(this,R.style.dialog);
			cancelDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			Window dialogWindow = cancelDialog.getWindow(); 
				
			dialogWindow.setGravity(Gravity.BOTTOM); 
			dialogWindow.setWindowAnimations(R.style.dialog_out_style);  
			Display d = getWindowManager().getDefaultDisplay(); 
					
			WindowManager.LayoutParams p = cancelDialog.getWindow().getAttributes(); 
			p.width = d.getWidth(); 
			cancelDialog.getWindow().setAttributes(p); 
			
			if(type==1){
				((TextView)view.findViewById(R.id.title)).setText("是否取消该午餐");
				if(isPenalOpen){
					((TextView)view.findViewById(R.id.title1)).setVisibility(View.VISIBLE);
					
					// The penalty is 20% of the whole-unit part of price: "120.00" gives 120, then
					// 24.0, passed as "24.0" to AppUtils.formatDecimal; the "|" then becomes a
					// line break.
					int pint=Integer.parseInt(price.substring(0,price.indexOf(".")));
					double penal=pint*0.2;
					String content="取消已预定的午餐,将扣除20%的违约金"+"("+AppUtils.formatDecimal(penal+"")+"元)|取消后该午餐将重新出售";
					content=content.replace("|", "\n");
					
					((TextView)view.findViewById(R.id.title1)).setText(content);
				}else{
					((TextView)view.findViewById(R.id.title1)).setVisibility(View.GONE);
				}
				((TextView)view.findViewById(R.id.delete)).setText("是");
				((TextView)view.findViewById(R.id.cancel)).setText("否");
			}else if (type==2) {
				((TextView)view.findViewById(R.id.title)).setText("是否删除该午餐");
				((TextView)view.findViewById(R.id.title1)).setVisibility(View.GONE);
				((TextView)view.findViewById(R.id.delete)).setText("删除午餐");
				((TextView)view.findViewById(R.id.cancel)).setText("取消");
			}else if (type==4) {
				((TextView)view.findViewById(R.id.title)).setText("购买午餐");
				((TextView)view.findViewById(R.id.title1)).setVisibility(View.VISIBLE);
				((TextView)view.findViewById(R.id.title1)).setText("您的账户余额不足,请充值后再预定");
				((TextView)view.findViewById(R.id.delete)).setVisibility(View.GONE);
				((Button)view.findViewById(R.id.charging_btn)).setVisibility(View.VISIBLE);
				((TextView)view.findViewById(R.id.cancel)).setText("取消");
				((TextView)view.findViewById(R.id.cancel)).setTextColor(Color.parseColor("#FFFFFF"));
			}
			((Button)view.findViewById(R.id.charging_btn)).setOnClickListener(new ViewAccountClickListener(this));
			((TextView)view.findViewById(R.id.delete)).setOnClickListener(new DialogActionClickListener(this, type));
			((TextView)view.findViewById(R.id.cancel)).setOnClickListener(new DismissDialogListener(this));
		}
		// The same three listeners are attached for every type; DialogActionClickListener is given
		// the type.
		return cancelDialog;
	}
	
	@Override
	protected void onCancelLunchReceived(JSONObject json) throws Exception {
		String lunchId = json.getString("lunch_id");

		// Pushes for other lunches skip the dialog but still reach super.
		if (lunchId.equals(this.lunchId)) {
			if (rewardDialog != null && rewardDialog.isShowing()) {
				rewardDialog.dismiss();
				rewardDialog = null;
			}
			// The OK button reads "got it", and its listener refreshes the details.
			rewardDialog = new TipMessageDialog(this, R.style.dialog_fullscreen);
			rewardDialog.setMessage(json.getString("message"));
			rewardDialog.setCancelVisibility(View.GONE);
			rewardDialog.setOkText("知道了");
			rewardDialog
					.setOkListener(new LunchDetailsRefreshCallback(this));
			rewardDialog.show();
		}
		super.onCancelLunchReceived(json);
	}

	@Override
	protected void onScheduleLunchReceived(JSONObject json) throws Exception {
		String lunchId = json.getString("lunch_id");

		// Same as the cancel push, but OK goes to LunchDetailsUpdateCallback.
		if (lunchId.equals(this.lunchId)) {
			if (rewardDialog != null && rewardDialog.isShowing()) {
				rewardDialog.dismiss();
				rewardDialog = null;
			}
			rewardDialog = new TipMessageDialog(this, R.style.dialog_fullscreen);
			rewardDialog.setMessage(json.getString("message"));
			rewardDialog.setCancelVisibility(View.GONE);
			rewardDialog.setOkText("知道了");
			rewardDialog
					.setOkListener(new LunchDetailsUpdateCallback(this));
			rewardDialog.show();
		}
		super.onScheduleLunchReceived(json);
	}
	
	
	@Override
	protected void onLogin() {
		// Drops any earlier receiver first, so repeated onResume calls leave one registered.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver.clearAbortBroadcast();
			receiver = null;
		}
		receiver = new DataReceiver();
		IntentFilter filter = new IntentFilter(CANCEL_LUNCH_ACTION);
		filter.addAction(SCHEDULE_LUNCH_ACTION);
		// Only senders holding the JPush message permission can deliver these broadcasts.
		registerReceiver(receiver, filter, Permissions.JPushPermissions.JPUSH_MESSAGE, null);
	}
	
	/**
	 * Shows "booked successfully" and "wait for customer service; no cancelling on the day", with
	 * the right button as cancel.
	 */
	final void showBookedState(){
		successLayout.setVisibility(View.VISIBLE);
		rightLayout.setVisibility(View.VISIBLE);
		lunchButton.setVisibility(View.GONE);
		lunchBtnLayout.setVisibility(View.VISIBLE);
		customServiceLayout.setVisibility(View.VISIBLE);
		successText1.setText("您已成功预定午餐");
		successText2.setText("请等待客服与你联系.用餐当天不可取消");
		rightText.setText("取消");
		questionsLayout.setVisibility(View.VISIBLE);
	}
	
	final void showCancelledState(){
		successLayout.setVisibility(View.VISIBLE);
		lunchBtnLayout.setVisibility(View.VISIBLE);
		// For "1" the refund message shows and the question and right controls hide; otherwise
		// lunchState becomes "pending", so the next right-button tap opens the manage sheet, and
		// the text says the lunch was re-listed.
		if(isFlag!=null&&isFlag.equals("1")){
			successText1.setText("午餐已取消,费用已退还,请到账户查询");
			successText2.setText("用餐当天不可取消");
			successText2.setVisibility(View.GONE);
			rightLayout.setVisibility(View.GONE);
			questionsButton.setEnabled(false);
			editQuestionText.setVisibility(View.GONE);
			questionsLayout.setVisibility(View.GONE);
		}else {
			rightText.setText("管理");
			lunchState="pending";
			successText1.setText("午餐已取消");
			successText2.setText("午餐已自动重新出售");
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Cleared after super.finish, so isResumed is false once the activity is finishing.
		isResumed=false;
	}
	
	/**
	 * Asks "call customer service?" with yes and no; LunchCallListener gets the number shown in
	 * customServiceText.
	 */
	private void confirmCallService(String phoneNumber) {
		if (rewardDialog != null && rewardDialog.isShowing()) {
			rewardDialog.dismiss();
			rewardDialog = null;
		}
		rewardDialog = new TipMessageDialog(this, R.style.dialog_fullscreen);
		rewardDialog.setMessage("是否拨打客服电话");
		rewardDialog.setCancelText("否");
		rewardDialog.setOkText("是");
		rewardDialog
				.setOkListener(new LunchCallListener(
						this,phoneNumber));
		rewardDialog.show();
	}
	
}
