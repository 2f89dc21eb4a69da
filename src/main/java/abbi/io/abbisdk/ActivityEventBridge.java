/*
 * Routes an activity's window callbacks into SDK components. Every touch goes to TouchMonitor and
 * then to touchDispatcher before the normal dispatch. Mapped view touches report ViewPager or
 * AdapterView positions and the touch point to ViewMappingTracker. Resume, pause and loss of focus
 * are passed on to touchHandler. While AppContext.g().v() is true, back-key releases, menu panels
 * and regained focus may call PromotionController.d().p(), and a back release can be consumed
 * before the activity sees it.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

public class ActivityEventBridge extends ActivityHook implements TouchMapper.MappedTouchListener {

    public final TouchDispatcher touchDispatcher;
    public ActivityTouchHandler touchHandler;

    public ActivityEventBridge(ActivityHost host) {
        super();
        touchDispatcher = new TouchDispatcher();
        touchHandler = new ActivityTouchHandler(this, host);
    }

    @Override
    public void onActivityAttached(Activity activity) {
        super.onActivityAttached(activity);
    }

    /**
     * Any Exception from touchDispatcher.c is caught here, so dispatchTouchEvent still reaches
     * super.dispatchTouchEvent when the dispatcher throws.
     */
    public final void dispatchTouchToDispatcher(MotionEvent event) {
        try {
            touchDispatcher.c(event);
        } catch (Exception e) {
            Logger.b("dispatchTouchEvent() exception at: %s", e.getMessage());
        }
    }

    @Override
    public boolean onMappedViewTouch2(View selectedView, int x, int y, boolean isMaybeShowing) {
        Logger.a("on mapped view touch");
        final WeakReference<View> mappedView = new WeakReference<>(selectedView);
        try {
            // track viewpager
            if (mappedView.get() instanceof ViewPager) {
                // A ViewPager reports its current page index and an AdapterView its selected item
                // position; any other view reports only the touch point to ViewMappingTracker
                // below.
                PromotionController.d().b(((ViewPager) mappedView.get()).getCurrentItem());
            } else if (mappedView.get() instanceof AdapterView) {
                PromotionController.d().a(((AdapterView) mappedView.get()).getSelectedItemPosition());
            }

            ViewMappingTracker.c().a(mappedView, x, y);
        } catch (Exception e) {
            Logger.b("onMappedViewTouch() exception at: %s", e.getMessage());
        }

        // let event be propagated to the actual view
        return false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        touchHandler.a(activity);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of the back key is examined, so the matching ACTION_DOWN always reaches
        // super. When BackButtonGuard.b().a() returns true, the release is consumed and nothing
        // else runs. Otherwise PromotionController.d().p() runs, and the release is consumed, with
        // a broadcast, only if WalkthroughManager.i().j() returns true.
        if (AppContext.g().v() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (BackButtonGuard.b().a()) {
                return true;
            }

            PromotionController.d().p();
            boolean isConsumed = WalkthroughManager.i().j();
            if (isConsumed) {
                EventBroadcaster.a().a("walkme.sdk.BACK_BUTTON_PRESSED", null);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // TouchMonitor sees the event before touchDispatcher, and both run before super, so the
        // activity's views get the event last.
        TouchMonitor.a().a(event);
        dispatchTouchToDispatcher(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        touchHandler.b(activity);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        if (AppContext.g().v()) {
            // menu options opened, close popup
            PromotionController.d().p();
        }
        return super.onPreparePanel(featureId, view, menu);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.a("on window focus");
        // Losing focus goes to touchHandler.a() whatever AppContext.g().v() returns. Regaining
        // focus calls PromotionController.d().p() only when v() is true. TouchMonitor is told the
        // new focus state only while a current activity exists.
        if (!hasFocus) {
            touchHandler.a();
        } else if (AppContext.g().v()) {
            PromotionController.d().p();
        }
        Activity current = AppContext.g().e();
        if (current != null) {
            TouchMonitor.a().a(hasFocus);
        }
    }
}
