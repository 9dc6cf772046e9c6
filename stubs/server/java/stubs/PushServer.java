// Replacement for the androidpn push server (push.example), which can't be had: JSON lines on TCP 5222.
package stubs;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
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
    private static final int IDLE_MILLIS = 180000;

    private static final Map<String, Deque<JSONObject>> queues = new HashMap<>();
    private static final Map<String, Client> online = new HashMap<>();

    public static void start() {
        // once per JVM, whatever class loader runs this
        if (System.getProperties().putIfAbsent("stubs.PushServer.started", "true") != null) {
            return;
        }
        try {
            ServerSocket server = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
            daemon(() -> {
                while (true) {
                    try {
                        Socket s = server.accept();
                        daemon(() -> new Client(s).run());
                    } catch (IOException e) {
                        return;
                    }
                }
            });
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

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "push-server");
        t.setDaemon(true);
        t.start();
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

    private static class Client {
        private final Socket socket;
        private Writer writer;

        Client(Socket socket) {
            this.socket = socket;
        }

        synchronized boolean send(JSONObject p) {
            try {
                writer.write(p.toString() + "\n");
                writer.flush();
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void run() {
            String user = null;
            try {
                socket.setSoTimeout(IDLE_MILLIS);
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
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
