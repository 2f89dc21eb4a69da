/*
 * Fans out the application's activity lifecycle events to per-event listener sets and keeps a
 * reference to the activity treated as being on top. register hooks the inner callbacks object
 * into the Application taken from any context, and unregister detaches it. Between those calls,
 * each lifecycle event runs the matching listeners. Pause and resume also update the top-activity
 * reference, which getTopActivity reads and setTopActivity can overwrite directly.
 */
package app.cache.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.cache.log.Logger;
import app.cache.log.LoggerFactory;

import java.util.HashSet;
import java.util.Set;

public class ActivityTracker {
    public static final Logger LOG = LoggerFactory.getLogger(ActivityTracker.class);

    public @Nullable
    Application application;
    /**
     * Starts as the shared empty reference. onActivityResumed replaces it only while the current
     * reference is non-empty, and setTopActivity replaces it unconditionally.
     */
    public ActivityRef<Activity> topActivity = ActivityRef.empty();
    public final ActivityCallbacks callbacks = new ActivityCallbacks();

    /**
     * These are sets, so adding the same listener twice keeps one entry and it runs once per
     * event. HashSet iteration order is not the registration order.
     */
    public final Set<CreatedListener> createdListeners = new HashSet<>();
    public final Set<StartedListener> startedListeners = new HashSet<>();
    public final Set<ResumedListener> resumedListeners = new HashSet<>();
    public final Set<PausedListener> pausedListeners = new HashSet<>();
    public final Set<DestroyedListener> destroyedListeners = new HashSet<>();
    public final Set<StoppedListener> stoppedListeners = new HashSet<>();

    public static Logger logger() {
        return LOG;
    }

    public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (CreatedListener createdListener : createdListeners)
                createdListener.onCreated(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (DestroyedListener destroyedListener : destroyedListeners)
                destroyedListener.onDestroyed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // The held reference gets the paused activity before any listener runs, so a
            // PausedListener reading getTopActivity sees the reference as release left it.
            topActivity.release(activity);
            for (PausedListener pausedListener : pausedListeners)
                pausedListener.onPaused(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The branch depends on whether a reference is currently held. If one is, the resumed
            // activity becomes the new top and ResumedListeners run. If the reference is empty,
            // nothing changes, no listener is called and only a debug line is logged.
            if (!topActivity.isEmpty()) {
                topActivity = ActivityRef.of(activity);
                for (ResumedListener resumedListener : resumedListeners) {
                    resumedListener.onResumed(activity);
                }
            } else {
                LOG.debug("Ignoring onActivityResume on {}. It is behind another activity.", activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            for (StartedListener startedListener : startedListeners)
                startedListener.onStarted(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (StoppedListener stoppedListener : stoppedListeners)
                stoppedListener.onStopped(activity);
        }
    }

    public void register(Context context) {
        // The application context is cast to Application. Callbacks are registered on the
        // application, so events from every activity of the process arrive at the callbacks
        // object.
        this.application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public void unregister() {
        // The guard makes a second unregister, or one without a prior register, do nothing.
        // Clearing application lets a later register start fresh.
        if (this.application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
            this.application = null;
        }
    }

    public @Nullable
    Activity getTopActivity() {
        return topActivity.get();
    }

    public void setTopActivity(Activity topActivity) {
        this.topActivity = ActivityRef.of(topActivity);
    }

    /**
     * Each add and remove method returns this so registrations can be chained.
     */
    public ActivityTracker addCreatedListener(CreatedListener createdListener) {
        createdListeners.add(createdListener);
        return this;
    }

    public ActivityTracker addDestroyedListener(DestroyedListener destroyedListener) {
        destroyedListeners.add(destroyedListener);
        return this;
    }

    public ActivityTracker addPausedListener(PausedListener pausedListener) {
        pausedListeners.add(pausedListener);
        return this;
    }

    public ActivityTracker addResumedListener(ResumedListener resumedListener) {
        resumedListeners.add(resumedListener);
        return this;
    }

    public ActivityTracker addStoppedListener(StoppedListener stoppedListener) {
        stoppedListeners.add(stoppedListener);
        return this;
    }

    public ActivityTracker removePausedListener(PausedListener pausedListener) {
        pausedListeners.remove(pausedListener);
        return this;
    }

    public ActivityTracker removeResumedListener(ResumedListener resumedListener) {
        resumedListeners.remove(resumedListener);
        return this;
    }

    public ActivityTracker removeStoppedListener(StoppedListener stoppedListener) {
        stoppedListeners.remove(stoppedListener);
        return this;
    }

    public interface CreatedListener {
        void onCreated(Activity activity);
    }

    public interface DestroyedListener {
        void onDestroyed(Activity activity);
    }

    public interface PausedListener {
        void onPaused(Activity activity);
    }

    public interface ResumedListener {
        void onResumed(Activity activity);
    }

    public interface StartedListener {
        void onStarted(Activity activity);
    }

    public interface StoppedListener {
        void onStopped(Activity activity);
    }

}
