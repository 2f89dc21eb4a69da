// Stand-in for the in-app guide SDK's main-thread runner (abbi.io.abbisdk.UiHandler): the SDK
// can't be had here.
package abbi.io.abbisdk;

import android.os.Handler;
import android.os.Looper;

public final class UiHandler {
    private UiHandler() {
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
