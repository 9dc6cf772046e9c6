/*
 * Starts the push connection at most once per application object. It builds a PullServiceManager
 * from the server constant, the port, the given or default credentials and the launcher icon,
 * stores it on the application, and then starts its service.
 */
package com.jalrarix.zxh.apn;

import android.content.Context;
import android.text.TextUtils;

import com.jalrarix.androidpn.client.PullServiceManager;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.constants.App;

/**
 * 开启消息推送
 */
public class PushServiceUtil {

	/** 推送服务器端口（androidpn的XMPP客户端端口） */
	private static final int PN_PORT = 5222;

	/**
	 * 开启推送连接，已开启时保持不变（需重连时调用方先removePullServiceManager）
	 * 
	 * @param clientType 客户端类型
	 * @param username 推送账号，为空时用设备号
	 * @param password 为空时用App.PULL_ACCOUNT_PASSWORD
	 */
	public void startPNService(Context context, ZXHApplication app, int clientType, String username, String password) {
		// A stored manager means a connection already exists, so any new credentials passed here
		// are ignored.
		if (app.getPullServiceManager() != null) {
			return;
		}
		PullServiceManager manager = new PullServiceManager(context, ZXHPnCode.PN_SERVER, PN_PORT,
				TextUtils.isEmpty(username) ? app.getDeviceId_2() : username,
				TextUtils.isEmpty(password) ? App.PULL_ACCOUNT_PASSWORD : password, clientType, APNActivity.class.getName(),
				R.drawable.ic_launcher);
		app.setPullServiceManager(manager);
		manager.startService();
	}
}
