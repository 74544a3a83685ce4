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
	public IBinder onBind(Intent paramIntent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		isRunning = true;
	}

	@Override
	public void onStart(Intent paramIntent, int paramInt) {
		super.onStart(paramIntent, paramInt);
			// 自动发送广播

			Intent localIntent = new Intent(getBaseContext(), MainBroadcastReceiver.class);
			localIntent.setAction(MainBroadcastReceiver.ACTION_WAKEUP);
			PendingIntent localPendingIntent = PendingIntent.getBroadcast(getBaseContext(), 0, localIntent, PendingIntent.FLAG_IMMUTABLE);
			Calendar localCalendar = Calendar.getInstance();
			((AlarmManager)getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, localCalendar.getTimeInMillis(), 1000 * 30 * 60, localPendingIntent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sendBroadcast(new Intent(MainBroadcastReceiver.ACTION_SERVICES));
	}
}
