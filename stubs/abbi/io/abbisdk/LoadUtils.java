// Stand-in for the in-app guide SDK's element lookup (abbi.io.abbisdk.LoadUtils): the SDK can't be
// had here. findView looks in the activity for the view an element model describes (id name, text,
// class); load asks the promotions server for an element held there and hands back its model.
package abbi.io.abbisdk;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public final class LoadUtils {
    private LoadUtils() {
    }

    /** The handle of the described view (active when found), or null without an activity. */
    @Nullable
    public static WeakViewHandle findView(WeakReference<Activity> activityRef, ActivityModel model, boolean visibleOnly, boolean deep) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return null;
        }
        ElementDescription description = model.getDescription();
        View decor = activity.getWindow().peekDecorView();
        View view = description == null || decor == null ? null : find(decor, description, visibleOnly, deep);
        WeakViewHandle handle = new WeakViewHandle(view, model instanceof ContentModel ? (ContentModel) model : null);
        handle.setActive(view != null);
        return handle;
    }

    @Nullable
    private static View find(View view, ElementDescription description, boolean visibleOnly, boolean deep) {
        if (visibleOnly && view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (matches(view, description)) {
            return view;
        }
        if (deep && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), description, visibleOnly, true);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean matches(View view, ElementDescription description) {
        boolean any = false;
        if (!TextUtils.isEmpty(description.getIdName())) {
            any = true;
            if (view.getId() == View.NO_ID) {
                return false;
            }
            try {
                if (!description.getIdName().equals(view.getResources().getResourceEntryName(view.getId()))) {
                    return false;
                }
            } catch (Resources.NotFoundException e) {
                return false;
            }
        }
        if (!TextUtils.isEmpty(description.getText())) {
            any = true;
            if (!(view instanceof TextView) || !description.getText().contentEquals(((TextView) view).getText())) {
                return false;
            }
        }
        if (!TextUtils.isEmpty(description.getClassName())) {
            any = true;
            if (!description.getClassName().equals(view.getClass().getName())) {
                return false;
            }
        }
        return any;
    }

    /** Asks the server for the element; the listener gets its handle, or null. */
    public static void load(final ContentModel model, boolean withContent, final LoadListener listener) {
        NetworkClient client = PromotionController.getInstance().getNetworkClient();
        client.request(client.getApiBaseUrl() + "protected/elements/" + model.getId() + "?content=" + withContent, new HttpCallback() {
            @Override
            public void onFailure(@Nullable JSONObject response, @Nullable Error error) {
                listener.onLoaded(null);
            }

            @Override
            public void onSuccess(JSONObject response, Map<String, List<String>> headers) {
                WeakViewHandle handle = new WeakViewHandle(null, new ContentModel(response));
                handle.setActive(true);
                listener.onLoaded(handle);
            }
        });
    }

    public interface LoadListener {
        void onLoaded(@Nullable WeakViewHandle handle);
    }
}
