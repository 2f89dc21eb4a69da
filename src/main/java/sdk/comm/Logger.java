/*
 * Writes SDK messages to logcat under one tag. Each entry can also be copied, with a timestamp and
 * a level letter, to an optional PrintWriter. Error and warn always write. Debug writes at INFO
 * level and only when debugEnabled is set. The public methods are synchronized, so entries and the
 * shared date format are used one at a time.
 */
package sdk.comm;

import android.util.Log;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {
    private static final String TAG = "UnifiedSDK";

    public static boolean debugEnabled = false;

    /**
     * Indexed by the android.util.Log level constants. Only INFO, WARN and ERROR are filled, and
     * debug messages use the INFO slot.
     */
    private static final String[] levelTags = new String[10];
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    /**
     * When set, every entry is appended here and flushed at once, along with the stack trace if
     * one is given.
     */
    public static PrintWriter logWriter = null;

    static {
        levelTags[Log.INFO] = " I";
        levelTags[Log.WARN] = " W";
        levelTags[Log.ERROR] = " E";
    }

    /**
     * Logcat always gets the message. The writer copy adds a timestamp, a level tag and the
     * concern between bars.
     */
    private static void writeLog(String concern, String message, Throwable exception, int level) {
        if(exception == null) {
            Log.println(level, TAG, concern + ": " + message);
        } else {
            Log.println(level, TAG, concern + ": " + message + "\n" + Log.getStackTraceString(exception));
        }

        if(logWriter != null) {
            logWriter.append(timestampFormat.format(new Date()));
            logWriter.append(levelTags[level]);
            logWriter.append(" |");
            logWriter.append(concern);
            logWriter.append("| ");
            logWriter.append(message);
            logWriter.append("\n");

            if(exception != null) {
                exception.printStackTrace(logWriter);
            }

            logWriter.flush();
        }
    }

    public synchronized static void error(String concern, String message) {
        writeLog(concern, message, null, Log.ERROR);
    }

    public synchronized static void warn(String concern, String message) {
        writeLog(concern, message, null, Log.WARN);
    }

    public synchronized static void debug(String concern, String message) {
        // Debug output is dropped unless enabled and is logged at INFO level, so it shows as " I".
        if(debugEnabled) {
            writeLog(concern, message, null, Log.INFO);
        }
    }
}
