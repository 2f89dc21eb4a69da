package app.ui.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Drags a view sideways. Past half its width or on a fling, it slides out, collapses its height,
 * then reports onDismiss.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {
    // Cached ViewConfiguration and system-wide constant values
    public int slop;
    public int minFlingVelocity;
    public int maxFlingVelocity;
    public long animationDuration;

    // Fixed properties
    public View view;
    public Object token;
    public SwipeCallbacks callbacks;

    public int viewWidth = 1; // 1 and not 0 to prevent dividing by zero

    // Transient properties
    public float downX;
    public float downY;
    public boolean swiping;
    public int dismissOffset;
    public VelocityTracker velocityTracker;
    public float translationX;

    /**
     * The callback interface used by {@link SwipeDismissTouchListener} to inform its client
     * about a successful dismissal of the view for which it was created.
     */
    public interface SwipeCallbacks {
        /**
         * Called to determine whether the view can be dismissed.
         */
        boolean canSwipe(Object token);
        /**
         * Called when the user has indicated they she would like to dismiss the view.
         *
         * @param view  The originating {@link View} to be dismissed.
         * @param token The optional token passed to this object's constructor.
         */
        void onDismiss(View view, Object token);
    }

    /**
     * Constructs a new swipe-to-dismiss touch listener for the given view.
     *
     * @param view     The view to make dismissable.
     * @param token    An optional token/cookie object to be passed through to the callback.
     * @param callbacks The callback to trigger when the user has indicated that she would like to
     *                 dismiss this view.
     */
    public SwipeDismissTouchListener(View view, Object token, SwipeCallbacks callbacks) {
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        slop = vc.getScaledTouchSlop();
        // The fling minimum is raised sixteenfold so that only fast flicks dismiss. For example, a
        // system minimum of 50 px/s means a fling needs 800 px/s.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animationDuration = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.view = view;
        this.token = token;
        this.callbacks = callbacks;
    }

    @Override
    public boolean onTouch(View touchedView, MotionEvent motionEvent) {
        // offset because the view is translated during swipe
        motionEvent.offsetLocation(translationX, 0);

        // Width is 0 before layout, so it is re-read until a real width arrives; the placeholder 1
        // keeps the divisions below off zero.
        if (viewWidth < 2) {
            viewWidth = this.view.getWidth();
        }

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = motionEvent.getRawX();
                downY = motionEvent.getRawY();
                // No tracker is created when swiping is refused. Every later case then breaks on
                // the null tracker, so the whole gesture is ignored.
                if (callbacks.canSwipe(token)) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(motionEvent);
                }
                // Not consumed, so the view still sees the press and can handle clicks.
                return false;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null) {
                    break;
                }

                view.animate()
                        .translationX(0)
                        .alpha(1)
                        .setDuration(animationDuration)
                        .setListener(null);
                velocityTracker.recycle();
                velocityTracker = null;
                translationX = 0;
                downX = 0;
                downY = 0;
                swiping = false;
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }

                // Raw coordinates are used because the view itself moves during the drag.
                float deltaX = motionEvent.getRawX() - downX;
                velocityTracker.addMovement(motionEvent);
                // Units of 1000 give pixels per second, the unit of the fling limits.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // Integer half width: a width of 301 gives 150, so a 151 px drag dismisses.
                if (Math.abs(deltaX) > viewWidth / 2 && swiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                        && absVelocityY < absVelocityX
                        && absVelocityY < absVelocityX
                        && swiping) {
                    // dismiss only if flinging in the same direction as dragging
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    // Slide-out direction follows the fling, not the drag offset.
                    dismissRight = velocityTracker.getXVelocity() > 0;
                }
                if (dismiss) {
                    // dismiss
                    view.animate()
                            .translationX(dismissRight ? viewWidth : -viewWidth)
                            .alpha(0)
                            .setDuration(animationDuration)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    collapseView();
                                }
                            });
                } else if (swiping) {
                    // cancel
                    view.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(animationDuration)
                            .setListener(null);
                }
                // Clearing all gesture state lets the next ACTION_DOWN start from scratch.
                velocityTracker.recycle();
                velocityTracker = null;
                translationX = 0;
                downX = 0;
                downY = 0;
                swiping = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    break;
                }

                velocityTracker.addMovement(motionEvent);
                float deltaX = motionEvent.getRawX() - downX;
                float deltaY = motionEvent.getRawY() - downY;
                // A swipe starts once horizontal travel passes slop and vertical travel stays
                // under half of it. With slop 8 and dx 20, dy must be below 10.
                if (Math.abs(deltaX) > slop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    // Subtracting the slop later keeps the view from jumping by that distance when
                    // dragging begins.
                    dismissOffset = deltaX > 0 ? slop : -slop;
                    // Stops a scrolling parent from taking over the gesture.
                    view.getParent().requestDisallowInterceptTouchEvent(true);

                    // Cancel the view's own touch handling
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    // The view gets a cancel so its pressed or click state ends.
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (motionEvent.getActionIndex()
                                    << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    view.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                if (swiping) {
                    // Stored so the next event is shifted back into untranslated coordinates.
                    translationX = deltaX;
                    view.setTranslationX(deltaX - dismissOffset);
                    // Fades to 0 at half the width: dx 75 on a 300 px view gives alpha 0.5.
                    view.setAlpha(Math.max(0f, Math.min(1f,
                            1f - 2f * Math.abs(deltaX) / viewWidth)));
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Shrinks the height to 1 px, then calls onDismiss. After that it restores alpha, translation
     * and height, so the view returns at full size unless the callback removes or rebinds it.
     */
    public final void collapseView() {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        final int originalHeight = view.getHeight();

        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(animationDuration);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                callbacks.onDismiss(view, token);

                // Reset view presentation
                view.setAlpha(1f);
                view.setTranslationX(0);
                params.height = originalHeight;
                view.setLayoutParams(params);
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                params.height = (Integer) valueAnimator.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });

        animator.start();
    }
}
