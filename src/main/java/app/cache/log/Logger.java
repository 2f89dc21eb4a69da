package app.cache.log;

import android.util.Log;

/**
 * A named logger writing to logcat. Messages use "{}" placeholders, filled in order from the
 * arguments ("Ignoring {}" with an activity gives "Ignoring MainActivity@1a2b").
 */
public class Logger {

    public final String name;

    public Logger(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void debug(String format, Object... args) {
        Log.d(tag(), format(format, args));
    }

    public void log(String format, Object... args) {
        Log.i(tag(), format(format, args));
    }

    public void warn(String format, Object... args) {
        Log.w(tag(), format(format, args));
    }

    public String tag() {
        // Logcat tags longer than 23 characters are rejected on older releases.
        return name.length() > 23 ? name.substring(name.length() - 23) : name;
    }

    public static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        StringBuilder out = new StringBuilder(format.length() + 16 * args.length);
        int argIndex = 0;
        int from = 0;
        int at;
        while ((at = format.indexOf("{}", from)) >= 0 && argIndex < args.length) {
            out.append(format, from, at).append(String.valueOf(args[argIndex++]));
            from = at + 2;
        }
        out.append(format.substring(from));
        return out.toString();
    }
}
