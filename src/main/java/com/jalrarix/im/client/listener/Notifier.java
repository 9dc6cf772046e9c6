/*
 * Posts one status-bar notification per sender, using the hash of the sender's account as the id,
 * so a newer message from the same sender replaces the older notification. Each posted id goes
 * into a static set shared by all instances. cancelAll walks that set to remove every notification
 * posted through it, then empties it.
 */
package com.jalrarix.im.client.listener;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jalrarix.im.client.IMConfiguration;
import com.jalrarix.im.client.XmppManager;
import com.jalrarix.im.client.dto.MessageDto;

import java.util.HashSet;
import java.util.Set;

/**
 * IM状态栏通知，每个发送者一条
 */
public class Notifier {

	private static final Set<Integer> ids = new HashSet<Integer>();

	private Context context;
	private IMConfiguration config;
	private NotificationManager manager;

	public Notifier(XmppManager xmppManager) {
		context = xmppManager.getContext();
		config = xmppManager.getConfiguration();
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void notify(MessageDto dto) {
		int id = dto.getFromUser().hashCode();
		Intent main = new Intent().setClassName(context, config.getMainActivity())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		Intent target = new Intent().setClassName(context, config.getNotifyActivity());
		// The two intents form a back stack: a tap starts the main activity in a fresh task with
		// the notify activity on top. The sender's id is the request code, so with UPDATE_CURRENT
		// there is one pending intent per sender.
		PendingIntent pi = PendingIntent.getActivities(context, id, new Intent[] { main, target },
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		String text = dto.getType() == MessageDto.TYPE_IMAGE ? "[图片]" : dto.getType() == MessageDto.TYPE_VOICE ? "[语音]" : dto.getMessage();
		// The ticker string is looked up by resource name at run time, so the host app must define
		// imcoming_message_ticker_text; otherwise getString receives id 0 and throws.
		int ticker = context.getResources().getIdentifier("imcoming_message_ticker_text", "string", context.getPackageName());
		Notification n = new Notification.Builder(context).setSmallIcon(config.getNotifyIcon()).setContentTitle(config.getNotifyTitle())
				.setContentText(text).setTicker(context.getString(ticker)).setContentIntent(pi).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_SOUND).build();
		synchronized (ids) {
			ids.add(id);
		}
		manager.notify(id, n);
	}

	public void cancelAll() {
		synchronized (ids) {
			for (Integer id : ids) {
				manager.cancel(id);
			}
			ids.clear();
		}
	}
}
