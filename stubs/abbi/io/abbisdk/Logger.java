// Stand-in for the in-app guide SDK's logger (abbi.io.abbisdk.Logger): the SDK can't be had
// here. Writes to the Android log under the tag "ABBI"; debug lines only in debug mode
// (SdkConfig2.isDebugMode). Messages with arguments are formatted with String.format.
package abbi.io.abbisdk;

import android.util.Log;

import java.util.IllegalFormatException;

public final class Logger {
    public static final String TAG = "ABBI";

    private Logger() {
    }

    /** What a log line is about. */
    public enum LogCategory {
        GENERAL,
        SEGMENTATION
    }

    private static String format(String message, Object... args) {
        if (message == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return message;
        }
        try {
            return String.format(message, args);
        } catch (IllegalFormatException e) {
            StringBuilder sb = new StringBuilder(message);
            for (Object a : args) {
                sb.append(' ').append(a);
            }
            return sb.toString();
        }
    }

    public static void debug(String message, Object... args) {
        if (SdkConfig2.isDebugMode()) {
            Log.d(TAG, format(message, args));
        }
    }

    public static void info(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void info(LogCategory category, String message, Object... args) {
        Log.i(TAG, "[" + category + "] " + format(message, args));
    }

    public static void error(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void error(LogCategory category, String message, Object... args) {
        Log.e(TAG, "[" + category + "] " + format(message, args));
    }

    /** A warning. */
    public static void b(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    /** A verbose line, only in debug mode. */
    public static void a(String message, Object... args) {
        if (SdkConfig2.isDebugMode()) {
            Log.v(TAG, format(message, args));
        }
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, throwable == null ? "null" : String.valueOf(throwable.getMessage()), throwable);
    }
}
