// Replacement for the androidpn push server (push.example), which can't be had: JSON lines on TCP 5222.
package stubs;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Protocol (one JSON object per line): login {user,pass,type} -> {op:login,ok}, then every notification queued for that
 * user and later ones as {op:notification,id,title,message,uri}; ping -> pong. queue {user,id,title,message,uri} (what
 * send() uses) queues one notification -> {op:queue,ok}.
 */
public class PushServer {

    public static final int PORT = 5222;
    private static final String PASSWORD = "123456";

    private static final Map<String, Deque<JSONObject>> queues = new HashMap<>();
    private static final Map<String, Client> online = new HashMap<>();

    public static void start() {
        // once per JVM, whatever class loader runs this
        if (System.getProperties().putIfAbsent("stubs.PushServer.started", "true") != null) {
            return;
        }
        try {
            LineServer.listen(PORT, "push-server", s -> new Client(s).run());
        } catch (IOException e) {
            throw new IllegalStateException("push server cannot listen", e);
        }
    }

    /** Queues a notification for a client (the app logs in with its device id) and delivers it if that client is connected. */
    public static void send(String user, String id, String title, String message, String uri) {
        start();
        // through the socket, so it reaches the running server whichever class loader started it
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), PORT)) {
            Writer w = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            w.write(new JSONObject().put("op", "queue").put("user", user).put("id", id).put("title", title)
                    .put("message", message).put("uri", uri).toString() + "\n");
            w.flush();
            new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
        } catch (Exception e) {
            throw new IllegalStateException("push server unreachable", e);
        }
    }

    /** hands everything queued for user to its connected client */
    private static void flush(String user) {
        synchronized (queues) {
            Client c = online.get(user);
            Deque<JSONObject> q = queues.get(user);
            while (c != null && q != null && !q.isEmpty() && c.send(q.peek())) {
                q.poll();
            }
        }
    }

    private static class Client extends LineServer.Connection {

        Client(Socket socket) {
            super(socket);
        }

        void run() {
            String user = null;
            try {
                BufferedReader in = open();
                JSONObject first = new JSONObject(in.readLine());
                String name = first.optString("user");
                if ("queue".equals(first.optString("op"))) {
                    synchronized (queues) {
                        queues.computeIfAbsent(name, k -> new ArrayDeque<>()).add(new JSONObject().put("op", "notification")
                                .put("id", first.getString("id")).put("title", first.optString("title"))
                                .put("message", first.optString("message")).put("uri", first.optString("uri")));
                    }
                    flush(name);
                    send(new JSONObject().put("op", "queue").put("ok", true));
                    return;
                }
                boolean ok = "login".equals(first.optString("op")) && !name.isEmpty() && PASSWORD.equals(first.optString("pass"));
                send(new JSONObject().put("op", "login").put("ok", ok));
                if (!ok) {
                    return;
                }
                user = name;
                Client old;
                synchronized (queues) {
                    old = online.put(user, this);
                }
                if (old != null) {
                    old.close();
                }
                flush(user);
                String line;
                while ((line = in.readLine()) != null) {
                    if ("ping".equals(new JSONObject(line).optString("op"))) {
                        send(new JSONObject().put("op", "pong"));
                    }
                }
            } catch (Exception e) {
                // dead or broken connection
            } finally {
                if (user != null) {
                    synchronized (queues) {
                        online.remove(user, this);
                    }
                }
                close();
            }
        }
    }
}
