package app.bridge;

import java.nio.charset.StandardCharsets;

/**
 * The one text message being relayed to the reader over the current link. While it is being
 * written, running is set and sendMessage refuses another.
 */
public class ProxyState {
    public static volatile boolean running = false;
    public static volatile String message;

    public static synchronized void start(final String text) {
        if (running) {
            return;
        }
        running = true;
        message = text;
        new Thread(new Runnable() {
            public void run() {
                try {
                    CommSession session = DeviceCommands.getCurrentConnection();
                    if (session != null && text != null) {
                        session.write(text.getBytes(StandardCharsets.UTF_8));
                    }
                } finally {
                    running = false;
                }
            }
        }).start();
    }
}
