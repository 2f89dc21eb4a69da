// Stand-in for the in-app guide SDK's element finder (abbi.io.abbisdk.ElementFinder): the SDK can't
// be had here. Looks for the element a selector names in the activity on screen: "#name" an id
// name, "text:..." a text shown, anything else a view class's simple name.
package abbi.io.abbisdk;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class ElementFinder {
    private static final ElementFinder INSTANCE = new ElementFinder();

    public static ElementFinder getInstance() {
        return INSTANCE;
    }

    public boolean isPresent(@Nullable String selector) {
        return find(selector) != null;
    }

    @Nullable
    public View find(@Nullable String selector) {
        Activity activity = AppContext.getInstance().getCurrentActivity();
        if (selector == null || selector.isEmpty() || activity == null || activity.getWindow().peekDecorView() == null) {
            return null;
        }
        return find(activity.getWindow().peekDecorView(), selector);
    }

    @Nullable
    private static View find(View view, String selector) {
        if (view.getVisibility() == View.VISIBLE && matches(view, selector)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), selector);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean matches(View view, String selector) {
        if (selector.startsWith("#")) {
            if (view.getId() == View.NO_ID) {
                return false;
            }
            try {
                return selector.substring(1).equals(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                return false;
            }
        }
        if (selector.startsWith("text:")) {
            return view instanceof TextView && selector.substring(5).contentEquals(((TextView) view).getText());
        }
        return view.getClass().getSimpleName().equals(selector);
    }
}
