/*
 * Restarts the push service on any broadcast it receives, but only when the application reports
 * push notifications as enabled. On a connectivity change, it removes the application's pull
 * service manager before starting. Exceptions are logged and swallowed, including a failed cast to
 * ZXHApplication.
 */
package com.jalrarix.zxh.apn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.zxh.application.ZXHApplication;

public class APNRecevier extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		CorePreferences.ERROR("action:" + intent.getAction());
		try {
			ZXHApplication mApplicaiton = (ZXHApplication) context.getApplicationContext();	
			boolean flag = mApplicaiton.isEnablePushNotification();
			if(flag){
				PushServiceUtil pushServiceUtil = new PushServiceUtil();
				if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					mApplicaiton.removePullServiceManager();
				}
				pushServiceUtil.startPNService(context, (ZXHApplication) context.getApplicationContext(), 1, null, "");
			}
		} catch (Exception e) {
			CorePreferences.ERROR(e);
		}

	}

}
