/*
 * Lets the user replace the bound phone number in two steps: request an SMS code for the new
 * number, then submit that number with a six-character code. Both steps check the number locally
 * first and send the private token read from UserPrefs at startup. The first step is a POST, and
 * the second is a PUT whose values travel in the URL. Leaving through the header back button or
 * the back key asks for confirmation when inputChanged is set, and otherwise finishes with the
 * right slide animations. Helper classes in this package receive this activity and can reach its
 * package-private fields.
 */
package com.melrenex.das18.ui.mine.setup;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.load.register.WebViewActivity;
import com.melrenex.das18.utils.ExitConfirmDialog;
import com.melrenex.das18.utils.ProgressDialogHelper;

public class PersonalPhoneChangeActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout backLayout;
	private TextView backText;
	private TextView titleText;
	
	EditText phoneEdit;
	private EditText smsEdit;
	Button sendSmsButton;
	
	private Button registerButton;
	ImageView clearImage;
	private TextView nowPhoneText;
	private String privateToken;
	
	/**
	 * Starts at 60. It is package-private like inputChanged, so the helper classes in this package
	 * can read and change it.
	 */
	int countdownSeconds=60;
	/**
	 * Decides whether leaving asks for confirmation first; this class only reads it.
	 */
	boolean inputChanged=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_phone_change_lay);
		initViews();
	}
	private void initViews() {
		// Read once here and reused by both the code request and the change request.
		privateToken=UserPrefs.getString(this, "name_login_private_token");
		clearImage=(ImageView) findViewById(R.id.clear_img);
		clearImage.setOnClickListener(this);
		
		phoneEdit=(EditText) findViewById(R.id.register_phone);
		smsEdit=(EditText) findViewById(R.id.sms_edit);
		
		sendSmsButton = (Button) findViewById(R.id.send_sms_btn);
		sendSmsButton.setOnClickListener(this);
		
		registerButton = (Button) findViewById(R.id.register_ok);
		registerButton.setOnClickListener(this);
		backText=(TextView)findViewById(R.id.head_layout_back);
		titleText=(TextView)findViewById(R.id.title);
		backText.setText(getResources().getString(R.string.back));
		backLayout=(RelativeLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		titleText.setText(getResources().getString(R.string.user_info_change_phone));
		nowPhoneText=(TextView) findViewById(R.id.noe_phone_txt);
		String userPhone=getIntent().getStringExtra("user_phone");
		// A missing user_phone extra appears as the text "null" after the label.
		nowPhoneText.setText(getResources().getString(R.string.user_info_now_phone)+":"+userPhone);
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		
		phoneEdit.setOnFocusChangeListener(new PhoneFocusListener(this));
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xieyi_txt:
			openActivity(WebViewActivity.class);
			break;
		case R.id.back_layout:
			// Uses the same exit rule as onKeyDown: confirm when input has changed, otherwise
			// finish immediately.
			if(inputChanged){
				showExitDialog();
			}else{
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
			break;
			
		case R.id.send_sms_btn:
			String telephone=phoneEdit.getText().toString().trim();
			// Accepts trimmed input of exactly 11 characters that starts with "1", such as
			// "13800000000". Only the length and the first character are checked.
			if(telephone==null||telephone.length()!=11||!telephone.substring(0, 1).toString().equals("1")){
				showToast(getResources().getString(R.string.user_info_effective_phone_please));
			}else{
				requestSmsCode();
			}
			
			break;
		//更改手机
		case R.id.register_ok:
			String telephone1=phoneEdit.getText().toString().trim();
			String smsCode=smsEdit.getText().toString();
			if(telephone1==null||telephone1.length()!=11||!telephone1.substring(0, 1).toString().equals("1")){
				showToast(getResources().getString(R.string.user_info_effective_phone_please));
			}else if(smsCode==null||smsCode.length()!=6){
				showToast(getResources().getString(R.string.please_login_verification_code));
			}else{
				submitPhoneChange();
			}			
			break;
		case R.id.clear_img:
			phoneEdit.setText("");
			break;
		}
	}
	/**
	 * 相应点击返回事件
	 */


	private void showExitDialog() {
		// Only the cancel listener is set here: a PhoneChangeFinishListener given this activity.
		ExitConfirmDialog customDialog=new ExitConfirmDialog(this,R.style.dialog);
		customDialog.setTitle(getResources().getString(R.string.register_message_delay_out_tip));
		customDialog.setCancelText(getResources().getString(R.string.wait));
		customDialog.setOkText(getResources().getString(R.string.out));
		customDialog.setCancelListener(new PhoneChangeFinishListener(this));
		customDialog.show();
	}
	
	/**
	 * Built with this activity when the instance is constructed, before onCreate runs.
	 */
	Handler handler4= new PhoneChangeHandler(this);

	/**
	 * 获取手机验证码
	 */
	private void requestSmsCode() {
		NetCache mNetCache = new NetCache();
		RequestParams params=new RequestParams();
		String phoneBindUrl=ApiUrls.bindPhoneUrl;
		// The trimmed phone is sent, matching the value that was checked before this call.
		params.put("phone", phoneEdit.getText().toString().trim());
		params.put("private_token", privateToken);
		mNetCache.postRequest(phoneBindUrl,params,new PhoneCodeCallback(this));
	}
	
	
	/**
	 * 提交更改手机
	 */
	private void submitPhoneChange(){
		// The progress dialog is shown before the PUT starts; this method never hides it.
		ProgressDialogHelper.getInstance().showProgress(this,"");
		NetCache mNetCache = new NetCache();
		
		RequestParams params=new RequestParams();
		String phoneUrl="phones"+"/"+phoneEdit.getText().toString().trim();
		String paramsUrl = "code="+smsEdit.getText().toString();
		// For example, phone 13800000000 with code 123456 gives apiPathUrl +
		// "phones/13800000000.json?private_token=<token>&code=123456". The params object stays
		// empty.
		phoneUrl=ApiUrls.apiPathUrl+phoneUrl+".json?private_token="+privateToken+"&"+paramsUrl;
		mNetCache.putRequest(phoneUrl,params,new PhoneChangeSubmitCallback(this));
	}

	
	//处理返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		// Only the first back press is handled here, using the same exit rule as the header
		// button, and this branch returns false. Other keys, and repeats from a held back key, go
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(inputChanged){
				showExitDialog();
			}else{
				finish();
				overridePendingTransition(R.anim.right_in,
						R.anim.right_out);
			}
			return flag;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}
	
	
}
