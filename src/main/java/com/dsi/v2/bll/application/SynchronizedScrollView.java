/*
 * A ScrollView that reports each change of its scroll position to one optional listener, passing
 * itself with the new and old offsets.
 */
package com.dsi.v2.bll.application;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SynchronizedScrollView extends ScrollView {


    public ScrollListener scrollListener = null;

    public SynchronizedScrollView(Context context) {

        super(context);

    }

    public SynchronizedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SynchronizedScrollView(Context context, AttributeSet attrs) {

        super(context, attrs);

    }


    @Override

    public void onScrollChanged(int l, int t, int oldl, int oldt) {

        // The base class handles the change first, then the listener is told; with no listener set
        // the view scrolls as usual.
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            scrollListener.onScrollChanged2(this, l, t, oldl, oldt);
        }

    }


    /**
     * Only one listener is kept; setting another replaces it, and null stops the reports.
     */
    public void setScrollViewListener(ScrollListener scrollListener) {

        this.scrollListener = scrollListener;

    }

    public interface ScrollListener {

        void onScrollChanged2(SynchronizedScrollView scrollView, int x, int y, int oldx, int oldy);

    }

}
