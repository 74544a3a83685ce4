package com.melrenex.das18.sever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.load.login.LoginManager;

public class MainBroadcastReceiver extends BroadcastReceiver {

	public static final String ACTION_LOGIN = "com.melrenex.das18.sever.ACTION_XDCG_LOGIN";
	public static final String ACTION_SERVICES="com.melrenex.das18.sever.ACTION_XDCG_SERVICES";
	public static final String ACTION_REFRESH="com.melrenex.das18.sever.ACTION_XDCG_REFRESH";
	public static final String ACTION_MESSAGE="com.melrenex.das18.sever.ACTION_XDCG_MESSAGE";
	public static final String ACTION_WAKEUP="com.melrenex.das18.sever.ACTION_XDCG_WAKEUP";
	public static final String ACTION_CRETIS_TIME="com.melrenex.das18.sever.ACTION_XDCG_CRETIS_TIME";
	public MainService service;
	int wakeupCount=0;
	Context context;
	@Override
	public void onReceive(Context context, Intent broadcast) {
		String str;
		 str = broadcast.getAction();
		 this.context=context;
		if (str != null){
			if(str.equalsIgnoreCase(ACTION_MESSAGE)){
				// message broadcasts need no handling here
			}else if(str.equalsIgnoreCase(ACTION_WAKEUP)){
				wakeupCount ++;
				Intent intent=new Intent(BaseFragment.ACTION_REFRESH_DATE);
				context.sendBroadcast(intent);
			}
			
		}
		
	}

	public void requestAnswers() {

		// 必须要有token才能继续http请求
		if (LoginManager.getInstance(context).hasPrivateToken()) {
			UserInfo user = UserPrefs.getUserInfo(context,
					UserPrefs.USER_INFO_KEY);
			NetCache cache = new NetCache();
			RequestParams param = new RequestParams();
			cache.sendGet(
					ApiUrls.apiUrl + "users/" + user.getUserId() + "/questions/"
							+ "answer" + "?private_token="
							+ user.getPrivateToken() + "&state=24h", param,
					new AnswerListCallback(this,user));
		}

	}

	public void requestQuestions() {
		NetCache cache = new NetCache();
		RequestParams param = new RequestParams();

		// 必须要有token才能继续http请求
		if (LoginManager.getInstance(context).hasPrivateToken()) {
			UserInfo user = UserPrefs.getUserInfo(context,
					UserPrefs.USER_INFO_KEY);

			cache.sendGet(ApiUrls.apiUrl + "users/" + user.getUserId() + "/questions"
					+ "/ask?private_token="
					+ user.getPrivateToken() + "&state=24h", param,
					new QuestionListCallback(this,user));
		}

	}
	
	public void onIdle() {
	}
	
	public void startServices(){
		Intent i=new Intent(context,MainService.class);
		i.setAction(ACTION_SERVICES);
		context.startService(i);
	}
	
	public void startRefresh(){
		Intent i=new Intent(context,MainService.class);
		i.setAction(ACTION_REFRESH);
		context.startService(i);
	}
	
	protected void showToast(String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	public boolean isNetworkAvailable(Context context)
    {
        if (context != null)
        {
            NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (networkInfo != null)
                return networkInfo.isAvailable();
        }
		return false;
    }

}
