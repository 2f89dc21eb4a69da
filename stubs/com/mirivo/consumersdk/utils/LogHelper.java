// Stand-in for the card tokenizing SDK's logger (com.mirivo.consumersdk.utils): the real SDK
// can't be had here. Writes its arguments, space separated, to the Android log while enabled.
package com.mirivo.consumersdk.utils;

import android.util.Log;

public final class LogHelper {
    private static boolean enabled = false;

    private LogHelper() {
    }

    public static void setEnable(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void write(String tag, Object... args) {
        if (!enabled) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        Throwable error = null;
        for (Object arg : args) {
            if (arg instanceof Throwable && error == null) {
                error = (Throwable) arg;
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(arg);
        }
        if (error != null) {
            Log.d(tag, sb.toString(), error);
        } else {
            Log.d(tag, sb.toString());
        }
    }
}
