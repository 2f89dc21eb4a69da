package app.emv;

/**
 * The audio-jack link of the reader (EmvSwipeController.audioController). The tone modem that
 * turns frames into sound and back is not in the tree: frames written while the session runs are
 * kept in sent, in order, and go to the reader in the jack (the stand-in reader of
 * com.bbpos.bbdevice.BBDeviceController), and frames read back from the reader are given to
 * receive, which counts them and passes them to the transport.
 */
public class AudioSession {
    /**
     * One of the key fragments DeviceMessageHandler xors into its data key. The fragment is not in
     * the tree, so it holds no key: the decryption that needs it fails when it runs.
     */
    public static byte[] sessionKey = null;

    public final EmvSwipeController controller;
    public volatile boolean started = false;
    /** Frames received since the last command went out (sendCommand clears it). */
    public int receivedCount = 0;
    public final java.util.List<byte[]> sent = new java.util.ArrayList<byte[]>();

    public AudioSession(EmvSwipeController controller) {
        this.controller = controller;
    }

    /** Starts the link; fails when the app context it plays through is not set. */
    public void start() {
        if (EmvSwipeController.appContext == null) {
            throw new IllegalStateException("no context to play audio through");
        }
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Keeps one outgoing frame while the session runs; dropped when it is stopped. */
    public synchronized void write(byte[] frame) {
        if (started) {
            sent.add(frame);
            com.bbpos.bbdevice.BBDeviceController.hearFrame(frame);
        }
    }

    /** One frame from the reader. */
    public void receive(byte[] frame) {
        if (!started) {
            return;
        }
        synchronized (this) {
            ++receivedCount;
        }
        EmvSwipeController.transport.onFrame(frame);
    }
}
