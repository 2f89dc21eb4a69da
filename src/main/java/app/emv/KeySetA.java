package app.emv;

import android.content.Context;

/**
 * The packet transport of the audio-jack reader (EmvSwipeController.transport). send frames one
 * CommandData (CommandData.toBytes) and hands it to the AudioSession; frames the session receives
 * come back through onFrame, which passes replies to EmvSwipeController.processPacket and bad
 * frames to handleDeviceError. One command is in flight at a time: its id is kept until the reply
 * arrives, and pendingCount is -1 when none is outstanding.
 */
public class KeySetA {
    /**
     * One of the key fragments DeviceMessageHandler xors into its data key. The fragment is not in
     * the tree, so it holds no key: the decryption that needs it fails when it runs.
     */
    public static byte[] keyA = null;

    /** Error code handleDeviceError resets the transport on (a frame that could not be read). */
    public static final byte ERROR_BAD_FRAME = -14;

    public final EmvSwipeController controller;
    public final Context context;
    public boolean started = false;
    public boolean listening = false;
    public byte currentCommandId = 0;
    public int pendingCount = -1;
    /** Frames received before listening started; startListening hands them on. */
    public final java.util.List<byte[]> unread = new java.util.ArrayList<byte[]>();
    public DeviceError lastError;

    public KeySetA(EmvSwipeController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    public synchronized void start() {
        started = true;
        pendingCount = -1;
    }

    public synchronized void stop() {
        started = false;
        listening = false;
        pendingCount = -1;
        unread.clear();
    }

    /**
     * Replies are handed on from now (checkDeviceHere starts listening after sending); frames that
     * came in before are handed on first, in order.
     */
    public void startListening() {
        java.util.List<byte[]> waiting;
        synchronized (this) {
            listening = true;
            waiting = new java.util.ArrayList<byte[]>(unread);
            unread.clear();
        }
        for (byte[] frame : waiting) {
            onFrame(frame);
        }
    }

    /** Sends one packet; false when the transport is not started. */
    public synchronized boolean send(CommandData command) {
        if (!started) {
            return false;
        }
        currentCommandId = command.getCommand();
        pendingCount = 1;
        listening = true;
        lastError = null;
        EmvSwipeController.audioController.write(command.toBytes());
        return true;
    }

    /** Drops the outstanding command: its reply, if it still comes, is not waited for. */
    public synchronized void cancel() {
        pendingCount = -1;
        unread.clear();
    }

    /** Drops the frames received but not handled yet. */
    public synchronized void flush() {
        unread.clear();
    }

    /** Back to idle after a link error: nothing outstanding, nothing buffered. */
    public synchronized void reset() {
        pendingCount = -1;
        unread.clear();
    }

    public synchronized byte getCurrentCommandId() {
        return currentCommandId;
    }

    public synchronized int getPendingCount() {
        return pendingCount;
    }

    /** The outstanding command failed: it is no longer waited for. */
    public synchronized void onError(DeviceError error) {
        lastError = error;
        if (error.getCommandId() == currentCommandId) {
            pendingCount = -1;
        }
    }

    /** One frame from the reader, as the AudioSession decoded it. */
    public void onFrame(byte[] frame) {
        CommandData packet = CommandData.fromBytes(frame);
        if (packet == null) {
            controller.handleDeviceError(new DeviceError(currentCommandId, ERROR_BAD_FRAME));
            return;
        }
        synchronized (this) {
            if (!listening) {
                unread.add(frame);
                return;
            }
            if (packet.getCommand() == currentCommandId) {
                pendingCount = -1;
            }
        }
        controller.processPacket(packet);
    }
}
