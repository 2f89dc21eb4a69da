// Stand-in for the in-app guide SDK's colours (abbi.io.abbisdk.ColorPalette): the SDK can't be had
// here.
package abbi.io.abbisdk;

import android.graphics.Color;

public final class ColorPalette {
    public static final String BUTTON_TEXT_COLOR = "#1E88E5";
    public static final String TITLE_TEXT_COLOR = "#212121";
    public static final String VALUE_TEXT_COLOR = "#757575";
    public static final String titleTextColor = TITLE_TEXT_COLOR;
    public static final String subtitleTextColor = VALUE_TEXT_COLOR;
    public static final String buttonTextColor = BUTTON_TEXT_COLOR;
    public static final String uncheckedColor = "#9E9E9E";
    public static final String checkedColor = "#1E88E5";
    public static final float textSize = 16f;
    public static final int defaultBackground = Color.argb(128, 0, 0, 0);
    public static final int OVERLAY_COLOR = Color.argb(153, 0, 0, 0);

    private ColorPalette() {
    }
}
