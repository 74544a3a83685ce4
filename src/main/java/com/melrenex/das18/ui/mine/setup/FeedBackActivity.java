/*
 * Collects free-text feedback and an optional email address. When the Send header button is
 * pressed it validates them and posts them through NetCache, together with the user's token and
 * the app version, passing the reply to a FeedBackCallback. Send starts disabled, and a
 * FeedBackTextWatcher given this activity watches the feedback box.
 */
package com.melrenex.das18.ui.mine.setup;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.utils.AppUtils;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout backLayout;
	EditText feedbackEdit;
	TextView wordCountText;
	RelativeLayout rightButton;
	private EditText emailEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back_layout);
		initViews();
	}
	/**
	 * 初始化view和各种事件注册
	 */
	private void initViews() {
		backLayout=(RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(backLayout);
		// titleView, leftText and rightText are inherited fields; they are not declared in this
		// class.
		titleView=(TextView) findViewById(R.id.head_layout_back);
		leftText = (TextView) findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.back));
		leftText.setText("意见反馈");
		rightButton=(RelativeLayout) findViewById(R.id.btn_right);
		rightButton.setOnClickListener(this);
		rightText=(TextView) findViewById(R.id.right);
		rightText.setText("发送");
		wordCountText=(TextView) findViewById(R.id.txt_num);
		// Send starts disabled with a fixed opaque text color; nothing else in this class enables
		// it.
		rightButton.setEnabled(false);
		rightText.setTextColor(0xff454648);
		
		feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
		feedbackEdit.addTextChangedListener(new FeedBackTextWatcher(this));
		emailEdit = (EditText) findViewById(R.id.emil_edit);
		feedbackEdit.setFocusable(true);
		// Requests that the soft keyboard be shown when this window gains focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); 
	}
	@Override
	protected BaseActivity getActivityContext() {
		return this;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_right:
			submitFeedback();
			break;
		}
	}
	
	private void submitFeedback(){
		// An empty email is allowed; only a non-empty one is checked. The email check runs first,
		// so a bad email is reported even when the text is also too long.
		if(emailEdit.getText().toString().length()>0&&!AppUtils.isValidEmail(emailEdit.getText().toString())){
			showToast("请输入正确的邮箱地址!");
		}else if(feedbackEdit.getText().toString().length()>200){
			showToast(getResources().getString(R.string.feed_back_edit_more_tip));
		}else{
			NetCache mNetCache = new NetCache();
			
			UserInfo userInfo=UserPrefs.getUserInfo(this,UserPrefs.USER_INFO_KEY);
			RequestParams params=new RequestParams();
			String mineUrl=ApiUrls.feedbacksUrl;
			String appVersion="version=v"+AppUtils.getVersionName(this);
			// Cuts at the last dot. For example, version name "2.3.1" gives "version=v2.3.1" and
			// then "version=v2.3", and the prefix stays in the value sent. A name with no dot
			// makes lastIndexOf return -1, and substring then throws.
			String trimAppVersion=appVersion.substring(0,appVersion.lastIndexOf("."));
			params.put("private_token", userInfo.getPrivateToken());
			params.put("body", feedbackEdit.getText().toString());
			params.put("email", emailEdit.getText().toString());
			params.put("app_version", trimAppVersion);
			params.put("app_platform", "android");
			// Only one request is sent per valid press; its result is handled by FeedBackCallback,
			// which receives this activity.
			mNetCache.postRequest(mineUrl,params,new FeedBackCallback(this));
		}
	}

	
}
