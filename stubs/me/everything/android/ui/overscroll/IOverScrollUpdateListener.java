// Stand-in for me.everything.android.ui.overscroll.IOverScrollUpdateListener (overscroll-decor): the library isn't served
// here, so this plain stand-in is compiled into the app instead.
package me.everything.android.ui.overscroll;

/**
 * Told of every change of an over-scroll: its state (IOverScrollState) and the view's offset in
 * pixels (positive past the start, negative past the end).
 */
public interface IOverScrollUpdateListener {
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
