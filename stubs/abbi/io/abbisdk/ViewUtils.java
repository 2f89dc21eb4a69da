// Stand-in for the in-app guide SDK's screen and view helpers (abbi.io.abbisdk.ViewUtils): the SDK
// can't be had here. Unit and colour conversions, the screen size, the activity's root and content
// views (the places campaign views are added to), status bar height, full-screen state, view keys
// and the current screen id. The one-letter members are the names the SDK's callers use.
package abbi.io.abbisdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ViewUtils {
    private ViewUtils() {
    }

    private static DisplayMetrics metrics() {
        Application app = ABBI.getApp();
        return app != null ? app.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * metrics().density);
    }

    public static int toPixels(double dp) {
        return (int) Math.round(dp * metrics().density);
    }

    /** The colour with the opacity (0..1) applied, or null when the text is no colour. */
    @Nullable
    public static Integer parseColor(@Nullable String color, float opacity) {
        if (color == null || color.isEmpty()) {
            return null;
        }
        try {
            return applyAlpha(Color.parseColor(color), opacity);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static int applyAlpha(int color, float opacity) {
        int alpha = Math.max(0, Math.min(255, Math.round(opacity * 255)));
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int withAlpha(int color, float opacity) {
        return applyAlpha(color, opacity);
    }

    public static Point getScreenSize() {
        DisplayMetrics m = metrics();
        return new Point(m.widthPixels, m.heightPixels);
    }

    public static void tintEditText(EditText editText, int color) {
        ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(color));
    }

    /** Whether the bytes fit in the memory the VM has left. */
    public static boolean hasEnoughMemory(double bytes) {
        Runtime runtime = Runtime.getRuntime();
        long free = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
        return bytes < free;
    }

    /** A key naming the view: its class, id and place among its parent's children. */
    public static String getViewKey(WeakReference<View> viewRef) {
        View view = viewRef.get();
        if (view == null) {
            return "";
        }
        int index = view.getParent() instanceof ViewGroup ? ((ViewGroup) view.getParent()).indexOfChild(view) : -1;
        return view.getClass().getName() + "#" + view.getId() + "@" + index;
    }

    /** Whether the root view is a dialog's, not the activity's own window. */
    public static Boolean isDialogRoot(View rootView) {
        Activity activity = AppContext.getInstance().getCurrentActivity();
        if (activity == null) {
            return false;
        }
        View decor = activity.getWindow().peekDecorView();
        return decor != null && rootView != decor;
    }

    /** The screen id the app set (ABBI.setScreenID), else one derived from the activity. */
    public static int getCurrentScreenId() {
        String screen = SdkCore.getScreenID();
        if (screen != null) {
            try {
                return Integer.parseInt(screen);
            } catch (NumberFormatException e) {
                return screen.hashCode();
            }
        }
        Activity activity = AppContext.getInstance().getCurrentActivity();
        return activity == null ? 0 : activity.getClass().getName().hashCode();
    }

    /** The root views on screen, bottom first (the activity's window). */
    public static List<View> g() {
        List<View> views = new ArrayList<>();
        Activity activity = AppContext.getInstance().getCurrentActivity();
        if (activity != null && activity.getWindow().peekDecorView() != null) {
            views.add(activity.getWindow().peekDecorView());
        }
        return views;
    }

    /** The activity's root view (with the decor when asked), or null before it has one. */
    @Nullable
    public static View a(Activity activity, boolean withDecor) {
        View decor = activity.getWindow().peekDecorView();
        if (decor == null || withDecor) {
            return decor;
        }
        return decor.findViewById(android.R.id.content);
    }

    /** The container campaign views go into: the content frame under the root, or the root. */
    @Nullable
    public static ViewGroup d(@Nullable View root) {
        if (root == null) {
            return null;
        }
        View content = root.findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            return (ViewGroup) content;
        }
        return root instanceof ViewGroup ? (ViewGroup) root : null;
    }

    /** The size of the container, or of the screen while it has none. */
    public static Point i(@Nullable ViewGroup parent) {
        if (parent != null && parent.getWidth() > 0 && parent.getHeight() > 0) {
            return new Point(parent.getWidth(), parent.getHeight());
        }
        return getScreenSize();
    }

    public static int c(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The left inset of the activity's window (a side navigation bar or cutout), or 0. */
    public static int b(Context context) {
        if (context instanceof Activity) {
            View decor = ((Activity) context).getWindow().peekDecorView();
            if (decor != null && decor.getRootWindowInsets() != null) {
                return decor.getRootWindowInsets().getSystemWindowInsetLeft();
            }
        }
        return 0;
    }

    /** Whether the activity on screen is full screen. */
    public static boolean l() {
        Activity activity = AppContext.getInstance().getCurrentActivity();
        return activity != null && !ImageFactory.a(activity);
    }

    /** The child of the content frame that holds the view, or null. */
    @Nullable
    public static View f(View view) {
        View current = view;
        while (current.getParent() instanceof View) {
            View parent = (View) current.getParent();
            if (parent.getId() == android.R.id.content) {
                return current;
            }
            current = parent;
        }
        return null;
    }

    /** The size of the screen's work area. */
    public static Point h() {
        Application app = ABBI.getApp();
        if (app != null) {
            WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Point size = new Point();
                wm.getDefaultDisplay().getSize(size);
                return size;
            }
        }
        return getScreenSize();
    }
}
