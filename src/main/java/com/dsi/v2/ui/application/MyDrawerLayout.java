/*
 * A DrawerLayout that measures itself with both dimensions forced to EXACTLY, keeping the sizes
 * its parent offers.
 */
package com.dsi.v2.ui.application;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

public class MyDrawerLayout extends DrawerLayout {

    public MyDrawerLayout(Context context) {
        super(context);
    }

    public MyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDrawerLayout(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
    }

    // Forces both dimensions to exact sizes so the drawer fills the space it is given
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int myWidthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        int myHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        // makeMeasureSpec keeps the offered size, so an UNSPECIFIED parent spec of size 0 becomes
        // an exact 0.
        super.onMeasure(myWidthSpec, myHeightSpec);
    }
}
