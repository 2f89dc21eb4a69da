// Part of the stand-in for overscroll-decor (me.everything.android.ui.overscroll): the library
// isn't served here. Not a class of the library: the effect the helper attaches.
package me.everything.android.ui.overscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dragging a view that cannot scroll further that way moves the view along with the finger, at a
 * third of the drag; letting go springs it back. Each step is reported to the update listener:
 * states 1 or 2 while dragging past the start or end, 3 while springing back (first with the
 * offset reached), 0 when back in place.
 */
final class OverScrollDecor implements IOverScrollDecor, View.OnTouchListener {

    private static final float DRAG_RATIO = 3f;
    private static final long BOUNCE_BACK_MILLIS = 300;

    private final View view;
    private final boolean horizontal;
    private IOverScrollUpdateListener listener;
    private int state = IOverScrollState.STATE_IDLE;
    private float lastTouch;
    private boolean tracking;
    private float offset;
    private ValueAnimator bounce;

    OverScrollDecor(View view, boolean horizontal) {
        this.view = view;
        this.horizontal = horizontal;
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.setOnTouchListener(this);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCurrentState() {
        return state;
    }

    @Override
    public void detach() {
        view.setOnTouchListener(null);
        view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        if (bounce != null) {
            bounce.cancel();
        }
        move(0);
    }

    private float position(MotionEvent event) {
        return horizontal ? event.getX() : event.getY();
    }

    private boolean canScroll(int direction) {
        return horizontal ? view.canScrollHorizontally(direction) : view.canScrollVertically(direction);
    }

    private void move(float newOffset) {
        offset = newOffset;
        if (horizontal) {
            view.setTranslationX(offset);
        } else {
            view.setTranslationY(offset);
        }
    }

    private void report(int newState) {
        state = newState;
        if (listener != null) {
            listener.onOverScrollUpdate(this, state, offset);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bounce != null) {
                    bounce.cancel();
                }
                lastTouch = position(event);
                tracking = true;
                return false;
            case MotionEvent.ACTION_MOVE: {
                float now = position(event);
                if (!tracking) {
                    lastTouch = now;
                    tracking = true;
                    return false;
                }
                float delta = now - lastTouch;
                lastTouch = now;
                boolean pastStart = offset > 0 || (offset == 0 && delta > 0 && !canScroll(-1));
                boolean pastEnd = offset < 0 || (offset == 0 && delta < 0 && !canScroll(1));
                if (!pastStart && !pastEnd) {
                    return false;
                }
                float next = offset + delta / DRAG_RATIO;
                if ((pastStart && next < 0) || (pastEnd && next > 0)) {
                    next = 0;
                }
                move(next);
                report(next == 0 ? IOverScrollState.STATE_IDLE
                        : next > 0 ? IOverScrollState.STATE_DRAG_START_SIDE : IOverScrollState.STATE_DRAG_END_SIDE);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (offset == 0) {
                    return false;
                }
                springBack();
                return true;
            default:
                return false;
        }
    }

    private void springBack() {
        report(IOverScrollState.STATE_BOUNCE_BACK);
        bounce = ValueAnimator.ofFloat(offset, 0f);
        bounce.setDuration(BOUNCE_BACK_MILLIS);
        bounce.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                move((Float) animation.getAnimatedValue());
                report(IOverScrollState.STATE_BOUNCE_BACK);
            }
        });
        bounce.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                move(0);
                report(IOverScrollState.STATE_IDLE);
            }
        });
        bounce.start();
    }
}
