/*
 * Registers itself with the Application's activity lifecycle callbacks and forwards each of the
 * seven callbacks it overrides to whichever delegate is set at the time. The delegate may be
 * swapped or cleared at any time; while it is null, events are dropped rather than queued.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LifecycleCallbackDelegate implements Application.ActivityLifecycleCallbacks {

    @Nullable
    public Application.ActivityLifecycleCallbacks delegate;

    public LifecycleCallbackDelegate(@NonNull Application application) {
        // Registration happens in the constructor, so events start arriving at once; any that come
        // before setDelegate is called are lost.
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Passing null stops forwarding but leaves this object registered with the Application.
     */
    public void setDelegate(@Nullable Application.ActivityLifecycleCallbacks delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (this.delegate != null) {
            this.delegate.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.delegate != null) {
            this.delegate.onActivityDestroyed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (this.delegate != null) {
            this.delegate.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (this.delegate != null) {
            this.delegate.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (this.delegate != null) {
            this.delegate.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (this.delegate != null) {
            this.delegate.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (this.delegate != null) {
            this.delegate.onActivityStopped(activity);
        }
    }
}
