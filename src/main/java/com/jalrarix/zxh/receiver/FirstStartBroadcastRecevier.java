/*
 * On boot, or on the app's startup action, schedules one wakeup alarm that broadcasts to
 * NotificationReceiver at the next date in notify_dates, but only when push notifications are
 * enabled. Boot always reschedules, since alarms do not survive a reboot. The startup action
 * schedules only while the preference flag is unset, and setNotify sets that flag.
 */
package com.jalrarix.zxh.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.jalrarix.androidpn.client.receiver.NotificationReceiver;
import com.jalrarix.core.util.TimeUtil;
import com.jalrarix.zxh.application.ZXHApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FirstStartBroadcastRecevier extends BroadcastReceiver {
	private SharedPreferences sharedPref;

	public static final String START_ACTION = "com.jalrarix.newhouse.startup";
	public static final String BOOT_ACTION = "android.intent.action.BOOT_COMPLETED";

	/**
	 * Parsed with the pattern "yyyy_MM_dd HH:mm:ss" in setNotify, so every entry must use that
	 * exact format.
	 */
	public static final String[] notify_dates = { "2013_09_19 10:00:00",
			"2013_10_01 10:00:00", "2013_10_15 10:00:00" };

	@Override
	public void onReceive(Context context, Intent intent) {
		// Assigned on every broadcast because setNotify reads this field.
		sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		ZXHApplication mApplication = (ZXHApplication) context
				.getApplicationContext();
		if (intent.getAction().equals(BOOT_ACTION)) {
			boolean isNotify = mApplication.isEnablePushNotification();
			if (isNotify) {
				setNotify(context);
			}
		} 
		else if (intent.getAction().equals(START_ACTION)) {
			boolean isNotify = mApplication.isEnablePushNotification();
			if (isNotify) {
				boolean isSetted = sharedPref.getBoolean(
						"PREFERENCE_MESSAGE_NOTIFY_HAS_SETTED", false);
				// Prevents rescheduling on each startup once any earlier call has set the flag.
				if (!isSetted) {
					setNotify(context);
				}

			}

		}
	}

	private void setNotify(Context context) {
		// The flag is saved before a date is chosen, so it stays set even when no alarm ends up
		// scheduled.
		sharedPref
				.edit()
				.putBoolean("PREFERENCE_MESSAGE_NOTIFY_HAS_SETTED",
						true).commit();
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent toIntent = new Intent(context, NotificationReceiver.class);
		Date date = new Date();
		String nextNotify = null;
		// Finds the first date after now. Only entries before the last can become nextNotify; if
		// the first future date is the last entry, or no date is in the future, nextNotify stays
		// null.
		for (int i = 0; i < notify_dates.length; i++) {
			Date recordDate = TimeUtil
					.parseDate(notify_dates[i], "yyyy_MM_dd HH:mm:ss");
			if (recordDate.after(date)) {
				if (i < notify_dates.length - 1) {
					nextNotify = notify_dates[i];
				}
				break;
			}
		}
		Calendar cal = Calendar.getInstance();
		// A null nextNotify means no alarm is set.
		if (!TextUtils.isEmpty(nextNotify)) {
			Date nextDate = TimeUtil.parseDate(nextNotify,
					"yyyy_MM_dd HH:mm:ss");
			cal.setTime(nextDate); 
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	        Log.e("下次通知时间：", sdf.format(cal.getTime()));
			// Uses the same request code, intent and flags on each call, so a later set replaces
			// the earlier alarm for this PendingIntent.
			PendingIntent alarmContentIntent = PendingIntent.getBroadcast(
					context, 0, toIntent, 0);
			alarmManager.set(AlarmManager.RTC_WAKEUP,
					cal.getTimeInMillis(), alarmContentIntent);
		}

	}

}
