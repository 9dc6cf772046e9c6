/*
 * Holds one socket to the IM server and exchanges one UTF-8 JSON object per line. connect logs in
 * on a fresh socket. On an ok reply it installs that socket and starts a reader thread, which
 * passes each line to IMManager.handlePacket until the stream ends. send, isConnected, disconnect
 * and the install step share this object's lock, so they never see a half-replaced socket.
 */
package com.jalrarix.im.client;

import android.content.Context;

import com.jalrarix.core.constant.CorePreferences;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 与IM服务器的连接：每行一个JSON包
 */
public class XmppManager {

	private static final int CONNECT_TIMEOUT = 10000;

	private Context context;
	private IMConfiguration configuration;
	private IMManager manager;
	private Socket socket;
	private Writer writer;
	private String username;
	/** disconnect()后递增，作废正在进行的连接 */
	private int generation;

	XmppManager(Context context, IMConfiguration configuration, IMManager manager) {
		this.context = context;
		this.configuration = configuration;
		this.manager = manager;
	}

	public Context getContext() {
		return context;
	}

	public IMConfiguration getConfiguration() {
		return configuration;
	}

	synchronized boolean isConnected() {
		return socket != null;
	}

	synchronized boolean isConnectedAs(IMAccount account) {
		return socket != null && account.getUsername().equals(username);
	}

	/** 连接并登录，成功后开启读线程 */
	boolean connect(IMAccount account) {
		int gen;
		synchronized (this) {
			// The generation is checked only after the handshake succeeds, just before the socket
			// is installed. An attempt cancelled by disconnect therefore finishes logging in and
			// then closes its socket.
			gen = generation;
		}
		final Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(configuration.getHost(), configuration.getPort()), CONNECT_TIMEOUT);
			// The login reply must arrive within 10 s.
			s.setSoTimeout(CONNECT_TIMEOUT);
			final BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			Writer w = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
			JSONObject login = new JSONObject().put("op", "login").put("user", account.getUsername())
					.put("pass", account.getPassword()).put("key", configuration.getAppKey());
			w.write(login.toString() + "\n");
			w.flush();
			String line = in.readLine();
			if (line == null || !new JSONObject(line).optBoolean("ok")) {
				s.close();
				return false;
			}
			// There is no read timeout once logged in, so the reader waits on a quiet connection
			// without failing.
			s.setSoTimeout(0);
			synchronized (this) {
				if (gen != generation) {
					s.close();
					return false;
				}
				// Any earlier socket is closed before the new one is installed. Its reader then
				// ends, and that reader's cleanup skips because socket no longer matches.
				closeSocket();
				socket = s;
				writer = w;
				username = account.getUsername();
			}
			new Thread("im-reader") {
				@Override
				public void run() {
					read(s, in);
				}
			}.start();
			return true;
		} catch (Exception e) {
			try {
				s.close();
			} catch (Exception ignored) {
			}
			return false;
		}
	}

	private void read(Socket s, BufferedReader in) {
		try {
			String line;
			while ((line = in.readLine()) != null) {
				try {
					manager.handlePacket(new JSONObject(line));
				} catch (Exception e) {
					// a packet that cannot be handled does not end the connection
					CorePreferences.ERROR(e);
				}
			}
		} catch (Exception e) {
			// connection lost
		}
		synchronized (this) {
			// Only the reader of the current socket clears the state, so a stale reader cannot
			// close a newer connection.
			if (socket == s) {
				closeSocket();
			}
		}
	}

	synchronized boolean send(JSONObject packet) {
		if (writer == null) {
			return false;
		}
		try {
			writer.write(packet.toString() + "\n");
			writer.flush();
			return true;
		} catch (Exception e) {
			// A failed write drops the connection, so isConnected turns false and the next
			// heartbeat reconnects.
			closeSocket();
			return false;
		}
	}

	synchronized void disconnect() {
		generation++;
		closeSocket();
	}

	private void closeSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (Exception ignored) {
			}
		}
		socket = null;
		writer = null;
		username = null;
	}
}
