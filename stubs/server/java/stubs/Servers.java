// Starts the replacements for the servers that cannot be had (decor-site backend, IM, push); stubs/hosts points their names at 127.0.0.1.
package stubs;

public class Servers {

    public static synchronized void start() {
        // Robolectric may load this class in several class loaders: the system property makes the start once per JVM.
        if (System.getProperties().putIfAbsent("stubs.up", "1") != null) return;
        try {
            Backend.start();
            ImServer.start();
            PushServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("stub servers failed to start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[stubs] servers up; Ctrl-C to stop");
        Thread.currentThread().join();
    }
}
