/*
 * Builds and posts a system notification from an Intent that carries NotificationData, the class
 * name of the activity to open and an icon id. It works both as a broadcast receiver and as a
 * static helper that PullServiceManager calls directly.
 */
package com.jalrarix.androidpn.client.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrarix.androidpn.client.dto.NotificationData;

/**
 * 显示推送通知，点击打开 EXTRA_ACTIVITY 并带上 "NOTIFICATION_DATA"
 */
public class NotificationReceiver extends BroadcastReceiver {

	public static final String EXTRA_DATA = "NOTIFICATION_DATA";
	public static final String EXTRA_ACTIVITY = "NOTIFICATION_ACTIVITY";
	public static final String EXTRA_ICON = "NOTIFICATION_ICON";

	@Override
	public void onReceive(Context context, Intent intent) {
		show(context, intent);
	}

	/** 显示intent携带的通知 */
	public static void show(Context context, Intent intent) {
		NotificationData data = (NotificationData) intent.getSerializableExtra(EXTRA_DATA);
		// an intent without a notification (e.g. a bare alarm) has nothing to show
		if (data == null) {
			return;
		}
		// The id's hashCode is both the PendingIntent request code and the notification id, so a
		// second notification with the same id replaces the first and FLAG_UPDATE_CURRENT
		// refreshes the extras a tap delivers.
		int id = data.getId().hashCode();
		Intent open = new Intent().setClassName(context, intent.getStringExtra(EXTRA_ACTIVITY)).putExtra(EXTRA_DATA, data)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// A missing icon extra falls back to 0.
		Notification n = new Notification.Builder(context).setSmallIcon(intent.getIntExtra(EXTRA_ICON, 0))
				.setContentTitle(data.getTitle()).setContentText(data.getMessage()).setTicker(data.getTitle())
				.setContentIntent(pi).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, n);
	}
}
