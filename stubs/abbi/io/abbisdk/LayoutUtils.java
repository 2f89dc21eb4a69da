// Stand-in for the in-app guide SDK's layout helpers (abbi.io.abbisdk.LayoutUtils): the SDK can't
// be had here.
package abbi.io.abbisdk;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;

public final class LayoutUtils {
    private LayoutUtils() {
    }

    /** The view's elevation. */
    public static float a(View view) {
        return ViewCompat.getElevation(view);
    }

    /** The view's bounds on screen. */
    public static Rect b(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }
}
