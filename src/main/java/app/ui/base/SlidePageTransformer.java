package app.ui.base;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer for the intro tour pager: pages slide with the swipe and fade out as they
 * leave the centre. Pages further than one width away are hidden.
 */
public class SlidePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1f || position >= 1f) {
            page.setAlpha(0f);
        } else {
            page.setAlpha(1f - Math.abs(position));
        }
    }
}
