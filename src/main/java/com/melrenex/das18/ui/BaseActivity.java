/*
 * Base for the app's screens. It sets up the window, registers each screen with ActivityManager,
 * reports page time to Umeng and dispatches broadcasts to hook methods that subclasses override.
 * DataReceiver maps each action string to one hook and parses JSON payloads before the call.
 * Subclasses supply getActivityContext() and may store a receiver, which finish() unregisters.
 * Navigation helpers slide new screens in from the left, and back and exitWithAnimation slide them
 * out to the right. onResume closes the screen when checkLogin is set and no login token exists.
 */
package com.melrenex.das18.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.utils.ExitConfirmDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends Activity {
	protected TextView titleView;
	protected DataReceiver receiver;
	protected ProgressDialog progressDialog;
	/**
	 * When true, onResume finishes this screen if LoginManager holds no private token; screens
	 * usable while logged out set it to false.
	 */
	protected boolean checkLogin = true;
	protected UserInfo user;
	
	public RelativeLayout leftLayout, rightLayout; 
	public TextView leftText, rightText; 
	
	public static final String ACTION_REFRESH = "ACTION_REFESH";	

	/**
	 * Action strings compared in DataReceiver; senders must use these same values.
	 */
	public static String LOGIN_ACTION = "ACTION_LOGIN";
	public static String CLOSE_ACTION = "ACTION_CLOSE";
	public static String NO_CLOSE_ACTION = "ACTION_NO_CLOSE";
	public static String MESSAGE_RECEIVED_ACTION = "MESSAGE_RECEIVED_ACTION";
	public static String NEW_QUESTION_ACTION = "ACTION_NEW_QUESTION";
	public static String RACE_QUESTION_ACTION = "ACTION_RACE_QUESTION";
	public static String CRETIDS_TIMES_ACTION = "ACTION_CRETIDS_TIMES";
	public static String CANCEL_LUNCH_ACTION = "ACTION_CANCEL_LUNCH";
	public static String SCHEDULE_LUNCH_ACTION = "ACTION_SCHEDULE_LUNCH";
	public static String LICENSES_ACTION = "ACTION_LICENSES";
	public static String SFZ_ACTION = "ACTION_SFZ";
	public static String PAY_GIFTS_ACTION = "ACITON_PAY_GIVEFTS";

	public Handler handler = new FragmentHandler(this);
	
	protected boolean ready = true;
	protected boolean active = true;

	/**
	 * Picks a hook by the intent action. Failures while parsing or inside a JSON hook are caught,
	 * so a bad payload just drops the broadcast.
	 */
	public class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(PAY_GIFTS_ACTION)) {
				
				
				
			} else if (intent.getAction().equals(CLOSE_ACTION)) {
				

			} else if (intent.getAction().equals(ACTION_REFRESH)) {
				onRefreshReceived(intent);

			} else if (intent.getAction().equals(NO_CLOSE_ACTION)) {
				onNoCloseReceived();

			} else if(intent.getAction().equals(MESSAGE_RECEIVED_ACTION)) {
				// The payload sits in the extra whose key equals the action name.
				String msg = intent.getStringExtra(MESSAGE_RECEIVED_ACTION);
				
				try {
					onMessageReceived(msg);
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
				
			} else if(intent.getAction().equals(NEW_QUESTION_ACTION)) {
				// This action and RACE_QUESTION_ACTION read their payload from the
				// MESSAGE_RECEIVED_ACTION extra key, not from their own name.
				String msg = intent.getStringExtra(MESSAGE_RECEIVED_ACTION);
				onNewQuestionReceived(msg);
				
			} else if(intent.getAction().equals(RACE_QUESTION_ACTION)) {
				String msg = intent.getStringExtra(MESSAGE_RECEIVED_ACTION);
				onRaceQuestionReceived(msg);
				
			} else if(intent.getAction().equals(CRETIDS_TIMES_ACTION)) {
				
				try {
					// A missing extra, invalid JSON or an absent timer_remaining_time key throws
					// and is ignored; for {"timer_remaining_time":30} the hook gets 30 and the
					// parsed object.
					String msg = intent.getStringExtra(CRETIDS_TIMES_ACTION);
					JSONObject obj = new JSONObject(msg);
					onTimerReceived(obj.getInt("timer_remaining_time"), obj);
					
				} catch (Exception e) {}
			
			} else if(intent.getAction().equals(SCHEDULE_LUNCH_ACTION)) {
				
				try {
					String msg = intent.getStringExtra(SCHEDULE_LUNCH_ACTION);
					JSONObject obj = new JSONObject(msg);
					onScheduleLunchReceived(obj);
					
				} catch (Exception e) {}
			
			} else if(intent.getAction().equals(CANCEL_LUNCH_ACTION)) {
				
				try {
					String msg = intent.getStringExtra(CANCEL_LUNCH_ACTION);
					JSONObject obj = new JSONObject(msg);
					onCancelLunchReceived(obj);
					
				} catch (Exception e) {}
			
			} else if(intent.getAction().equals(LICENSES_ACTION)) {
				try {
					String msg = intent.getStringExtra(LICENSES_ACTION);
					JSONObject obj = new JSONObject(msg);
					onLicensesReceived(obj);
					
				} catch (Exception e) {}
			
			} else if(intent.getAction().equals(BaseFragment.ACTION_APPLY_ZHIKE_MSG)) {

				
				try {
					String msg = intent.getStringExtra(BaseFragment.ACTION_APPLY_ZHIKE_MSG);
					JSONObject obj = new JSONObject(msg);
					onPayloadReceived(obj);
				} catch (Exception e) {}
			
			} else if(intent.getAction().equals(SFZ_ACTION)) {
				
				try {
					String msg = intent.getStringExtra(SFZ_ACTION);
					JSONObject obj = new JSONObject(msg);
					onSfzReceived(obj);
				} catch (Exception e) {}
				
			}
			
		}

	}

	/**
	 * At most one confirm dialog at a time; showDialog cancels the previous one first.
	 */
	ExitConfirmDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, so subclasses set their layout after calling
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 窗口禁止键盘相应弹出
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
								| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Registered at creation, so this screen becomes ActivityManager's top entry.
		ActivityManager.getInstance().addActivity(getActivityContext());
		ActivityManager.getInstance().printActivityStack();
		
		// Turns off Umeng's automatic activity timing; onResume and onPause report pages by title
		// instead.
		MobclickAgent.openActivityDurationTrack(false);	
		MobclickAgent.updateOnlineConfig(getActivityContext());
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		boolean flag = true;
		// Only the first back press, with repeat count 0, is handled here: it runs onBeforeBack,
		// finishes and slides out to the right. Held-key repeats and other keys go to the default
		// handling.
		if (i == KeyEvent.KEYCODE_BACK && keyevent.getRepeatCount() == 0) {
			flag = false;
			onBeforeBack();
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		} else {
			flag = super.onKeyDown(i, keyevent);
		}
		return flag;
	}

	protected void setClickListener(View view) {
		view.setOnClickListener(new BackClickListener(this));
	}

	public void exitWithAnimation() {
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	Toast toast;

	/**
	 * The shared toast is built once with empty text; the content is applied by a runnable that
	 * runs on the UI thread.
	 */
	public void showToast(String content) {
		if (toast == null) {
			toast = Toast.makeText(getActivityContext(), "",
					Toast.LENGTH_SHORT);
		}
		runOnUiThread(new ShowTextRunnable(this, content));
	}

	
	/**
	 * A resultCode of "0" shows the success image and any other value shows the fail image. The
	 * custom view is shown as a long, centred toast that is separate from the shared one.
	 */
	public void showResultDialog(String resultCode, String msg){
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.success_dialog, null);
		TextView info = (TextView) layout.findViewById(R.id.tv_info);
		ImageView imgView = (ImageView) layout.findViewById(R.id.send_img);
		info.setText(msg);
		if(resultCode.equals("0")){
			imgView.setBackgroundResource(R.drawable.success);
		} else {
			imgView.setBackgroundResource(R.drawable.fail);
        }
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
		
		
		
	}

	public void openActivityForResult(Class class1, int requestCode) {
		Intent intent = new Intent(getActivityContext(), class1);
		startActivityForResult(intent, requestCode);
		// overridePendingTransition must directly follow the start call to replace the default
		// animation; every open helper uses left_in/left_out.
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	public void openActivityForResultWithBundle(Class class1, Bundle bundle,
			int requestCode) {
		Intent intent = new Intent(getActivityContext(), class1);
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	public void openActivity(Class class1) {
		Intent intent = new Intent(getActivityContext(), class1);
		startActivity(intent);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	public void openActivityWithIntent(Class class1, Intent intent1) {
		intent1.setClass(getActivityContext(), class1);
		startActivity(intent1);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * Used as the context for registration, intents, analytics and dialogs, and called from
	 * onCreate, onResume and onPause, so it must be valid before a subclass's own onCreate body
	 * runs.
	 */
	protected abstract BaseActivity getActivityContext();

	@SuppressWarnings("deprecation")
	public int getScreenWidth() {
		return getWindowManager().getDefaultDisplay().getWidth();
	}

	@SuppressWarnings("deprecation")
	public int getScreenHeight() {
		return getWindowManager().getDefaultDisplay().getHeight();
	}

	public int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5.
		return (int) (dp * scale + 0.5f);
	}

	public int pxToDp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding the other way: 100 px at density 3 gives 33.3 + 0.5, truncated to 33.
		return (int) (px / scale + 0.5f);
	}

	protected void exitApp() {
		ActivityManager.getInstance().exitApp((Context) getActivityContext());
	}

	public void hideKeyboard() {
		// Needs the focused view's window token; with nothing focused the call does nothing.
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void toggleKeyboard() {
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Hook run on the back key just before finish().
	 */
	protected void onBeforeBack() {
	}

	protected void showDialog(String message, final int code) {
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
		dialog = new ExitConfirmDialog(getActivityContext(), R.style.dialog);
		dialog.setTitleSize(13);
		dialog.setTitle(message);
		
		// Code 0 records 1 under name_is_exit_login and hides the cancel button, so only OK
		// remains.
		if(code == 0) {
			UserPrefs.saveInt(getActivityContext(), "name_is_exit_login", 1);
			
			if(null != dialog) {
				dialog.cancelButton.setVisibility(View.GONE);
			}
			
		}
		
		// Both callbacks receive this activity and the code, so they can act by the reason for the
		// dialog.
		dialog.setOkListener(new PayCallback(this,code));
		dialog.setCancelListener(new LoginCallback(this,code));
		try {
			// An exception from show() is discarded, so a dialog requested while the window cannot
			// show it simply does not appear.
			dialog.show();
		} catch (Exception e) {

		}
	}
	
	/**
	 * Empty defaults; subclasses override only the broadcasts they handle.
	 */
	protected void onSfzReceived(JSONObject obj) throws JSONException {}
	
	protected void onPayloadReceived(JSONObject json) throws JSONException{}
	
	protected void onLicensesReceived(JSONObject obj) throws JSONException {}
	
	protected void onNewQuestionReceived(String msg) {}
	
	public void onTimerReceived(int time, JSONObject obj) throws JSONException {}
	
	protected void onRaceQuestionReceived(String msg) {}
	
	protected void onCancelLunchReceived(JSONObject obj) throws Exception {}
	
	protected void onScheduleLunchReceived(JSONObject obj) throws Exception {}
	
	public void onMessageReceived(String msg) throws JSONException {}
	
	protected void onLogin() {}

	protected void onRefreshReceived(Intent intent) {}

	protected void onNoCloseReceived() {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		try {
			// If LoginManager throws, the trace is printed and the screen stays open.
			if (LoginManager.getInstance(getActivityContext()).hasPrivateToken()) {
				
			} else {				
				if (checkLogin) {
					finish();
				}			
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The page name is the activity title and must match the one given to onPageEnd in
		// onPause.
		MobclickAgent.onPageStart(getActivityContext().getTitle().toString()); 
		MobclickAgent.onResume(getActivityContext());
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd(getActivityContext().getTitle().toString()); 
		MobclickAgent.onPause(getActivityContext());
	}


	@Override
	public void finish() {
		try {
			// Unregistering here releases the receiver when the screen closes. If it was never
			// registered, the exception is caught and the field is still cleared, so a second
			// finish() skips this step.
			if (receiver != null) {
				receiver.clearAbortBroadcast();
				unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Exception e) {
			receiver = null;
		}
		super.finish();
	}

	public boolean isNetworkAvailable(Context context) {
		// Returns false for a null context or when there is no active network.
		if (context == null) {
			return false;
		} else {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}

		}

		return false;
	}
	
	public void submitParam(String key, String value){
		    // Reloads the stored user for its private token, which every update request carries.
		    user = UserPrefs.getUserInfo(getActivityContext(), UserPrefs.USER_INFO_KEY);
	       
		    NetCache cache = new NetCache();
	    	RequestParams params = new RequestParams();
			// A location value must be "province,city" with each part URL-encoded; "a%20b,c" posts
			// province "a b" and city "c", and a value without a comma throws when index 1 is
			// read.
			if (key.equals("location")) {
				String[] strArray = value.split(",");
				String province = urlDecode(strArray[0].toString());
				String city = urlDecode(strArray[1].toString());
				params.put("province", province);
				params.put("city", city);
			} else {
			    params.put(key, value);
			}
			params.put("private_token", user.getPrivateToken());
			// Posts to the profile update endpoint; NetCallback receives the reply.
			cache.postRequest(ApiUrls.profileUpdateUrl, params, new NetCallback(this));
	}
	
	private String urlDecode(String key) {
		String errorMsg = "";
		try {
			// Decodes as UTF-8, so "+" and %20 both become a space; if the charset is unsupported
			// it returns errorMsg.
			String result = URLDecoder.decode(key, "utf-8");
			return result;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return errorMsg;
	}
	
}
