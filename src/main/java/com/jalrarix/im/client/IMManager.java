/*
 * Runs the IM client as one process-wide instance. It logs in over XmppManager, keeps the link up
 * with a heartbeat and with reconnects on network changes, sends text and images, and stores and
 * broadcasts incoming messages. Sending and reconnects run one at a time on a single daemon worker
 * thread. Incoming packets arrive on the reader thread through handlePacket. init must be called
 * first and setAccount before login or sending. Results reach the app as broadcasts of the
 * configured callback action, each carrying a MessageData extra.
 */
package com.jalrarix.im.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.im.client.db.MessageDBService;
import com.jalrarix.im.client.dto.MessageData;
import com.jalrarix.im.client.dto.MessageDto;
import com.jalrarix.im.client.listener.Notifier;
import com.jalrarix.im.client.util.NetworkUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * IM入口：账号、连接、心跳、收发消息
 */
public class IMManager {

	/** getAllMessageOfUser：请求已发出，结束时广播"rick:message:history" */
	public static final int HISTORY_ACCEPTED = 31;
	/** getAllMessageOfUser：未连接 */
	public static final int HISTORY_NOT_CONNECTED = 30;

	/**
	 * The delay in seconds before the first heartbeat, and between the end of one heartbeat and
	 * the start of the next.
	 */
	private static final int HEARTBEAT_SECONDS = 60;
	/**
	 * The longest time login(true) waits for the history_end packet before returning anyway.
	 */
	private static final int HISTORY_WAIT_SECONDS = 10;

	/** 消息正文的封装与解析 */
	public interface FormatMessageListener {
		/** 发出的文本 -> 传输内容 */
		String formatMessage(String message);

		/** 收到的传输内容 -> 显示文本 */
		String formatMessageTakeOut(String message);
	}

	private static IMManager instance;

	private Context context;
	private IMConfiguration config;
	private FormatMessageListener formatListener;
	private XmppManager xmppManager;
	private ScheduledExecutorService executor;
	private Handler mainHandler;
	private final Object loginLock = new Object();
	private volatile IMAccount account;
	/**
	 * login turns this on and disconnect turns it off; reconnect acts only while it is on.
	 */
	private volatile boolean autoLogin;
	private volatile String chatWith;
	/**
	 * The latch of the latest login(true); handlePacket counts it down when history_end arrives.
	 */
	private volatile CountDownLatch historyLatch;
	private boolean started;

	public static void init(Context context, IMConfiguration config, FormatMessageListener listener) {
		// An earlier instance is disconnected and its worker stopped before it is replaced, so its
		// heartbeat stops running.
		if (instance != null) {
			instance.disconnect();
			instance.executor.shutdownNow();
		}
		instance = new IMManager(context.getApplicationContext(), config, listener);
	}

	public static IMManager getIMManager() {
		return instance;
	}

	public static XmppManager getXmppManager() {
		return instance == null ? null : instance.xmppManager;
	}

	private IMManager(Context context, IMConfiguration config, FormatMessageListener listener) {
		this.context = context;
		this.config = config;
		this.formatListener = listener;
		xmppManager = new XmppManager(context, config, this);
		mainHandler = new Handler(Looper.getMainLooper());
		executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "im-worker");
				t.setDaemon(true);
				return t;
			}
		});
	}

	/** 开启心跳（断线重连）和网络监听，不阻塞 */
	public synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		// Runs every 60 s. When connected it sends a ping; otherwise it tries to log back in. A
		// failed send closes the socket, so the next round reconnects.
		executor.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				if (xmppManager.isConnected()) {
					xmppManager.send(packet("ping"));
				} else {
					reconnect();
				}
			}
		}, HEARTBEAT_SECONDS, HEARTBEAT_SECONDS, TimeUnit.SECONDS);
		// Network changes arrive on the main thread. They only queue a reconnect on the worker,
		// because login blocks.
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				executor.execute(new Runnable() {
					@Override
					public void run() {
						reconnect();
					}
				});
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private void reconnect() {
		// Skips the login when the user has logged out, when a connection already exists, or when
		// there is no network.
		if (autoLogin && !xmppManager.isConnected() && NetworkUtil.isNetworkAvailable(context)) {
			login(true);
		}
	}

	public boolean isConnected() {
		return xmppManager.isConnected();
	}

	public void disconnect() {
		autoLogin = false;
		xmppManager.disconnect();
	}

	public void setAccount(IMAccount account) {
		this.account = account;
	}

	public IMAccount getPullAccount() {
		return account;
	}

	public String getCallbackBrocastAction() {
		return config.getCallbackAction();
	}

	/**
	 * 连接并登录当前账号（已登录则保留连接），阻塞。withHistory为true时再取离线消息并等它取完。
	 */
	public boolean login(boolean withHistory) {
		IMAccount a = account;
		if (a == null) {
			return false;
		}
		autoLogin = true;
		// The lock stops the heartbeat, a network reconnect and a direct caller from connecting at
		// the same time. connect replaces a socket held for a different user.
		synchronized (loginLock) {
			if (!xmppManager.isConnectedAs(a) && !xmppManager.connect(a)) {
				return false;
			}
		}
		if (withHistory) {
			// The latch is installed before the request goes out, so a fast history_end cannot be
			// missed. The wait ends on that packet or after 10 s.
			CountDownLatch latch = new CountDownLatch(1);
			historyLatch = latch;
			if (getAllMessageOfUser() == HISTORY_ACCEPTED) {
				try {
					latch.await(HISTORY_WAIT_SECONDS, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		return xmppManager.isConnected();
	}

	/** 向服务器请求离线消息 */
	public int getAllMessageOfUser() {
		// The result only tells whether the request was written; the messages themselves arrive
		// later through handlePacket.
		return xmppManager.send(packet("history")) ? HISTORY_ACCEPTED : HISTORY_NOT_CONNECTED;
	}

	/** 正在聊天的对象，不为其弹通知 */
	public void setChatWith(String chater) {
		chatWith = chater;
	}

	/** 发送文本，先存为"发送中"，结果以"rick:message:send"广播 */
	public MessageDto sendMessage(String to, String text) {
		// dto is returned at once so the caller can show it; finishSend, running later on the
		// worker, sets its final status.
		final MessageDto dto = newOutgoing(to, MessageDto.TYPE_TEXT);
		dto.setMessage(text);
		// The body is formatted on the caller's thread, while dto keeps the unformatted text for
		// display.
		final String body = formatListener.formatMessage(text);
		MessageDBService.getDBService(context).save(dto);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				finishSend(dto, body);
			}
		});
		return dto;
	}

	/** 发送图片：复制到本地目录、上传，再发出图片地址 */
	public void sendImage(String to, final Uri image) {
		final MessageDto dto = newOutgoing(to, MessageDto.TYPE_IMAGE);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String url = null;
				try {
					File file = new File(getCacheDir(), dto.getMsgId() + ".jpg");
					InputStream in = context.getContentResolver().openInputStream(image);
					try {
						copy(in, new FileOutputStream(file));
					} finally {
						in.close();
					}
					dto.setFilePath(file.getPath());
					MessageDBService.getDBService(context).save(dto);
					// Broadcast once the local copy exists, so the chat can show the image while
					// it uploads.
					broadcast(MessageData.NS_SEND, dto.getToUser(), dto);
					url = upload(file);
				} catch (Exception e) {
					// On a copy or upload error the row is still saved; if it was saved already,
					// the duplicate id is ignored. url stays null, so finishSend marks the message
					// failed.
					MessageDBService.getDBService(context).save(dto);
				}
				dto.setMessage(url);
				finishSend(dto, url);
			}
		});
	}

	private MessageDto newOutgoing(String to, int type) {
		MessageDto dto = new MessageDto();
		dto.setMsgId(UUID.randomUUID().toString());
		dto.setFromUser(account.getUsername());
		dto.setToUser(to);
		dto.setType(type);
		dto.setStarttime(System.currentTimeMillis());
		dto.setReaded(true);
		dto.setStatus(MessageDto.STATUS_SENDING);
		return dto;
	}

	private void finishSend(MessageDto dto, String body) {
		boolean ok = false;
		try {
			// A null body, a failed login or a failed write all end as STATUS_FAILURE. When there
			// is no connection, one blocking login without history is tried first.
			ok = body != null && (xmppManager.isConnected() || login(false))
					&& xmppManager.send(packet("msg").put("id", dto.getMsgId()).put("to", dto.getToUser())
							.put("type", dto.getType()).put("body", body).put("time", dto.getStarttime()));
		} catch (Exception e) {
			CorePreferences.ERROR(e);
		}
		dto.setStatus(ok ? MessageDto.STATUS_SUCCESS : MessageDto.STATUS_FAILURE);
		MessageDBService.getDBService(context).updateSend(dto);
		broadcast(MessageData.NS_SEND, dto.getToUser(), dto);
	}

	/** 读线程收到的包 */
	void handlePacket(JSONObject p) throws Exception {
		// Packets with other op values are ignored. A missing field throws, and the reader thread
		// logs the error and carries on.
		String op = p.optString("op");
		if ("msg".equals(op)) {
			MessageDto dto = new MessageDto();
			dto.setMsgId(p.getString("id"));
			dto.setFromUser(p.getString("from"));
			dto.setToUser(p.getString("to"));
			dto.setType(p.getInt("type"));
			dto.setStarttime(p.getLong("time"));
			String body = p.getString("body");
			// Only text goes through formatMessageTakeOut. Other types carry a URL that is
			// downloaded here, on the reader thread, saved as .jpg for images and .amr otherwise.
			if (dto.getType() == MessageDto.TYPE_TEXT) {
				dto.setMessage(formatListener.formatMessageTakeOut(body));
			} else {
				dto.setMessage(body);
				dto.setFilePath(download(body, dto.getMsgId() + (dto.getType() == MessageDto.TYPE_IMAGE ? ".jpg" : ".amr")));
			}
			// save returns false for a msg_id already stored, so a repeated delivery is neither
			// broadcast nor passed to Notifier again.
			if (MessageDBService.getDBService(context).save(dto)) {
				// Messages flagged as history are stored without a chat broadcast; history_end
				// sends one NS_HISTORY broadcast instead.
				if (!p.optBoolean("history")) {
					broadcast(MessageData.NS_CHAT, dto.getFromUser(), dto);
				}
				if (!dto.getFromUser().equals(chatWith)) {
					new Notifier(xmppManager).notify(dto);
				}
			}
		} else if ("history_end".equals(op)) {
			broadcast(MessageData.NS_HISTORY, "", null);
			CountDownLatch latch = historyLatch;
			if (latch != null) {
				latch.countDown();
			}
		}
	}

	private void broadcast(String namespace, String chater, MessageDto dto) {
		final Intent intent = new Intent(config.getCallbackAction());
		intent.setPackage(context.getPackageName());
		intent.putExtra(MessageData.EXTRA, new MessageData(namespace, chater, dto));
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				context.sendBroadcast(intent);
			}
		});
	}

	private static JSONObject packet(String op) {
		try {
			return new JSONObject().put("op", op);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private File getCacheDir() {
		return new File(CorePreferences.getAppSDPathWithSubDir("im"));
	}

	/** 上传文件，返回服务器地址，失败为null */
	private String upload(File file) throws Exception {
		// The file name is URL-encoded into the query. The JSON reply must have result 1 and a
		// url; otherwise null is returned.
		HttpURLConnection conn = (HttpURLConnection) new URL(config.getUploadUrl() + "?name="
				+ URLEncoder.encode(file.getName(), "UTF-8")).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/octet-stream");
		FileInputStream in = new FileInputStream(file);
		try {
			copy(in, conn.getOutputStream());
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(conn.getInputStream(), out);
			JSONObject r = new JSONObject(out.toString("UTF-8"));
			return r.optInt("result") == 1 ? r.getString("url") : null;
		} finally {
			in.close();
			conn.disconnect();
		}
	}

	/** 下载到本地目录，返回文件路径，失败为null */
	private String download(String url, String name) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				// Only the last path part of name is used, so separators in the message id do not
				// create subdirectories.
				File file = new File(getCacheDir(), new File(name).getName());
				copy(conn.getInputStream(), new FileOutputStream(file));
				return file.getPath();
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			CorePreferences.ERROR(e);
			return null;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
