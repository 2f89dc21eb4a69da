// Stand-in for the in-app guide SDK's view mapping recorder (abbi.io.abbisdk.ViewMappingTracker):
// the SDK can't be had here. Keeps the context mappings the definition gives (by name) and the last
// view the user touched with its position. getInstance() and c() are the same instance.
package abbi.io.abbisdk;

import android.view.View;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ViewMappingTracker {
    private static final ViewMappingTracker INSTANCE = new ViewMappingTracker();

    private final Map<String, JSONObject> mappings = new HashMap<>();
    private final Map<String, Integer> mappingLevels = new HashMap<>();
    private WeakReference<View> lastTouched = new WeakReference<>(null);
    private int lastX;
    private int lastY;

    public static ViewMappingTracker getInstance() {
        return INSTANCE;
    }

    public static ViewMappingTracker c() {
        return INSTANCE;
    }

    public synchronized void record(String name, JSONObject values, int level) {
        mappings.put(name, values);
        mappingLevels.put(name, level);
    }

    @Nullable
    public synchronized JSONObject getMapping(String name) {
        return mappings.get(name);
    }

    /** Records the touched view and where it was touched. */
    public synchronized void a(WeakReference<View> view, int x, int y) {
        lastTouched = view;
        lastX = x;
        lastY = y;
    }

    @Nullable
    public synchronized View getLastTouchedView() {
        return lastTouched.get();
    }

    public synchronized int getLastX() {
        return lastX;
    }

    public synchronized int getLastY() {
        return lastY;
    }
}
