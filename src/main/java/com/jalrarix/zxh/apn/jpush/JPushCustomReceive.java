/*
 * Handles JPush broadcasts by their action. Only an opened notification has an effect: it opens
 * the system message list for a logged-in user and the home screen otherwise. The registration,
 * notification-received and connection-change actions start nothing.
 */
package com.jalrarix.zxh.apn.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.ui.HomeActivity;
import com.jalrarix.zxh.ui.sysmsg.SystemMessageListActivity;

public class JPushCustomReceive extends BroadcastReceiver {

    @Override
	public void onReceive(Context context, Intent intent) {

    	String action = intent.getAction();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
			
            Bundle bundle = intent.getExtras();
            bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			
			Intent i = null;
			// Login state is read from the application singleton at the moment the notification is
			// tapped.
			if(ZXHApplication.getInstance().isLogin()){
				i = new Intent(context, SystemMessageListActivity.class);
			}else{
				i = new Intent(context, HomeActivity.class);
			}

			// The receiver's context is not an activity, so starting an activity from it needs
			// NEW_TASK.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
			
		}
	}
}
