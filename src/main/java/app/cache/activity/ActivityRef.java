/*
 * Typed activity wrapper over Ref, with a factory and one shared empty instance that empty() hands
 * out, cast to whatever activity type the caller requests.
 */
package app.cache.activity;

import android.app.Activity;

import app.cache.util.Ref;

public class ActivityRef<T extends Activity> extends Ref<T> {

    public static final ActivityRef<?> EMPTY = new ActivityRef<>(null);

    public ActivityRef(T activity) {
        super(activity);
    }

    public static <T extends Activity> ActivityRef<T> of(T activity) {
        return new ActivityRef<T>(activity);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityRef<T> empty() {
        return (ActivityRef<T>) EMPTY;
    }

}
