// Stand-in for the in-app guide SDK's touch dispatcher (abbi.io.abbisdk.TouchDispatcher): the SDK
// can't be had here. On each finished tap (down then up) it has the touch mapped to the view under
// it in the activity on screen.
package abbi.io.abbisdk;

import android.app.Activity;
import android.view.MotionEvent;

public class TouchDispatcher {
    private boolean pressed;

    public void c(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                break;
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    Activity activity = AppContext.getInstance().getCurrentActivity();
                    if (activity != null) {
                        TouchMapper.map(activity, (int) event.getRawX(), (int) event.getRawY());
                    }
                }
                pressed = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;
            default:
                break;
        }
    }
}
