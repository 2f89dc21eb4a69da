// Stand-in for the in-app guide SDK's touch mapper (abbi.io.abbisdk.TouchMapper): the SDK can't be
// had here. Finds the view under a touch in the activity and tells the registered listeners which
// view was touched and where.
package abbi.io.abbisdk;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TouchMapper {
    private static final List<MappedTouchListener> listeners = new CopyOnWriteArrayList<>();

    private TouchMapper() {
    }

    public static void register(MappedTouchListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(MappedTouchListener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners the deepest visible view at the screen point of the activity. */
    public static void map(Activity activity, int x, int y) {
        View decor = activity.getWindow().peekDecorView();
        View touched = decor == null ? null : find(decor, x, y);
        if (touched == null) {
            return;
        }
        for (MappedTouchListener listener : listeners) {
            listener.onMappedViewTouch2(touched, x, y, BackButtonGuard.getInstance().a());
        }
    }

    @Nullable
    private static View find(View view, int x, int y) {
        Rect rect = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = find(group.getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return view;
    }

    /** Told the view a touch landed on; returns whether it took the touch. */
    public interface MappedTouchListener {
        boolean onMappedViewTouch2(View selectedView, int x, int y, boolean isMaybeShowing);
    }
}
