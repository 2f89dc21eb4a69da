// Stand-in for com.google.maps.android.ui.IconGenerator (Google Maps Android utility library):
// the real library can't be had here (it needs the Maps API), so this plain stand-in is compiled
// into the app instead.
package com.google.maps.android.ui;

import android.content.Context;
import android.view.View;

/**
 * Builds marker icons from a content view and a text appearance.
 */
public class IconGenerator {

    private final Context context;
    private View contentView;
    private int textAppearance;

    public IconGenerator(Context context) {
        this.context = context;
    }

    /** The style resource used for the icon's text. */
    public void setTextAppearance(int resId) {
        this.textAppearance = resId;
    }

    public int getTextAppearance() {
        return textAppearance;
    }

    /** The view drawn as the icon's content. */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public View getContentView() {
        return contentView;
    }
}
