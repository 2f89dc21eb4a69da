// Stand-in for the in-app guide SDK's per-activity touch handling (abbi.io.abbisdk
// ActivityTouchHandler): the SDK can't be had here. While its activity is on screen the listener
// is told the views the user touches (TouchMapper); losing window focus drops a tap in progress.
package abbi.io.abbisdk;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityTouchHandler {
    private final TouchMapper.MappedTouchListener listener;
    private final ActivityHost host;
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public ActivityTouchHandler(TouchMapper.MappedTouchListener listener, ActivityHost host) {
        this.listener = listener;
        this.host = host;
    }

    /** The activity came on screen. */
    public void a(Activity activity) {
        this.activity = new WeakReference<>(activity);
        TouchMapper.register(listener);
    }

    /** The activity left the screen. */
    public void b(Activity activity) {
        if (this.activity.get() == activity) {
            TouchMapper.unregister(listener);
        }
    }

    /** The window lost focus. */
    public void a() {
        if (host.getCurrentActivity() != activity.get()) {
            TouchMapper.unregister(listener);
        }
    }
}
