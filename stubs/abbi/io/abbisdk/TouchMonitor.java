// Stand-in for the in-app guide SDK's touch monitor (abbi.io.abbisdk.TouchMonitor): the SDK can't
// be had here. Keeps the time and place of the last touch and whether the window has focus.
// a() is the instance.
package abbi.io.abbisdk;

import android.view.MotionEvent;

public class TouchMonitor {
    private static final TouchMonitor INSTANCE = new TouchMonitor();

    private long lastTouchTime;
    private float lastX;
    private float lastY;
    private boolean windowFocused = true;

    public static TouchMonitor a() {
        return INSTANCE;
    }

    public synchronized void a(MotionEvent event) {
        lastTouchTime = event.getEventTime();
        lastX = event.getRawX();
        lastY = event.getRawY();
    }

    public synchronized void a(boolean hasFocus) {
        windowFocused = hasFocus;
    }

    public synchronized long getLastTouchTime() {
        return lastTouchTime;
    }

    public synchronized boolean isWindowFocused() {
        return windowFocused;
    }
}
