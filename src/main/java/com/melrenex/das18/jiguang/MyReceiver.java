/*
 * Receives JPush broadcasts and turns them into in-app broadcasts, notifications or screen
 * launches. onReceive branches on the intent action. Custom messages go to handleMessage, which
 * parses the JSON extras, checks its "key" field and either broadcasts to the app's own screens,
 * shows a notification through PushNotificationHelper, or hands question-chat events to
 * QuestionEventHandler. The current user is reloaded from UserPrefs into a field on each receive,
 * and the message branches read that field.
 */
package com.melrenex.das18.jiguang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.ui.main.MainTabActivity;
import com.melrenex.das18.ui.mine.lunch.MyLunchTipActivity;
import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;
import com.melrenex.das18.ui.wqa.answer.WiseManAnswerActivity;
import com.melrenex.das18.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	public static final String PAY_TYPE = "pay";
	/**
	 * Shared by onReceive and handleMessage; both reload it from UserPrefs, so it always reflects
	 * the stored user at the time of the broadcast.
	 */
	UserInfo currentUser;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// With no intent or context there is nothing to dispatch or launch, so the receiver
		// returns early.
		if(intent==null||context==null)return;
		Bundle bundle = intent.getExtras();
		currentUser = UserPrefs.getUserInfo(context, UserPrefs.USER_INFO_KEY);
		// The extras are logged only when the JPUSH_APPKEY string resource equals this literal.
		if (context.getResources().getString(R.string.JPUSH_APPKEY).equals("JPUSH_APPKEY_PLACEHOLDER")) {
			Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));  
		}
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			handleMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())){  
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			//打开自定义的Activity  
			Intent i = new Intent(context, MainTabActivity.class);  
			// A receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed for
			// startActivity to succeed. RESET_TASK_IF_NEEDED brings the existing task to the
			// front.
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(i);  
		}else if(JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())){
		}else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())){
			// Defaults to false when the extra is absent, so a missing flag never triggers a
			// refresh.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			if(connected){
				// setPackage limits the refresh broadcast to receivers inside this app.
				context.sendBroadcast(new Intent(BaseFragment.ACTION_REFRESH_DATE).setPackage(context.getPackageName()));
			}
		}else if("cn.jpush.android.intent.XDCG.LOGIN".equals(intent.getAction())){
			// Session data is cleared before the tip screen opens. The "type_out_login" extra
			// tells MyLunchTipActivity which tip to show.
			AppUtils.clearSessionData(context);
			Intent loginoutIntent =new Intent(context,MyLunchTipActivity.class);
			loginoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			loginoutIntent.putExtra("type", "type_out_login");
			loginoutIntent.putExtra("message", context.getResources().getString(R.string.login_other_out_tip));
			context.startActivity(loginoutIntent);
		}
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		// Values are read with the getter matching their stored type: the notification id as int,
		// the connection flag as boolean and everything else as string. A null bundle yields the
		// fixed text "login".
		if(bundle!=null){
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
		}
		return "login";
	}
	/**
	 * Works only when the extras JSON has a non-null "key" and LoginManager reports a private
	 * token. Any JSONException, from parsing or from a missing field such as asker_id, ends
	 * handling with nothing sent.
	 */
	private void handleMessage(Context context, Bundle bundle) {
		currentUser = UserPrefs.getUserInfo(context, UserPrefs.USER_INFO_KEY);
		// EXTRA_MESSAGE is the message text. EXTRA_EXTRA is the JSON string with key, question_id
		// and the other routing fields.
		String displayMessage = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String topMessage     = bundle.getString(JPushInterface.EXTRA_EXTRA);

		try {
			JSONObject notificationKey = new JSONObject(topMessage);
			if(notificationKey!=null&&!notificationKey.isNull("key")&&LoginManager.getInstance(context).hasPrivateToken()){// 用户处于登陆
				String keyString = notificationKey.getString("key");
				
				// Defaults to the empty string, so the QUESTION_ID extra is always present, even
				// for messages without a question.
				String questionId = "";if(!notificationKey.isNull("question_id"))questionId = notificationKey.getString("question_id");
				// The message text is added to the JSON before any branch, so every broadcast and
				// notification below carries it under "message".
				notificationKey.put("message", displayMessage);
				if(keyString.equals("new.question")||keyString.equals("release.question")){
					// The question is handled here only if its skill_name is found by indexOf in
					// the current user's skills.
					if (!notificationKey.isNull("skill_name")&&currentUser.getSkills().indexOf(notificationKey.getString("skill_name"))>=0) {
						// A release.question is dropped when asker_id equals the current user's
						// id.
						if(keyString.equals("release.question")&&notificationKey.getString("asker_id").equals(currentUser.getUserId()))return;
						// For new.question on a visible answer screen, the screen is broadcast to
						// and a notification is still shown. For release.question only the
						// broadcast is sent. For new.question with the screen hidden, only the
						// notification is shown.
						if(WiseManAnswerActivity.isVisible||keyString.equals("release.question")){
							Intent askMsgIntent = new Intent(WiseManAnswerActivity.NEW_QUESTION_ACTION);
							askMsgIntent.putExtra(XunFeiChatActivity.MESSAGE_RECEIVED_ACTION, notificationKey.toString());
							askMsgIntent.putExtra("QUESTION_ID", questionId);
							askMsgIntent.setPackage(context.getPackageName());
							context.sendBroadcast(askMsgIntent);
							if(!keyString.equals("release.question"))PushNotificationHelper.showNotification(context,notificationKey);
						}else{
							PushNotificationHelper.showNotification(context,notificationKey);
						}
					} else {
						// Unmatched or missing skill: a message with credits only notifies. One
						// without skill_name notifies and broadcasts. One whose skill_name is
						// present but unmatched, and which has no credits, is dropped.
						if(!notificationKey.isNull("credits")){
							PushNotificationHelper.showNotification(context,notificationKey);
						}else if(notificationKey.isNull("skill_name")) {
							//无专家的问题,直播间开启倒计时,跳出弹出框
							PushNotificationHelper.showNotification(context,notificationKey);
							Intent intent = new Intent(WiseManAnswerActivity.NEW_QUESTION_ACTION);
							intent.putExtra(XunFeiChatActivity.MESSAGE_RECEIVED_ACTION, notificationKey.toString());
							intent.putExtra("QUESTION_ID", questionId);
							intent.setPackage(context.getPackageName());
							context.sendBroadcast(intent);
							
						}
					}
				}else if(keyString.equals("new.talk")||keyString.equals("give.gift")||keyString.equals("request.close.question")||
						     keyString.equals("resolve.question")||keyString.equals("cancel.close.question")||keyString.equals("rate.question")||
						     keyString.equals("reject.question")||keyString.equals("promotion.question")||keyString.equals("anonymous.question")){
					// A new handler is created per message. It keeps no state, and everything it
					// needs is passed in.
					new QuestionEventHandler().handleQuestion(context,notificationKey,displayMessage,keyString,currentUser);
				}else if(keyString.equals("race.question")){
					// Races started by the current user are ignored, so only other users' race
					// events reach the answer screen.
					if(currentUser!=null&&!currentUser.getUserId().equals(notificationKey.getString("user_id"))){
						Intent raceIntent = new Intent(WiseManAnswerActivity.RACE_QUESTION_ACTION);
						raceIntent.putExtra(XunFeiChatActivity.MESSAGE_RECEIVED_ACTION, notificationKey.toString());
						raceIntent.putExtra("QUESTION_ID", questionId);
						raceIntent.putExtra("user_id", notificationKey.getString("user_id"));
						raceIntent.setPackage(context.getPackageName());
						context.sendBroadcast(raceIntent);
					}
				}else if(keyString.equals("start.question.timer")){
				}else if(keyString.equals("remind.rate")){
					// This and the remaining keys only post a notification built from the JSON.
					// Keys not listed, and start.question.timer, produce nothing.
					PushNotificationHelper.showNotification(context,notificationKey);
				}else if(keyString.equals("cancel.lunch")){
					PushNotificationHelper.showNotification(context,notificationKey);
				}else if(keyString.equals("lunch.question")){
					PushNotificationHelper.showNotification(context,notificationKey);
				}else if(keyString.equals("finish.lunch")){
					PushNotificationHelper.showNotification(context,notificationKey);
				}else if(keyString.equals("expire.lunch")){
					PushNotificationHelper.showNotification(context,notificationKey);
				}else if(keyString.equals("today.lunch")){
					PushNotificationHelper.showNotification(context,notificationKey);
				}else if(keyString.equals("book.lunch")){
					PushNotificationHelper.showNotification(context,notificationKey);
				}else if(keyString.equals("approve.mentor")){
					PushNotificationHelper.showNotification(context,notificationKey);
				}else if(keyString.equals("reject.mentor")){
					PushNotificationHelper.showNotification(context,notificationKey);
				}else if(keyString.equals("force.logout")){
					PushNotificationHelper.showNotification(context,notificationKey);
				}else if(keyString.equals("approve.identification")){
					PushNotificationHelper.showNotification(context,notificationKey);
				}else if(keyString.equals("reject.identification")){
					PushNotificationHelper.showNotification(context,notificationKey);
				}else if(keyString.equals("license.relation")){
					PushNotificationHelper.showNotification(context,notificationKey);
				}else if(keyString.equals("agent.user")){
					PushNotificationHelper.showNotification(context,notificationKey);
				}else if (keyString.equals("novice.task")) {
					PushNotificationHelper.showNotification(context,notificationKey);
				}
			}
		} catch (JSONException e) {
		}
	}

}
