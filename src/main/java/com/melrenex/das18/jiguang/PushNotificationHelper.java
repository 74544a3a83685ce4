/*
 * Turns one push payload (a JSON object with at least "key" and "message") into a status-bar
 * notification, an in-app broadcast, a tip screen, a change to stored state, or several of these,
 * chosen by the key and by whether the app is in front. showNotification starts with a default
 * intent that opens the main tab. Each key branch may then swap that intent for a more specific
 * screen, set sound, vibration and light defaults, update UserPrefs flags and counters, broadcast
 * the payload inside the package, or return early so nothing is posted. Any branch that reaches
 * the end gets its intent wrapped in a PendingIntent and a notification posted under one fixed id,
 * followed by a screen-on broadcast. The intent factories and isAppForeground are the helpers
 * these branches share.
 */
package com.melrenex.das18.jiguang;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.ui.main.MainTabActivity;
import com.melrenex.das18.ui.mine.lincenses.MyLicensesActivity;
import com.melrenex.das18.ui.mine.lincenses.dialog.LincesesMoneyPopuwindow;
import com.melrenex.das18.ui.mine.lunch.LunchDetailsActivity;
import com.melrenex.das18.ui.mine.lunch.MyLunchOrderDetailsActivity;
import com.melrenex.das18.ui.mine.lunch.MyLunchTipActivity;
import com.melrenex.das18.ui.mine.persioninfo.PersonalInformationActivity;
import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;
import com.melrenex.das18.ui.wqa.answer.ApplyZhikeActivity;
import com.melrenex.das18.ui.wqa.answer.WiseManAnswerActivity;
import com.melrenex.das18.ui.wqa.wise.WiseFragment;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.DeviceInfo;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationHelper {
    
    public static void showNotification(Context context,JSONObject json) {
        try {
            // Read once and used both to compare the sender against the current user and to build
            // per-user preference keys such as "refash_read_circle" plus the user id.
            UserInfo userInfo = UserPrefs.getUserInfo(context, UserPrefs.USER_INFO_KEY);
            // Holds the text used as both the ticker and the content text when the notification is
            // built at the end.
            String flag = null;
            Intent intent = null;
            // Every JSON field here is read with getString, so a missing field throws
            // JSONException; the catch at the bottom then ends the call and nothing is posted.
            String key = json.getString("key");

            // This object only carries iconLevel, the timestamp and the defaults chosen below; the
            // real notification is rebuilt from those fields with Notification.Builder before
            // posting.
            Notification n = new Notification(R.drawable.ic_launcher, json.getString("message"),
                    System.currentTimeMillis());
            n.flags = Notification.FLAG_AUTO_CANCEL;
            
            n.iconLevel = 1;
            // Default tap target, which launches the main tab like the launcher icon. Keys that
            // never replace it, such as license.relation, novice.task and unknown keys, open this
            // screen.
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setClass(context, MainTabActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            // The chat and new-question branches return silently unless a private token is
            // present, so logged-out devices show nothing for them.
            if (key.equals("new.talk")) {                                 // 回答提问时的聊天
                
                if (!LoginManager.getInstance(context).hasPrivateToken()) {
                    return;
                                        
                }
                // Sound, vibration and lights are added only when the app is not in front.
                // Otherwise defaults stays unset and the notification is still posted, but
                // silently.
                if (!isAppForeground(context)) {
                    n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                }
                String sender = "";
                sender = json.getString("sender_name");

                // For example, sender_name "Ann" and message "hi" give the text "Ann:hi".
                flag = sender + ":" + json.getString("message");

                // Tapping opens the chat with the sender for this question.
                intent = createChatIntent(json.getString("sender_id"),
                        json.getString("question_id"), context);
            } else {
                // Every other key starts from the raw message text, and some branches replace or
                // prefix it later.
                flag = json.getString("message");

                if (key.equals("new.question")) {        // 提问
                    if (!LoginManager.getInstance(context).hasPrivateToken()) {
                        return;

                    }
                    // A question the current user posted themselves produces no notification.
                    if (userInfo != null
                            && userInfo.getUserId().equals(
                                    json.getString("user_id"))) {
                    	return;

					}
                    // isNull is true both for a missing "credits" field and for a JSON null, so
                    // either case takes the free-question path.
                    if (!json.isNull("credits")) {

                    	flag = context.getResources().getString(R.string.ask_question_pay_question)+":" + json.getString("message");
                    	
                    	 context.sendBroadcast(new Intent(BaseFragment.ACTION_REFRESH_ANSWER_LIST_MSG));
                    	 
                    	 // Bumps both the per-user total and the per-question chat counters; see
                    	 // incrementChatCount.
                    	 incrementChatCount(context, userInfo,json.getString("question_id"));
                    	 
                    	 context.sendBroadcast(new Intent(BaseFragment.ACTION_REFRESH_PAY));
                    	 //刷新广场
                    	 String refash_circle = UserPrefs.getString(context, "refash_read_circle"+userInfo.getUserId());
                    	 // The counter is stored as a string: when absent it becomes "1", and a
                    	 // stored "3" becomes "4".
                    	 int refash_circle_num=0;
                    	 if (refash_circle==null) {
                    		 refash_circle_num=1;
						}else {
							refash_circle_num=Integer.parseInt(refash_circle)+1;
						}
                    	 UserPrefs.saveString(context, "refash_read_circle"+userInfo.getUserId(), refash_circle_num+"");
                    	
                        // For a paid question the chat partner is the asker, taken from user_id.
                        intent = createChatIntent(json.getString("user_id"),
                                json.getString("question_id"), context);
                    } else {
                    	
                        // A free question gets its text prefixed with the new-question label and a
                        // colon.
                        flag = context.getResources().getString(R.string.question_fragment_new)+":" +flag;
                        // The pending new-question flag is saved only when WiseFragment is not
                        // resumed, so a visible list does not also get the flag.
                        if (!WiseFragment.resumed) {
                        	UserPrefs.saveString(context, "name_new_wiseman_question" + userInfo.getUserId(), "true");
						}
                        
                        // Restricted to this package; the full payload travels as a JSON string
                        // under the chat activity's action name used as the extra key.
                        Intent  intent_message=new Intent(WiseManAnswerActivity.NEW_QUESTION_ACTION);
                        intent_message.setPackage(context.getPackageName());
                        intent_message.putExtra(XunFeiChatActivity.MESSAGE_RECEIVED_ACTION, json.toString());
                        context.sendBroadcast(intent_message);
                    }
                    // Applies to both paid and free questions, and only in the background. With
                    // question_notice off only lights are used; otherwise sound and vibration
                    // follow their own switches. For example, sound on and vibration off give
                    // SOUND|LIGHTS.
                    if (!isAppForeground(context)) {
                        n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                        
                        if (!UserPrefs.getBooleanDefaultTrue(
								context, "question_notice")) {
							n.defaults=Notification.DEFAULT_LIGHTS;
						}else {
							
							if (UserPrefs.getBooleanDefaultTrue(context, "sound_notice")&&
									UserPrefs.getBooleanDefaultTrue(context, "vibration_notice")) {
								n.defaults=Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
							}else if(UserPrefs.getBooleanDefaultTrue(context, "sound_notice")){
								n.defaults=Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
							}else if(UserPrefs.getBooleanDefaultTrue(context, "vibration_notice")){
								n.defaults=Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
							}else{
								n.defaults=Notification.DEFAULT_LIGHTS;
							}
						}
						
                        
                    }


                }
                else if(key.equals("anonymous.question")
                		||key.equals("reject.question")
                		||key.equals("give.gift")
                		||key.equals("rate.question")
                		||key.equals("request.close.question")
                		||key.equals("resolve.question")
                		||key.equals("cancel.close.question")){   //*************** 匿名，退款，分成及评论，请求关闭提问，解决问题，取消结束**********

                    // These question-lifecycle keys all open a chat and play full alerts only in
                    // the background.
                    if (!isAppForeground(context)) {
                        n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                    }
                    String userId="";
                     // The chat partner's id comes from a different field for each key: rater_id
                     // for rate.question, answerer_id for request.close.question, asker_id for the
                     // cancel, resolve, reject and anonymous keys, and sender_id for give.gift.
                     if(key.equals("rate.question")){
                    	userId= json.getString("rater_id");
                    }else if (key.equals("request.close.question")) {
                    	userId= json.getString("answerer_id");
					}else if(key.equals("cancel.close.question")){
						userId= json.getString("asker_id");
					}else if (key.equals("resolve.question")) {
						userId= json.getString("asker_id");
					}else if (key.equals("reject.question")) {
						userId= json.getString("asker_id");
					}else if(key.equals("anonymous.question")){
						userId= json.getString("asker_id");
					}else{
						userId= json.getString("sender_id");
					}
                    
                    intent = createChatIntent(userId,
                            json.getString("question_id"), context);
                }

                else if (key.equals("book.lunch")) {         //*********预约午餐时**********

                    // The lunch refresh flag is saved for every booking, whatever is on screen.
                    UserPrefs.saveString(context, "refash_lunch_circle"+userInfo.getUserId(), "true");

                    // When a lunch detail screen is live it gets refresh broadcasts instead, and
                    // control still reaches the end, so a silent notification is posted as well.
                    if(LunchDetailsActivity.isResumed||MyLunchOrderDetailsActivity.isActive){
                    	  context.sendBroadcast(new Intent(BaseFragment.ACTION_REFRESH_LUNCH));
                    	  Intent intentbook=new Intent(BaseActivity.SCHEDULE_LUNCH_ACTION);
                    	  intentbook.setPackage(context.getPackageName());
                    	  intentbook.putExtra(BaseActivity.SCHEDULE_LUNCH_ACTION, json.toString());
                    	  context.sendBroadcast(intentbook);
                    }else{
	                    // In the foreground on any other screen, a tip activity replaces the
	                    // notification.
	                    if (isAppForeground(context)) {
	                    	showLunchTip(context,json);
			                return;
			            }
	                    n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                    }

                    // createLunchIntent picks the owner's or the booker's screen by comparing
                    // user_id with the current user.
                    intent = createLunchIntent("booking",json.getString("lunch_id"),
                    		json.getString("user_id"), userInfo.getUserId(),
                    		context,json.getString("booking_id"));
                } else if (key.equals("approve.mentor")) { // 批准

                	// Saves the approved state into the stored user info and the payload, then
                	// broadcasts it. A notification that opens the apply screen is posted only
                	// when the app is in the background.
                	UserPrefs.saveBoolean(context, "name_apply_zhike", true);

					userInfo.setMentorFlag("1");
                    userInfo.setMentorState("approved");
                    json.put("state", "approved");
                    UserPrefs.saveUserInfo(context, UserPrefs.USER_INFO_KEY, userInfo);
                    Intent intent_approve = new Intent(BaseFragment.ACTION_APPLY_ZHIKE_MSG);
                    intent_approve.setPackage(context.getPackageName());
                    intent_approve.putExtra(BaseFragment.ACTION_APPLY_ZHIKE_MSG, json.toString());
                    context.sendBroadcast(intent_approve);
    				if (isAppForeground(context)) {
    					return;
					}

                	intent = createApplyZhikeIntent(context);
                	
					n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
					   
                } else if (key.equals("reject.mentor")) {

                	UserPrefs.saveBoolean(context, "name_apply_zhike", true);
                	
					userInfo.setMentorState("rejected");
                    json.put("state", "rejected");
                    // The reason is stored on the user and also replaces "message" in the
                    // broadcast payload. flag was already taken from the original message, so the
                    // notification text is unchanged.
                    userInfo.setRejectReason(JsonUtils.getString(json, "reason"));
                    json.put("message", JsonUtils.getString(json, "reason"));
                    UserPrefs.saveUserInfo(context, UserPrefs.USER_INFO_KEY, userInfo);
                    Intent intent_approve = new Intent(BaseFragment.ACTION_APPLY_ZHIKE_MSG);
                    intent_approve.setPackage(context.getPackageName());
                    intent_approve.putExtra(BaseFragment.ACTION_APPLY_ZHIKE_MSG, json.toString());
                    context.sendBroadcast(intent_approve);

                    if (isAppForeground(context)) {
    					return;
					}

                	intent = createApplyZhikeIntent(context);

					n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;

                }
                else if(key.equals("cancel.lunch")){             //********************** 取消预约************************

                	// Same screen check as book.lunch, but only a cancel broadcast is sent and no
                	// refresh flag is saved.
                	if(LunchDetailsActivity.isResumed||MyLunchOrderDetailsActivity.isActive){
                   	  Intent intentcancel=new Intent(BaseActivity.CANCEL_LUNCH_ACTION);
                   	  intentcancel.setPackage(context.getPackageName());
                   	  intentcancel.putExtra(BaseActivity.CANCEL_LUNCH_ACTION, json.toString());
                   	  
                   	  context.sendBroadcast(intentcancel);
	                }else{
		                if (isAppForeground(context)) {
		                	showLunchTip(context,json);
	    		           return;
	    	            }
		                n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
	                }

                	intent = createLunchIntent("cancelled",json.getString("lunch_id"),
                    		json.getString("user_id"), userInfo.getUserId(),
                    		context,json.getString("booking_id"));
                	
                }
                else if(key.equals("lunch.question")){        //************ 午餐提问 **********

                	// This and the following lunch keys notify only in the background and post
                	// nothing in the foreground.
                	if (isAppForeground(context)) {
						return;
					}

                	// lunch.question reuses the "booking" state for the detail screen.
                	intent = createLunchIntent("booking",json.getString("lunch_id"),
                    		json.getString("user_id"), userInfo.getUserId(),
                    		context,json.getString("booking_id"));

                }

                else if (key.equals("finish.lunch")) {    //******************* 午餐结束 ******************

                	if (isAppForeground(context)) {
						return;
					}
                	// Opens the lunch screen in the "finished" state.
                	intent = createLunchIntent("finished",json.getString("lunch_id"),
                    		json.getString("user_id"), userInfo.getUserId(),
                    		context,json.getString("booking_id"));
                }

                else if (key.equals("expire.lunch")) {      //***********超时***********

                	if (isAppForeground(context)) {
						return;
					}

                	// Opens the lunch screen in the "expired" state.
                	intent = createLunchIntent("expired",json.getString("lunch_id"),
                    		json.getString("user_id"), userInfo.getUserId(),
                    		context,json.getString("booking_id"));
                }

                else if (key.equals("today.lunch")) {        //**************今日午餐******************

                	if (isAppForeground(context)) {
						return;
					}

                	// Today's lunch reminder opens the screen in the "booking" state.
                	intent = createLunchIntent("booking",json.getString("lunch_id"),
                    		json.getString("user_id"), userInfo.getUserId(),
                    		context,json.getString("booking_id"));
                }
                else if (key.equals("force.logout")) {        //***********被踢******************

                	// The session is cleared only when the payload's mobile_alias matches the
                	// stored one; this key never posts a notification.
                	if (JsonUtils.getString(json, "mobile_alias").equals(userInfo.getMobileAlias())) {
                		AppUtils.clearSessionData(context);
					}
                	return;

                }else if(key.equals("agent.user")){            //**************授权************

                	// When the licenses screen is showing, it receives the payload and no
                	// notification is posted.
                	if (MyLicensesActivity.isShowing) {
                		Intent intent_license=new Intent(MyLicensesActivity.LICENSES_ACTION);
                		intent_license.setPackage(context.getPackageName());
                		intent_license.putExtra(MyLicensesActivity.LICENSES_ACTION, json.toString());
                		context.sendBroadcast(intent_license);
	                	return;
	                }
                	
                	// Full alerts again play only in the background; in the foreground the
                	// notification is posted silently.
                	if (!isAppForeground(context)) {
                        n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                    }
                	
                	intent = createLicensesIntent(context);


                }
                else if (key.equals("approve.identification")
                		||key.equals("reject.identification")) { //************* 个人信息审核结果****************

                	// The notification text becomes the review reason rather than the message.
                	flag = JsonUtils.getString(json, "reason");
                	if (PersonalInformationActivity.isShowing) {
                		Intent intent_sfz=new Intent(PersonalInformationActivity.SFZ_ACTION);
                		intent_sfz.setPackage(context.getPackageName());
                		intent_sfz.putExtra(PersonalInformationActivity.SFZ_ACTION, json.toString());
                		context.sendBroadcast(intent_sfz);

        				// In the background a full-alert notification opens personal info. In the
        				// foreground the default main-tab intent is kept and the notification is
        				// silent.
        				if (!isAppForeground(context)) {
        					intent = createPersonalInfoIntent(context);
        					n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        				}
					}else {
						if (!isAppForeground(context)) {
							intent = createPersonalInfoIntent(context);
							n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
						}else{
							// For a rejection, message "X" and reason "Y" give "X|拒绝理由:Y"; an
							// approval shows "X" alone. Control still falls through, so a silent
							// notification opening the main tab is posted as well.
							String message_tip=key.equals("reject.identification")
									? json.getString("message")+"|拒绝理由:"+flag
									: json.getString("message");
							Intent intent_tip=new Intent(context, MyLunchTipActivity.class);
							intent_tip.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent_tip.putExtra("message", message_tip);
							context.startActivity(intent_tip);
						}
					}


                }else if(key.equals("license.relation")){                   //****************提示******************

                	// Index 0 selects the popup's first mode. Control then falls through, so a
                	// silent notification opening the main tab is posted as well.
                	Intent intent_tip=new Intent(context, LincesesMoneyPopuwindow.class);
                	intent_tip.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                	intent_tip.putExtra("index", 0);
                	context.startActivity(intent_tip);


                }else if(key.equals("novice.task")){

                	// Same as license.relation but with index 1.
                	Intent intent_tip=new Intent(context, LincesesMoneyPopuwindow.class);
                	intent_tip.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                	intent_tip.putExtra("index", 1);
                	context.startActivity(intent_tip);
                }
                else {
                	 // Unknown keys always get full alerts and open the main tab.
                	 n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;

                }
            }

            n.tickerText = flag;
            // Request code 0 with FLAG_UPDATE_CURRENT means a pending intent whose intent matches
            // an existing one, compared without extras, is reused with its extras overwritten by
            // these.
            PendingIntent contentIntent = PendingIntent.getActivity(
                    context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Rebuilt from the placeholder's iconLevel, timestamp and defaults; any defaults left
            // unset give a silent notification.
            n = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher, n.iconLevel)
                    .setTicker(flag)
                    .setWhen(n.when)
                    .setDefaults(n.defaults)
                    .setAutoCancel(true)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(flag)
                    .setContentIntent(contentIntent)
                    .build();
            n.contentIntent = contentIntent;
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id is always the same with no tag, so each new push replaces the previous
            // notification rather than stacking.
            nm.notify(R.drawable.ic_launcher, n);
            // Sent after every posted notification; returns from earlier branches skip it.
            sendScreenOnBroadcast(context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Returns true only when the top running task belongs to this package and the screen is on. A
	 * locked or dark screen counts as background even with the app on top, so callers then add
	 * sound and vibration.
	 */
	public static boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        // Only the single most recent task is asked for; since Android 5.0 getRunningTasks reports
        // just the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(1);
        // An empty task list counts as background.
        if (appProcesses.size() <= 0
                || !DeviceInfo.getInstance(context).getPackageName()
                        .equals(appProcesses.get(0).topActivity.getPackageName())) {
                
            return false;
        } else {
            return isScreenOn;
        }
    }

    /**
     * The chat screen reads the partner id from "receiver_id" and the question from "question_id".
     */
    public static Intent createChatIntent(String chatKey, String questionId, Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("receiver_id", chatKey);
        intent.putExtra("question_id", questionId);
        intent.setClass(context, XunFeiChatActivity.class);
        return intent;
    }
    
    /**
     * Opens the personal-information screen with no extras.
     */
    public static Intent createPersonalInfoIntent(Context context) {
    	Intent intent = new Intent(Intent.ACTION_MAIN);
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	intent.setClass(context, PersonalInformationActivity.class);
    	return intent;
    }
    
    /**
     * The licenses screen is opened with "status" set to false.
     */
    public static Intent createLicensesIntent(Context context) {
    	Intent intent = new Intent(Intent.ACTION_MAIN);
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	intent.putExtra("status", false);
    	intent.setClass(context, MyLicensesActivity.class);
    	return intent;
    }

    /**
     * Opens the apply screen with no extras.
     */
    public static Intent createApplyZhikeIntent(Context context){
    	Intent intent = new Intent(Intent.ACTION_MAIN);
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	intent.setClass(context, ApplyZhikeActivity.class);
    	return intent;
    }

    /**
     * For example, user_id "7" with own id "7" opens LunchDetailsActivity with lunch_id and
     * is_falg "0". Own id "9" opens MyLunchOrderDetailsActivity, with the lunch_id extra
     * overwritten by booking_id.
     */
    public static Intent createLunchIntent(String status,String lunch_id
    		,String user_id,String my_height_user_id,Context context,String booking_id){
    	Intent intent = new Intent(Intent.ACTION_MAIN);
    	intent.putExtra("lunch_id",lunch_id);
    	intent.putExtra("lunch_state", status);
        if (user_id.equals(my_height_user_id)) {//午餐
        	intent.putExtra("is_falg","0");
	        intent.setClass(context, LunchDetailsActivity.class);
	    } else {
	    	intent.putExtra("lunch_id",booking_id);
	        intent.setClass(context, MyLunchOrderDetailsActivity.class);
	    }
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	
    	return intent;
    }

    /**
     * Throws JSONException when "message" is missing. Callers return right after it, so no
     * notification follows the tip.
     */
    public static void showLunchTip(Context context,JSONObject json)
    		throws JSONException{
    	
    	Intent intent = new Intent(context, MyLunchTipActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message", json.getString("message"));
        context.startActivity(intent);
    }
    
    /**
     * Sending this broadcast can be refused by the system; the exception is swallowed so posting
     * the notification is unaffected.
     */
    public static void sendScreenOnBroadcast(Context context){
        try {
            Intent intent = new Intent(Intent.ACTION_SCREEN_ON);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            // system-protected broadcast; failures are ignored
        }
    }

    /**
     * Performs two read-increment-write updates: a total per user, then a count whose key joins
     * the user id and question id directly. For example, user "12" and question "3" give
     * "name_answer_chat_count_123".
     */
    public static void incrementChatCount(Context context, UserInfo userInfo, String qid) {
        int n = UserPrefs.getInt(context, "name_answer_chat_total_count_" + userInfo.getUserId());
        n++;
        UserPrefs.saveInt(context, "name_answer_chat_total_count_" + userInfo.getUserId(), n);
        n = UserPrefs.getInt(context, "name_answer_chat_count_" + userInfo.getUserId() + qid);
        n++;
        UserPrefs.saveInt(context, "name_answer_chat_count_" + userInfo.getUserId() + qid, n);
    }
}
