/*
 * Builds the on-screen views for a promotion in the current activity and attaches them.
 * createPromotionViews picks a container and context: the root of a walkthrough step's pointing
 * element when there is one, otherwise the activity root. It sizes layout params from that
 * container, allowing for the status bar, dialogs and full-screen mode, creates one view class per
 * promotion type and adds the main view to the container above its elevation. Extra views, such as
 * a hint, go into the container of ViewUtils.g()'s second-to-last entry. setAccessibilityFocus
 * later announces the promotion view to accessibility.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.ContentRequest;
import abbi.io.abbisdk.model.PromotionType;
import abbi.io.abbisdk.model.WMPromotionObject;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * View factory to build suitable views according to promotion settings.
 */
public class PromotionViewFactory {

    /**
     * Returns null when the promotion has no type, when there is no current activity, or for an
     * unhandled type; in that last case nothing has been attached yet. Otherwise the list may
     * still be empty, as for a walkthrough with no target and no hint.
     */
    @Nullable
    public static List<BaseView> createPromotionViews(WMPromotionObject promotion, CtaView.CtaListener ctaListener, PromotionListener promotionListener) {
        PromotionType type = promotion.getCls();
        if (type == null) {
            Logger.b("Promotion has no type, can't create new instance of promotion view");
            return null;
        }

        Activity activity = AppContext.g().e();
        if (activity == null) {
            return null;
        }

        // used to determine view order
        List<View> visibleViews = ViewUtils.g();
        BaseView promotionView = null;
        View swtPointerView = null;
        View swtRootView = ViewUtils.a(activity, true);
        // Only a walkthrough or SWT promotion on a WT step can move the container: when its
        // pointing view exists, that view's root replaces the activity root, so the promotion is
        // placed in the element's own window.
        if ((type == PromotionType.WALKTHROUGH || type == PromotionType.SWT) && ((WalkthroughPromotion) promotion).isCurrentStepWT()) {
            WalkthroughPromotion wt = (WalkthroughPromotion) promotion;
            if ((wt.p() != null) && (wt.p().m() != null)) {
                // pointing element found in current screen, use its root view for place for SWT
                swtPointerView = wt.p().m();
                swtRootView = wt.p().m().getRootView();
            }
        }

        final Context context;
        // Views are built with the container's context; the activity is used only when no root
        // view was found.
        if (swtRootView != null) {
            context = swtRootView.getContext();
        } else {
            context = activity;
        }

        final boolean isStatusBarVisible = ImageFactory.a(activity);
        final boolean isFullScreen = ViewUtils.l();

        // determine parent/container view
        ViewGroup parentView = null;
        if (swtRootView != null) {
            parentView = ViewUtils.d(swtRootView);
        }

        // screenSize comes from the container, and topMargin starts as ViewUtils.c(activity) when
        // ImageFactory.a(activity) is true, else 0. The branches below may override both.
        Point screenSize = ViewUtils.i(parentView);
        int topMargin = isStatusBarVisible ? ViewUtils.c(activity) : 0;
        // When not full screen, with more than one visible view and a container whose context is
        // not an Activity, size and top come from LayoutUtils.b(parentView). For example, a rect
        // from (0, 200) to (800, 1000) gives an 800 by 800 area with topMargin 200.
        if (!isFullScreen && visibleViews.size() > 1 && parentView != null && !(parentView.getContext() instanceof Activity)) {
            // resize dialogs
            Rect viewRect = LayoutUtils.b(parentView);
            screenSize.x = viewRect.width();
            screenSize.y = viewRect.height();
            topMargin = viewRect.top;
        }

        // Full-screen mode drops the top margin. When the container is the pointer's root, it
        // moves to the parent of ViewUtils.f(swtPointerView), and the size becomes that
        // container's current width and height.
        if (isFullScreen) {
            topMargin = 0;
            if (swtPointerView != null && parentView == swtPointerView.getRootView()) {
                View contentView = ViewUtils.f(swtPointerView);
                if (contentView != null && contentView.getParent() instanceof ViewGroup) {
                    parentView = (ViewGroup) contentView.getParent();
                }
            }
            if (parentView != null) {
                screenSize.x = parentView.getWidth();
                screenSize.y = parentView.getHeight();
            }
        }

        // need to be more precise when adding view to decor view's FrameLayout content view
        int leftMargin;
        RelativeLayout.LayoutParams params;
        // On API 23 and below with a FrameLayout container, no margins are set and the height
        // grows by topMargin instead, so 1080 by 1920 with topMargin 63 becomes 1080 by 1983.
        // Otherwise the size is kept, and the top margin and the ViewUtils.b left margin are
        // applied.
        if ((parentView instanceof FrameLayout) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            screenSize.y += topMargin;
            params = new RelativeLayout.LayoutParams(screenSize.x, screenSize.y);
        } else {
            leftMargin = ViewUtils.b((Context) activity);
            params = new RelativeLayout.LayoutParams(screenSize.x, screenSize.y);
            params.topMargin = topMargin;
            params.leftMargin = leftMargin;
        }

        List<BaseView> views = new ArrayList<>();
        // PROMOTION and NATIVE_SURVEY also request accessibility focus while SURVEY and LAUNCHER
        // do not; only the walkthrough views get promotionListener.
        switch (type) {
            case PROMOTION: {
                promotionView = new PopupPromotionView(context, params, promotion, ctaListener);
                views.add(promotionView);
                if (parentView != null) {
                    setAccessibilityFocus(parentView, promotionView, promotion);
                }
                break;
            }
            case SURVEY: {
                promotionView = new PromotionBackgroundView(context, params, promotion, ctaListener);
                views.add(promotionView);
                break;
            }
            case NATIVE_SURVEY: {
                promotionView = new NativeSurveyView(context, params, promotion, ctaListener);
                views.add(promotionView);
                if (parentView != null) {
                    setAccessibilityFocus(parentView, promotionView, promotion);
                }
                break;
            }
            case LAUNCHER: {
                promotionView = new LauncherPromotionView(context, params, promotion, ctaListener);
                views.add(promotionView);
                break;
            }

            case SWT:
            case WALKTHROUGH: {
                // With no target, no main view is created and promotionView stays null, so nothing
                // is attached below, though a hint can still be added. A WT step picks
                // InteractiveStepView or StepOverlayView by target.K(); any other step shows the
                // target as a popup.
                ContentRequest target = ((WalkthroughPromotion) promotion).d();
                if (target != null) {
                    if (promotion.isCurrentStepWT()) {
                        if (target.K()) {
                            promotionView = new InteractiveStepView(context, params, promotion, ctaListener);
                        } else {
                            promotionView = new StepOverlayView(context, params, promotion, ctaListener);
                        }
                    } else {
                        promotionView = new PopupPromotionView(context, params, target, ctaListener);
                    }

                    // register with listener
                    promotionView.setListener(promotionListener);

                    if (isFullScreen) {
                        // ensure widget will be placed top of existing decor views
                        ViewCompat.setElevation(promotionView, 100);
                    }
                    views.add(promotionView);
                }

                // The hint is built only in full-screen mode, on a WT step, while more than one
                // view is visible. It is sized from ViewUtils.h() and kept only when hintView.g()
                // returns true.
                if (isFullScreen && promotion.isCurrentStepWT() && visibleViews.size() > 1) {
                    // with dialogs shown, add an extra hint view
                    Point workSize = ViewUtils.h();
                    RelativeLayout.LayoutParams workSpaceParams = new RelativeLayout.LayoutParams(workSize.x, workSize.y);
                    if (isStatusBarVisible) {
                        workSpaceParams.topMargin = ViewUtils.c(activity);
                    }

                    WalkthroughHintView hintView = new WalkthroughHintView(context, promotion, workSpaceParams);
                    if (hintView.g()) {
                        views.add(hintView);
                    }
                }
                break;
            }

            default:
                return null;
        }

        // add view to parent
        if (parentView != null && promotionView != null) {
            // If the container sits higher, the promotion view is raised to one above it, so a
            // parent at 8 and a view at 0 give 9. A view already at 100 from full-screen mode
            // stays there unless the parent is higher.
            float parentElevation = LayoutUtils.a(parentView);
            float promotionElevation = ViewCompat.getElevation(promotionView);

            if (parentElevation > promotionElevation) {
                promotionElevation = Math.min(parentElevation + 1, Float.MAX_VALUE);
                ViewCompat.setElevation(promotionView, promotionElevation);
            }
            parentView.addView(promotionView);
        }

        // Views after the first go into the container of visibleViews' second-to-last entry, or
        // into the decor view's android.R.id.content when that entry has none; three visible views
        // give index 1. With fewer than two visible views, dialogIndex is negative and the extras
        // are returned unattached.
        int dialogIndex = visibleViews.size() - 2;
        if (views.size() > 1) {
            // add extra wt views to dialog views (usually hint)
            for (int i=1; i<views.size(); i++) {
                BaseView extraView = views.get(i);
                if (dialogIndex >= 0) {
                    parentView = ViewUtils.d(visibleViews.get(dialogIndex));
                    if (parentView == null) {
                        View decorView = activity.getWindow().peekDecorView();
                        if (decorView != null) {
                            parentView = decorView.findViewById(android.R.id.content);
                        }
                    }
                    if (parentView != null) {
                        parentView.addView(extraView);
                    }
                }
            }
        }
        return views;
    }

    /**
     * Acts only when an AppConfig exists with accessibility enabled and ConfigManager.k().a()
     * equals "enabled". Any exception here, such as a container with no child at getChildAt(0), is
     * caught, and the delayed focus is then not posted.
     */
    public static void setAccessibilityFocus(final ViewGroup parentView, final BaseView promotionView, final WMPromotionObject promotion) {
        try {
            AppConfig config = AppContext.g().d();
            if (config != null && config.isAccessibilityEnabled() && ConfigManager.k().a().equals("enabled")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // this will disable accessibility on underlying view in activity
                    parentView.getChildAt(0).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                }
                Handler handler = new Handler(Looper.getMainLooper());
                // createPromotionViews calls this before adding promotionView to parentView. When
                // both run on the main thread, the 300 ms delay makes the lookup by promotion id
                // run after the view has been added.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            View view = ImageFactory.a(promotionView, promotion.getPromotionId());
                            if (view != null) {
                                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                            }
                        } catch (Exception e) {
                            Logger.b("failed to setImportantForAccessibility " + e.getMessage());
                        }
                    }
                }, 300);

            }
        } catch (Exception e) {
            Logger.b("failed to setImportantForAccessibility " + e.getMessage());
        }
    }

}
