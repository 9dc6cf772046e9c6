// Shared part of the IM and push server replacements (servers that can't be had): a loopback TCP server speaking one JSON object a line.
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
import java.util.function.Consumer;

final class LineServer {

    private static final int IDLE_MILLIS = 180000;

    private LineServer() {
    }

    /** Accepts connections on the port and serves each on its own daemon thread. */
    static void listen(int port, String name, Consumer<Socket> serve) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(name, () -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    daemon(name, () -> serve.accept(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    /** One client connection. */
    static class Connection {
        private final Socket socket;
        private Writer writer;

        Connection(Socket socket) {
            this.socket = socket;
        }

        /** Sets the idle timeout and the writer; returns the reader of the client's lines. */
        BufferedReader open() throws IOException {
            socket.setSoTimeout(IDLE_MILLIS);
            writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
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
    }
}
