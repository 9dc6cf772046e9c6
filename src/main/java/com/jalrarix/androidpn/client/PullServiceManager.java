/*
 * Keeps one line-based JSON socket session with a push server on a daemon thread and turns each
 * notification packet into a system notification. startService starts the thread, which runs
 * session() and then waits RETRY_MILLIS before reconnecting, until stopService sets stopped. Each
 * session logs in and reads packets, sending a ping whenever no line arrives for PING_MILLIS.
 * Notification packets become Intents shown through NotificationReceiver.show on the main thread.
 * The socket field is shared with stopService so that a blocked read can be ended from another
 * thread.
 */
package com.jalrarix.androidpn.client;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.jalrarix.androidpn.client.dto.NotificationData;
import com.jalrarix.androidpn.client.receiver.NotificationReceiver;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * 推送连接：登录后服务器下发排队中的和新的通知（每行一个JSON），断线后重连
 */
public class PullServiceManager {

	private static final int CONNECT_TIMEOUT = 10000;
	/**
	 * Also the read timeout, so a silent minute triggers one ping rather than a disconnect.
	 */
	private static final int PING_MILLIS = 60000;
	/**
	 * Pause after every session, whether it failed, was refused at login or ended normally.
	 */
	private static final int RETRY_MILLIS = 30000;

	private Context context;
	private String host;
	private int port;
	private String username;
	private String password;
	private int clientType;
	private String notifyActivity;
	private int notifyIcon;
	private volatile boolean stopped;
	/**
	 * Written by the worker and read and closed by stopService on another thread, hence volatile.
	 */
	private volatile Socket socket;
	private Thread thread;

	public PullServiceManager(Context context, String host, int port, String username, String password, int clientType,
			String notifyActivity, int notifyIcon) {
		this.context = context.getApplicationContext();
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
		this.clientType = clientType;
		this.notifyActivity = notifyActivity;
		this.notifyIcon = notifyIcon;
	}

	/** 在后台线程连接，不阻塞 */
	public synchronized void startService() {
		// Only one worker ever starts; thread is never reset, so a call after stopService also
		// returns here.
		if (thread != null) {
			return;
		}
		thread = new Thread("pn-client") {
			@Override
			public void run() {
				while (!stopped) {
					session();
					try {
						// The interrupt from stopService ends this sleep and with it the thread.
						Thread.sleep(RETRY_MILLIS);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	public synchronized void stopService() {
		stopped = true;
		// Read once into a local so the null check and close act on the same socket.
		Socket s = socket;
		if (s != null) {
			try {
				s.close();
			} catch (Exception ignored) {
			}
		}
		if (thread != null) {
			thread.interrupt();
		}
	}

	private void session() {
		Socket s = new Socket();
		// Published before the stopped check, so a concurrent stopService is either seen by the
		// check or closes this socket.
		socket = s;
		try {
			if (stopped) {
				return;
			}
			s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
			s.setSoTimeout(PING_MILLIS);
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			Writer out = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
			send(out, new JSONObject().put("op", "login").put("user", username).put("pass", password).put("type", clientType));
			while (!stopped) {
				String line;
				try {
					line = in.readLine();
				} catch (SocketTimeoutException e) {
					send(out, new JSONObject().put("op", "ping"));
					continue;
				}
				if (line == null) {
					break;
				}
				JSONObject p = new JSONObject(line);
				// A login reply with ok false ends the session; the outer loop logs in again after
				// RETRY_MILLIS.
				if ("login".equals(p.optString("op")) && !p.optBoolean("ok")) {
					break;
				}
				if ("notification".equals(p.optString("op"))) {
					// getString throws when id is missing, which ends the whole session through
					// the outer catch.
					NotificationData data = new NotificationData(p.getString("id"), p.optString("title"), p.optString("message"),
							p.optString("uri"));
					final Intent intent = new Intent().putExtra(NotificationReceiver.EXTRA_DATA, data)
							.putExtra(NotificationReceiver.EXTRA_ACTIVITY, notifyActivity)
							.putExtra(NotificationReceiver.EXTRA_ICON, notifyIcon);
					// Posted to the main looper so the notification is built on the UI thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							NotificationReceiver.show(context, intent);
						}
					});
				}
			}
		} catch (Exception e) {
			// server unreachable or connection lost: retry later
		} finally {
			try {
				s.close();
			} catch (Exception ignored) {
			}
		}
	}

	private static void send(Writer out, JSONObject packet) throws Exception {
		// Each packet is one line; the flush sends it at once instead of leaving it in the
		// writer's buffer.
		out.write(packet.toString() + "\n");
		out.flush();
	}
}
