/*
 * Base for reader tasks that run on a worker thread. The constructor pulls the listener, reader
 * channel and reader config from the host channel. run() then calls prepare(), the subclass's
 * createCallback() and cleanup(), posts the manager's reset, and finally runs the returned
 * callback. cancel() sets the shared cancelled flag, aborts the device and notifies lock, which
 * cuts short a waitSeconds() pause. The task passes itself as read callback and options, so reads
 * can poll isCancelled().
 */
package app.device.task;

import app.device.EmvListener;
import app.device.ReaderConfig;
import sdk.comm.CommChannel;
import sdk.comm.Logger;
import app.modem.tone.ReaderChannel;
import app.reader.device.comm.tone.TonePlayer;

import java.util.List;

public abstract class BaseTask implements Runnable, ReaderChannel.ReadCallback, ReaderChannel.ReadOptions {

    public final CommChannel host;
    public final TaskManager manager;
    public final TonePlayer tonePlayer;

    public final String tag;
    public volatile boolean cancelled = false;
    public final Object lock = new Object();

    public EmvListener emvListener = null;
    public ReaderChannel device = null;
    public ReaderConfig linkConfig = null;

    public BaseTask(TaskManager mgr, CommChannel comm) {
        this.host = comm;
        if (host != null) {
            this.emvListener = host.getCallback();
            this.device = host.getChannel();
            this.linkConfig = host.getReader();
        }
        if (device != null) {
            this.tonePlayer = device.getTonePlayer();
        } else {
            this.tonePlayer = null;
        }
        this.manager = mgr;
       
        // getKind() is called from this constructor, so overrides must return without using
        // subclass fields, which are not yet assigned at this point.
        this.tag = getKind().name() + "Task";
    }

    // ---------------------------
    // Lifecycle
    // ---------------------------
    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean onFrames(List<byte[]> frames) {
        return true;
    }

    @Override
    public void onDetected() {
        // no-op by default
    }

    public abstract TaskManager.TaskKind getKind();

    /**
     * Returning false makes run() exit at once, skipping createCallback(), cleanup() and the
     * manager reset.
     */
    public boolean prepare() {
        releaseSession();
        return true; // optional to override
    }

    public void cancel() {
        cancelled = true;
        if (this.device != null) {
            device.abort();
        }
        synchronized (lock) {
            lock.notify();
        }
    }

    public boolean waitSeconds(double seconds) {
        // Waits up to the given time; returns true if woken early by cancel()
        long ms = (long) (seconds * 1000.0);
        long t0 = System.currentTimeMillis();
        try {
            synchronized (lock) {
                lock.wait(ms);
            }
        } catch (InterruptedException ignored) {
        }
        // Early is judged by the clock: a 0.4 s wait gives ms = 400 and returns true only if less
        // than 400 ms passed, so an interrupt also counts as early.
        return (System.currentTimeMillis() - t0) < ms;
    }

    public void releaseSession() {
        if (this.tonePlayer != null) {
            this.tonePlayer.stop();
            this.tonePlayer.setTone(null);
        }
    }

    public void cleanup() {
        if (this.device != null) {
            this.device.release();
        }
        Logger.debug(tag, "taskCleanup ok.");
    }

    /**
     * Does the task's work and returns the runnable to run after cleanup, or null.
     */
    public abstract Runnable createCallback();

    // ---------------------------
    //  Runnable.run()
    // ---------------------------
    
    @Override
    public void run() {
        Logger.debug(tag, "started");

        if (!prepare()) {
            return;
        }

        Runnable callback = createCallback();
        // The device is released and the reset is posted before the callback runs, so the callback
        // runs on this worker thread after cleanup.
        cleanup();
        manager.resetOnMainThread();
        Logger.debug(tag, "stopped");
        if (callback != null) {
            callback.run();
        }
    }

}
