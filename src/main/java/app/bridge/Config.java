package app.bridge;

/**
 * The audio-jack reader's settings and its reading session: how frames are drawn
 * (lead and tail in carrier cycles at 3 kHz, carrier, wave tables, volume below maximum), whether
 * a reading is running, and the outcome of the loopback test. Setting values are not given by
 * the code; these are the defaults.
 */
public class Config {
    public static int leadLength = 40;
    public static int tailLength = 10;
    /** The carrier used when the session asks for it (a quarter of the 44.1 kHz sample rate). */
    public static double carrierFrequency = 11025.0;
    /** One cycle at the 3 kHz rate. */
    public static double[] lowRateWave = Modulator.sine(32);
    /** One cycle at the carrier rate (four samples at 11025 Hz). */
    public static double[] defaultWave = Modulator.sine(4);
    /** Steps below the music stream's maximum volume. */
    public static int volumeOffset = 0;

    /** Set while a reading runs; a second start is refused until stop. */
    public static volatile boolean busy = false;
    /** Set while a loopback test waits for its echo. */
    public static volatile boolean testMode = false;
    /** The last loopback test's outcome; null until one has finished. */
    public static volatile Boolean testResult = null;

    /** Starts listening for the reader on the current link's audio jack. */
    public static synchronized void start() {
        if (busy) {
            return;
        }
        CommSession session = DeviceCommands.getCurrentConnection();
        if (session == null) {
            return;
        }
        busy = true;
        session.startAudio();
        if (!session.audioConnected) {
            busy = false;
        }
    }

    /** Ends the reading; with discard, bytes received but not yet framed are dropped. */
    public static synchronized void stop(boolean discard) {
        CommSession session = DeviceCommands.getCurrentConnection();
        if (session != null) {
            session.stop();
            if (discard) {
                session.reset();
            }
        }
        busy = false;
        SessionState.reset();
    }

    public static void setTestResult(boolean result) {
        testResult = result;
        testMode = false;
    }
}
