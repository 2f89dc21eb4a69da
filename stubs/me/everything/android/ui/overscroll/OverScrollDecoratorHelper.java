// Stand-in for me.everything.android.ui.overscroll.OverScrollDecoratorHelper (overscroll-decor): the library isn't served
// here, so this plain stand-in is compiled into the app instead.
package me.everything.android.ui.overscroll;

import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Attaches an over-scroll effect to a scrolling view.
 */
public class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    public static IOverScrollDecor setUpOverScroll(RecyclerView recyclerView, int orientation) {
        return new OverScrollDecor(recyclerView, orientation == ORIENTATION_HORIZONTAL);
    }

    public static IOverScrollDecor setUpOverScroll(ScrollView scrollView) {
        return new OverScrollDecor(scrollView, false);
    }

    public static IOverScrollDecor setUpOverScroll(HorizontalScrollView scrollView) {
        return new OverScrollDecor(scrollView, true);
    }
}
