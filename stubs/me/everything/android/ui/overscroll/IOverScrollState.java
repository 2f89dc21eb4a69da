// Stand-in for me.everything.android.ui.overscroll.IOverScrollState (overscroll-decor): the library isn't served
// here, so this plain stand-in is compiled into the app instead.
package me.everything.android.ui.overscroll;

/**
 * The states of an over-scroll.
 */
public interface IOverScrollState {
    int STATE_IDLE = 0;
    int STATE_DRAG_START_SIDE = 1;
    int STATE_DRAG_END_SIDE = 2;
    int STATE_BOUNCE_BACK = 3;
}
