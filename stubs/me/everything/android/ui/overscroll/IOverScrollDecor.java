// Stand-in for me.everything.android.ui.overscroll.IOverScrollDecor (overscroll-decor): the library isn't served
// here, so this plain stand-in is compiled into the app instead.
package me.everything.android.ui.overscroll;

import android.view.View;

/**
 * An over-scroll effect attached to a view.
 */
public interface IOverScrollDecor {
    View getView();

    void setOverScrollUpdateListener(IOverScrollUpdateListener listener);

    int getCurrentState();

    void detach();
}
