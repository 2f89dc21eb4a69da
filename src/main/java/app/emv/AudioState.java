package app.emv;

/**
 * Whether a command is running on the audio-jack reader. While active is set every other command
 * is refused with DEVICE_BUSY; the reader's status reply (command 75) sets or clears it by
 * comparing its payload with signature.
 */
public class AudioState {
    public static volatile boolean active = false;

    /**
     * The mode byte that leads the payload of the plain reader commands (card read, power off,
     * cancel, device check...). Value not given by the code.
     */
    public static byte commandCode = 0x00;

    /**
     * The payload of the status reply that means the reader is still busy. Value not given by the
     * code.
     */
    public static byte[] signature = {0x01};

    /** The last status line of the session; stopSession clears it. */
    public static String statusText = "";

    /** Raises the music volume to its maximum less volumeOffset while audio runs. */
    public static boolean boostEnabled = false;
    public static int volumeOffset = 0;

    public static void setActive(boolean value) {
        active = value;
    }

    /** The running command is over (or was cancelled): others may go out again. */
    public static void reset() {
        active = false;
    }

    /** Starts the current controller's audio session; a failure is reported as FAIL_TO_START_AUDIO. */
    public static void start() {
        try {
            ControllerHolder.audioSession.start();
        } catch (Exception e) {
            ControllerHolder.controller.notifyError(com.bbpos.bb03z.l_2.m_2.FAIL_TO_START_AUDIO, "");
        }
    }

    /** Ends the running command when audio stops: its reply is no longer waited for. */
    public static void stop() {
        ControllerHolder.transport.cancel();
        active = false;
    }

    /**
     * The reader went away during a command: it is dropped and a thread waiting for the reader's
     * answer is woken (it finds no answer).
     */
    public static void cancel() {
        ControllerHolder.transport.cancel();
        active = false;
        synchronized (EmvSwipeController.lock) {
            EmvSwipeController.lock.notifyAll();
        }
    }

    /** Sends a raw hex command to the reader through the current controller. */
    public static void execute(String command) {
        ControllerHolder.controller.sendHexCommand(command);
    }
}
