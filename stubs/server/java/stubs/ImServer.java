// Replacement for the IM server (im.chatservice.example), which can't be had: JSON lines on TCP 6222, image upload/download over HTTP 8282.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Protocol (one JSON object per line): login {user,pass,key} -> {op:login,ok}; msg {id,to,type,body,time} is routed to
 * the recipient as {op:msg,id,from,to,type,body,time}, or kept while the recipient is offline; history -> the kept
 * messages (history:true) then {op:history_end,count}; ping -> pong. Files: POST file_api.do?name=N (raw body) ->
 * {result:1,url}; GET the url -> the bytes.
 */
public class ImServer {

    public static final int PORT = 6222;
    public static final int HTTP_PORT = 8282;
    private static final String FILE_PATH = "/im-server/file_api.do";
    private static final Pattern IDENTITY = Pattern.compile("^(hy|sj|gz|jl|fk|kf)_[^|]+\\|zxh$");
    private static final String PASSWORD = "123456";

    private static final Map<String, Session> online = new ConcurrentHashMap<>();
    private static final Map<String, List<JSONObject>> kept = new HashMap<>();
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public static void start() {
        // once per JVM, whatever class loader runs this
        if (System.getProperties().putIfAbsent("stubs.ImServer.started", "true") != null) {
            return;
        }
        try {
            LineServer.listen(PORT, "im-server", s -> new Session(s).run());
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), HTTP_PORT), 0);
            http.createContext(FILE_PATH, ImServer::file);
            http.start();
        } catch (IOException e) {
            throw new IllegalStateException("IM server cannot listen", e);
        }
    }

    /** routes to the online recipient, else keeps it for the history request */
    private static void deliver(JSONObject m) throws JSONException {
        String to = m.getString("to");
        Session target = online.get(to);
        if (target == null || !target.send(m)) {
            synchronized (kept) {
                kept.computeIfAbsent(to, k -> new ArrayList<>()).add(m);
            }
        }
    }

    private static void file(HttpExchange ex) throws IOException {
        byte[] out;
        int code = 200;
        if ("POST".equals(ex.getRequestMethod())) {
            String query = ex.getRequestURI().getQuery();
            String name = query != null && query.startsWith("name=") ? query.substring(5) : "";
            String id = UUID.randomUUID() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            files.put(id, ex.getRequestBody().readAllBytes());
            String url = "http://" + ex.getRequestHeaders().getFirst("Host") + FILE_PATH + "?id=" + id;
            try {
                out = new JSONObject().put("result", 1).put("url", url).toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        } else {
            String query = ex.getRequestURI().getQuery();
            out = query != null && query.startsWith("id=") ? files.get(query.substring(3)) : null;
            if (out == null) {
                code = 404;
                out = new byte[0];
            }
        }
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static class Session extends LineServer.Connection {
        private String user;

        Session(Socket socket) {
            super(socket);
        }

        void run() {
            try {
                BufferedReader in = open();
                JSONObject login = new JSONObject(in.readLine());
                String name = login.optString("user");
                boolean ok = "login".equals(login.optString("op")) && IDENTITY.matcher(name).matches()
                        && PASSWORD.equals(login.optString("pass"));
                send(new JSONObject().put("op", "login").put("ok", ok));
                if (!ok) {
                    return;
                }
                user = name;
                Session old = online.put(user, this);
                if (old != null) {
                    old.close();
                }
                String line;
                while ((line = in.readLine()) != null) {
                    JSONObject p = new JSONObject(line);
                    String op = p.optString("op");
                    if ("msg".equals(op)) {
                        deliver(new JSONObject().put("op", "msg").put("id", p.getString("id")).put("from", user)
                                .put("to", p.getString("to")).put("type", p.optInt("type")).put("body", p.getString("body"))
                                .put("time", p.optLong("time", System.currentTimeMillis())));
                    } else if ("history".equals(op)) {
                        List<JSONObject> list;
                        synchronized (kept) {
                            list = kept.remove(user);
                        }
                        int count = 0;
                        for (JSONObject m : list == null ? new ArrayList<JSONObject>() : list) {
                            if (send(m.put("history", true))) {
                                count++;
                            } else {
                                deliver(m.put("history", false));
                            }
                        }
                        send(new JSONObject().put("op", "history_end").put("count", count));
                    } else if ("ping".equals(op)) {
                        send(new JSONObject().put("op", "pong"));
                    } else if ("logout".equals(op)) {
                        break;
                    }
                }
            } catch (Exception e) {
                // dead or broken session
            } finally {
                if (user != null) {
                    online.remove(user, this);
                }
                close();
            }
        }
    }
}
