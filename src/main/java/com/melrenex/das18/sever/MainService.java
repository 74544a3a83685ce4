package com.melrenex.das18.sever;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Calendar;

public class MainService extends Service {

	public static boolean isRunning = false;
	public static boolean wakeupEnabled = true;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		isRunning = true;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
			// 自动发送广播

			Intent alarmIntent = new Intent(getBaseContext(), MainBroadcastReceiver.class);
			alarmIntent.setAction(MainBroadcastReceiver.ACTION_WAKEUP);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
			Calendar now = Calendar.getInstance();
			((AlarmManager)getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), 1000 * 30 * 60, pendingIntent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sendBroadcast(new Intent(MainBroadcastReceiver.ACTION_SERVICES));
	}
}
