/*
 * Carries the settings the IM client reads: the callback broadcast action, the app key and server
 * address sent at login, the image upload URL, and notification details. All values are set in the
 * constructor and only read afterwards.
 */
package com.jalrarix.im.client;

/**
 * IM配置：通知、广播、服务器地址
 */
public class IMConfiguration {

	private String notifyActivity;
	private String callbackAction;
	private String heartbeatAction;
	private String notifyTitle;
	private int notifyIcon;
	private String appKey;
	/**
	 * Host and port of the line-based socket server that XmppManager connects to.
	 */
	private String host;
	private int port;
	private String uploadUrl;
	private String mainActivity;

	public IMConfiguration(String notifyActivity, String callbackAction, String heartbeatAction, String notifyTitle,
			int notifyIcon, String appKey, String host, int port, String uploadUrl, String mainActivity) {
		this.notifyActivity = notifyActivity;
		this.callbackAction = callbackAction;
		this.heartbeatAction = heartbeatAction;
		this.notifyTitle = notifyTitle;
		this.notifyIcon = notifyIcon;
		this.appKey = appKey;
		this.host = host;
		this.port = port;
		this.uploadUrl = uploadUrl;
		this.mainActivity = mainActivity;
	}

	/** 点击通知打开的Activity */
	public String getNotifyActivity() {
		return notifyActivity;
	}

	public String getCallbackAction() {
		return callbackAction;
	}

	public String getNotifyTitle() {
		return notifyTitle;
	}

	public int getNotifyIcon() {
		return notifyIcon;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	/**
	 * upload posts files to this URL and appends the file name as a name query parameter.
	 */
	public String getUploadUrl() {
		return uploadUrl;
	}

	/** 通知返回栈的根Activity */
	public String getMainActivity() {
		return mainActivity;
	}
}
