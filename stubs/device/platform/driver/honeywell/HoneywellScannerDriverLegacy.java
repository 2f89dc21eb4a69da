// Stand-in for the POS platform SDK's Honeywell barcode scanner driver (device.platform.driver.honeywell): the
// real platform SDK and its scanner can't be had here. Keeps the on/off state it is given; it
// starts switched off. The platform manager makes a driver only for a scanner it found, so the
// scanner counts as available. Like the built-in reader, which is a keyboard to the system, a
// scan (scan()) made while it is on is typed into the focused field of the activity on screen and
// ended with the search key.
package device.platform.driver.honeywell;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import device.platform.driver.ScannerDriver;
import device.platform.model.ToggleState;

public class HoneywellScannerDriverLegacy implements ScannerDriver {
    public final Context context;
    public ToggleState status = ToggleState.DISABLED;
    private Activity resumed;

    public HoneywellScannerDriverLegacy(Context context) {
        this.context = context;
        if (context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    resumed = activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (resumed == activity) {
                        resumed = null;
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    @Override
    public synchronized ToggleState getStatus() {
        return status;
    }

    @Override
    public synchronized void setEnabled(boolean enabled) {
        status = enabled ? ToggleState.ENABLED : ToggleState.DISABLED;
    }

    @Override
    public synchronized boolean isAvailable() {
        return true;
    }

    /**
     * A code read while the scanner is on: typed into the focused text field of the activity on
     * screen (through its input connection, as keyboard input arrives), then the search key.
     * Nothing happens when it is off or no text field has the focus.
     */
    public void scan(String code) {
        Activity activity = resumed;
        if (getStatus() != ToggleState.ENABLED || activity == null) {
            return;
        }
        View focus = focused(activity.getWindow().getDecorView());
        if (!(focus instanceof TextView)) {
            return;
        }
        InputConnection input = focus.onCreateInputConnection(new EditorInfo());
        if (input == null) {
            return;
        }
        input.commitText(code, 1);
        input.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The shown view that holds the focus (its own flag), or null. */
    private static View focused(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.isFocused()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = focused(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
