package app.emv;

/**
 * Debug log of the EMV controller. Lines go to android.util.Log under the tag "EmvSwipe" once
 * initialize has run; before that they are dropped.
 */
public class Logger {
    /**
     * One of the key fragments DeviceMessageHandler xors into its data key. The fragment is not in
     * the tree, so it holds no key: the decryption that needs it fails when it runs.
     */
    public static byte[] logKey = null;

    public static boolean enabled = false;

    public static void initialize() {
        enabled = true;
    }

    public static void log(String message) {
        if (enabled) {
            android.util.Log.i("EmvSwipe", String.valueOf(message));
        }
    }

    public static void info(String message) {
        if (enabled) {
            android.util.Log.i("EmvSwipe", String.valueOf(message));
        }
    }

    public static void debug(String message) {
        if (enabled) {
            android.util.Log.d("EmvSwipe", String.valueOf(message));
        }
    }

    public static void d(String message) {
        debug(message);
    }
}
