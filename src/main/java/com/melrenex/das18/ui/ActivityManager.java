/*
 * Tracks the app's open activities in one ordered list, oldest first and newest last, so screens
 * can be finished in bulk, by class or from the top. BaseActivity adds every new screen through
 * getInstance(), and the lookup and finish methods all work on that shared list. As the
 * Application subclass it also starts JPush push delivery when the process is created. exitApp
 * stops it again.
 */
package com.melrenex.das18.ui;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.main.MainTabActivity;

import java.util.LinkedList;
import java.util.List;

public class ActivityManager extends Application {
	/**
	 * Insertion order is stack order, so the last index is always the top screen.
	 */
	private List<Activity> activities = new LinkedList<Activity>();
	
	private static ActivityManager instance;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		JPushInterface.init(this);
	}
	
	@Override
	public Context getApplicationContext() {
		return super.getApplicationContext();
	}
	
	public Context getTopContext() {
		if(activities != null && activities.size() > 0) {
			return activities.get(activities.size() - 1);
		}
		return null;
	}

	public ActivityManager() {	
	}

	/**
	 * Created lazily on first call; all callers share the list held by the returned object.
	 */
	public static ActivityManager getInstance() {
		if (null == instance)
			instance = new ActivityManager();
		return instance;
	}

	public void addActivity(Activity activity) {
		this.activities.add(activity);
	}

	/**
	 * Finishes every tracked activity, then, given a context, cancels the notification posted
	 * under the launcher icon's resource id and stops JPush.
	 */
	public void exitApp(Context context) {
		for (Activity activity : this.activities) {
			activity.finish();
		}
		this.activities.clear();
		
		if(null != context) {
			NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(R.drawable.ic_launcher);
			JPushInterface.stopPush(context);
		}	
			
	}
	
	/**
	 * The list is emptied afterwards, so a MainTabActivity stays open but is no longer tracked.
	 */
	public void finishAllExceptMain() {
		for(Activity activity : this.activities) {
			if(activity.getClass() != MainTabActivity.class) {
				activity.finish();
			}
		}
		
		this.activities.clear();
	}
	
	/**
	 * Finishes and drops entries from the front until one remains; with three entries, two are
	 * finished.
	 */
	public void finishAllButTop() {
		if(activities.size() > 0) {
			while(activities.size() > 1) {
				activities.get(0).finish();
				activities.remove(0);
			}
		}
	}
	
	public void finishTop() {
		if(activities.size() > 0) {
			activities.get(activities.size() - 1).finish();
			activities.remove(activities.size() - 1);
		}		
	}
	
	/**
	 * On an empty list nothing happens, and the activity is not finished either.
	 */
	public void removeActivity(Activity activity) {
		if(activities.size() > 0 && activity != null) {
			activity.finish();
			activities.remove(activity);
		}
	}
	
	public void finishByClass(Class<?> c) {
		// Walks backwards so that removing index i never shifts an entry that is still to be
		// checked.
		for(int i=activities.size() - 1; i>=0; i--) {
			if(activities.get(i).getClass().equals(c)) {
				activities.get(i).finish();
				activities.remove(i);
			}
		}
	}
	
	/**
	 * Matches the exact class only; a subclass of c does not count.
	 */
	public boolean hasActivity(Class<?> c) {
		
		boolean result = false;
		for(int i=0; i<activities.size(); i++) {
			if(activities.get(i).getClass().equals(c)) {
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	public List<Activity> getActivities() {
		return activities;
	}
	
	public Activity getTopActivity() {
		if(activities.size() > 0) {
			return activities.get(activities.size() - 1);
		}
		
		return null;
	}
	
	public void printActivityStack() {
		String names = "";
		for (Activity activity : this.activities) {
			names += activity.getClass() + "--";
		}
	}
	
}
