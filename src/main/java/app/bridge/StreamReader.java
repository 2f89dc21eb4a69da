package app.bridge;

import java.io.IOException;
import java.io.InputStream;

public class StreamReader extends Worker {

    public boolean stopped = false;
    public CommSession session;
    public InputStream input;

    public StreamReader(CommSession session, InputStream input) {
        this.session = session;
        this.input = input;
    }

    @Override
    public void start2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stopped) {
                    try {
                        int available = input.available();
                        if (available > 0) {
                            byte[] buffer = new byte[available];

                            input.read(buffer);
                            session.processBytes(buffer);
                        } else {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (IOException e) {}
                }
            }
        }).start();

    }

    @Override
    public void stop() {
        stopped = true;
    }

}
