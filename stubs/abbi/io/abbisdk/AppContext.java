// Stand-in for the in-app guide SDK's runtime context (abbi.io.abbisdk.AppContext): the SDK can't
// be had here. Holds what the running SDK knows about the app: the application, the activity on
// screen, the app definition, whether the SDK runs, the events it must not record, and whether
// error handling is on. g() and getInstance() are the same instance.
package abbi.io.abbisdk;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppContext implements ActivityHost {
    private static final AppContext INSTANCE = new AppContext();

    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    @Nullable
    private Application application;
    @Nullable
    private AppConfig appConfig;
    private boolean running;
    private boolean errorHandlingEnabled;
    private final List<String> ignoredEvents = new ArrayList<>();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public static AppContext g() {
        return INSTANCE;
    }

    @Nullable
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /** The activity on screen. */
    @Nullable
    public Activity e() {
        return getCurrentActivity();
    }

    public void setCurrentActivity(@Nullable Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Nullable
    public Application getApplication() {
        return application;
    }

    public void setApplication(@Nullable Application application) {
        this.application = application;
    }

    /** The app definition the server gave at start, or null before. */
    @Nullable
    public AppConfig d() {
        return appConfig;
    }

    public void setAppConfig(@Nullable AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    /** Whether the SDK runs (started, and the app definition is enabled). */
    public boolean v() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /** Sets the SDK events that are not recorded. */
    public synchronized void a(List<String> eventsToIgnore) {
        ignoredEvents.clear();
        ignoredEvents.addAll(eventsToIgnore);
    }

    public synchronized boolean isEventIgnored(String event) {
        return ignoredEvents.contains(event);
    }

    /** Turns error handling on. */
    public void r() {
        errorHandlingEnabled = true;
    }

    public boolean isErrorHandlingEnabled() {
        return errorHandlingEnabled;
    }
}
