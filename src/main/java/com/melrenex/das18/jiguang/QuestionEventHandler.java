/*
 * Applies question-chat push events: it updates a per-user, per-question int in UserPrefs, adds
 * display text to the JSON as "lastmessage", and broadcasts to the chat screen or the question
 * list. Where the chat screen is active (XunFeiChatActivity.sActive) it gets the event directly.
 * Otherwise the list is refreshed and a notification is shown.
 */
package com.melrenex.das18.jiguang;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;

import org.json.JSONObject;

public class QuestionEventHandler {
	public void handleQuestion(Context context,JSONObject notificationKey,String displayMessage,String keyString,UserInfo currentUser){
		try {
		// Empty when absent, which makes the pref key below end in just the user id.
		String questionId = "";if(!notificationKey.isNull("question_id"))questionId = notificationKey.getString("question_id");
		
		if(keyString.equals("request.close.question")){
			// Pref key example: user id "42" and question "7" give "name_room_zhike_exit_tip_427".
			// Request stores 2, resolve stores -1 and cancel stores 1.
			UserPrefs.saveInt(context, "name_room_zhike_exit_tip_"+currentUser.getUserId()+questionId, 2);
			notificationKey.put("lastmessage",displayMessage);
		}else if(keyString.equals("resolve.question")){
			UserPrefs.saveInt(context, "name_room_zhike_exit_tip_"+currentUser.getUserId()+questionId, -1);
			notificationKey.put("lastmessage",displayMessage);
			Intent quCloseIntent =new Intent(BaseFragment.ACTION_REFRESH_OVER_CHAT_ADD);
			quCloseIntent.setPackage(context.getPackageName());
			quCloseIntent.putExtra(BaseFragment.ACTION_REFRESH_OVER_CHAT_ADD, notificationKey.toString());
			context.sendBroadcast(quCloseIntent);
		}else if(keyString.equals("cancel.close.question")){
			UserPrefs.saveInt(context, "name_room_zhike_exit_tip_"+currentUser.getUserId()+questionId, 1);
			notificationKey.put("lastmessage",displayMessage);
		}else if(keyString.equals("rate.question")){
			 // lastmessage and message both become the score-head resource, then the score, then
			 // the score resource, e.g. head + "5" + suffix.
			 notificationKey.put("lastmessage",context.getResources().getString(R.string.myreceiver_comment_score_head)+notificationKey.getString("score")+context.getResources().getString(R.string.score));
			 notificationKey.put("message",context.getResources().getString(R.string.myreceiver_comment_score_head)+notificationKey.getString("score")+context.getResources().getString(R.string.score));
		}else if(keyString.equals("reject.question")){
			notificationKey.put("lastmessage",displayMessage);
			Intent quCloseIntent =new Intent(BaseFragment.ACTION_REFRESH_OVER_CHAT_ADD);
			quCloseIntent.setPackage(context.getPackageName());
			quCloseIntent.putExtra(BaseFragment.ACTION_REFRESH_OVER_CHAT_ADD, notificationKey.toString());
			context.sendBroadcast(quCloseIntent);
			
		}else if(keyString.equals("promotion.question")){
			notificationKey.put("lastmessage",displayMessage);
			
		}else if(keyString.equals("anonymous.question")){
			notificationKey.put("lastmessage",displayMessage);
			Intent refixIntent =new Intent(BaseFragment.ACTION_REFRESH_QUESTION_LIST);
			refixIntent.setPackage(context.getPackageName());
			refixIntent.putExtra(XunFeiChatActivity.MESSAGE_RECEIVED_ACTION, notificationKey.toString());
			context.sendBroadcast(refixIntent);
			
		}
		
		// With the chat screen active, each of these events is broadcast to it with the updated
		// JSON.
		if(XunFeiChatActivity.sActive){
			if(keyString.equals("rate.question")){
				// The list refresh is serialized while lastmessage still holds the score text.
				// lastmessage is then replaced by the raw message for the chat broadcast, so this
				// order decides which text each receiver sees.
				notificationKey.put("IsBackground","true");
				Intent refixIntent =new Intent(BaseFragment.ACTION_REFRESH_QUESTION_LIST);
				refixIntent.setPackage(context.getPackageName());
				refixIntent.putExtra(XunFeiChatActivity.MESSAGE_RECEIVED_ACTION, notificationKey.toString());
				context.sendBroadcast(refixIntent);
				notificationKey.put("lastmessage",displayMessage);
				// A rating made by the current user refreshes the list but is not forwarded to the
				// chat screen.
				if(notificationKey.getString("rater_id").equals(currentUser.getUserId()))return;
			}
			Intent intent = new Intent(XunFeiChatActivity.MESSAGE_RECEIVED_ACTION);
			intent.setPackage(context.getPackageName());
			intent.putExtra(XunFeiChatActivity.MESSAGE_RECEIVED_ACTION, notificationKey.toString());
			context.sendBroadcast(intent);
		}else{
			// With the chat screen inactive, promotion and anonymous events get no list refresh or
			// notification here. anonymous.question already sent its list refresh above.
			if(keyString.equals("promotion.question")||keyString.equals("anonymous.question")){
				
			}else{
				Intent questionIntent =new Intent(BaseFragment.ACTION_REFRESH_QUESTION_LIST);
				questionIntent.setPackage(context.getPackageName());
				questionIntent.putExtra(XunFeiChatActivity.MESSAGE_RECEIVED_ACTION, notificationKey.toString());
				context.sendBroadcast(questionIntent);
				PushNotificationHelper.showNotification(context,notificationKey);
			}
		}
		} catch (Exception e) {
			Log.e("QuestionEventHandler", "handleQuestion failed for " + keyString, e);
		}
	}
	/**
	 * Only the two close-request keys send a list refresh carrying the JSON. Other keys do
	 * nothing.
	 */
	private void sendCloseBroadcast(Context context,JSONObject notificationKey,String displayMessage,String keyString,UserInfo currentUser){
		if(keyString.equals("cancel.close.question")||keyString.equals("request.close.question")){
		Intent quCloseIntent =new Intent(BaseFragment.ACTION_REFRESH_QUESTION_LIST);
		quCloseIntent.setPackage(context.getPackageName());
		quCloseIntent.putExtra(XunFeiChatActivity.MESSAGE_RECEIVED_ACTION, notificationKey.toString());
		context.sendBroadcast(quCloseIntent);
		}
	    }
}
