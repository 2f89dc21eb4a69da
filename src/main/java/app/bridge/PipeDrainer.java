/*
 * Moves bytes from a piped input stream into a session on a background thread. start2 starts a
 * thread that runs while stopped is false: it reads exactly as many bytes as available() reports
 * into a new array and passes them to the sink, or sleeps 10 ms when nothing is ready. stop only
 * sets the flag.
 */
package app.bridge;

import java.io.IOException;
import java.io.PipedInputStream;

public class PipeDrainer extends Worker {
    /**
     * Volatile so the polling thread sees the change made by stop() without locking. Nothing here
     * clears it, so a thread started by a later start2 exits at its first check.
     */
    public volatile boolean stopped = false;
    public CommSession sink;
    public PipedInputStream input;

    public PipeDrainer(CommSession p, PipedInputStream i) {
        sink = p;
        input = i;
    }

    @Override
    public void start2() {
        // Forwards whatever arrives on the pipe to the session until stopped
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!isStopped(PipeDrainer.this)) {
                    try {
                        int size = getInput(PipeDrainer.this).available();
                        if (size > 0) {
                            byte[] buffer = new byte[size];
                            getInput(PipeDrainer.this).read(buffer);
                            getSink(PipeDrainer.this).onDataReceived(buffer);
                        } else {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException interruptedException) {
                                // An interrupt is only logged; the loop keeps running until stop()
                                // sets the flag.
                                interruptedException.printStackTrace();
                            }
                        }
                    } catch (IOException ignored) {

                    }
                }
            }
        });
        t.start();
    }

    @Override
    public void stop() {
        this.stopped = true;
    }

    public static boolean isStopped(PipeDrainer h) {
        return h.stopped;
    }

    public static PipedInputStream getInput(PipeDrainer h) {
        return h.input;
    }

    public static CommSession getSink(PipeDrainer h) {
        return h.sink;
    }
}
