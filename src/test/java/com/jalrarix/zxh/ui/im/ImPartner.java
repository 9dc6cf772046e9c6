/*
 * Acts as a second IM participant in tests. The constructor opens a socket to the IM host, logs in
 * with one JSON line and reads the one-line reply itself. After that, a daemon thread parses every
 * later line into a queue. text and msg write newline-terminated JSON through a synchronized send,
 * and next takes packets from the queue, skipping any whose op is not msg. upload and download use
 * the server's HTTP file API on a separate port and share read to collect a response body; close
 * shuts the socket, which makes the reader thread's readLine fail and end the thread.
 */
package com.jalrarix.zxh.ui.im;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/** The chat partner in a test: a second IM client speaking the server's line protocol. */
public class ImPartner implements AutoCloseable {

    public static final String HOST = "im.chatservice.example";
    private final Socket socket;
    private final Writer out;
    /**
     * The reader thread fills this queue and next drains it; it is unbounded, so packets that no
     * test asks for simply pile up.
     */
    private final LinkedBlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
    public final String me;

    public ImPartner(String identity) throws Exception {
        me = identity;
        socket = new Socket(HOST, 6222);
        out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        // The login reply is read on the calling thread before the reader thread exists, so it
        // never reaches the queue; a refusal fails the test at construction time.
        send(new JSONObject().put("op", "login").put("user", identity).put("pass", "123456"));
        if (!new JSONObject(in.readLine()).getBoolean("ok"))
            throw new AssertionError("partner login refused");
        // Each line must be one JSON object; a malformed line or a closed socket throws out of the
        // loop and silently stops the thread, after which next can only time out.
        Thread t = new Thread(() -> {
            try {
                for (String l; (l = in.readLine()) != null;)
                    received.add(new JSONObject(l));
            } catch (Exception ignored) {
            }
        });
        // A daemon thread does not keep the JVM alive, so a partner that is never closed cannot
        // hang the test run.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Synchronized so that two callers cannot interleave partial lines on the shared writer; the
     * flush sends each packet at once instead of leaving it buffered.
     */
    private synchronized void send(JSONObject p) throws Exception {
        out.write(p + "\n");
        out.flush();
    }

    /** Sends text the way the app wraps it (ZxhImMessage JSON). */
    public void text(String to, String text) throws Exception {
        // Type 0 carries the text inside a JSON body with fixed city and ip fields; the body is
        // sent as a string and stamped with the current time in milliseconds.
        msg(to, 0, new JSONObject().put("msg", text).put("city", "芜湖").put("ip", "127.0.0.1").toString(), System.currentTimeMillis());
    }

    public void msg(String to, int type, String body, long time) throws Exception {
        // Each packet gets a random UUID as its id, so sending the same text twice still makes two
        // distinct messages.
        send(new JSONObject().put("op", "msg").put("id", UUID.randomUUID().toString()).put("to", to).put("type", type)
                .put("body", body).put("time", time));
    }

    /** The next message that reached this partner. */
    public JSONObject next() throws Exception {
        while (true) {
            // Each poll waits up to 15 seconds, and each skipped non-msg packet starts a fresh
            // wait, so the total wait can be longer than 15 seconds.
            JSONObject p = received.poll(15, TimeUnit.SECONDS);
            if (p == null)
                throw new AssertionError("partner got nothing");
            if ("msg".equals(p.optString("op")))
                return p;
        }
    }

    /** Uploads bytes to the IM file API; returns their URL. */
    public static String upload(byte[] data) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + HOST + ":8282/im-server/file_api.do?name=p.png").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.getOutputStream().write(data);
        // The reply body is parsed as JSON; getString throws if it has no url field.
        return new JSONObject(new String(read(c.getInputStream()), StandardCharsets.UTF_8)).getString("url");
    }

    public static byte[] download(String url) throws Exception {
        return read(new URL(url).openStream());
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Copies the stream to its end before closing it, so the whole response body is in memory
        // when this returns.
        in.transferTo(b);
        in.close();
        return b.toByteArray();
    }

    @Override
    public void close() throws Exception {
        socket.close();
    }
}
