// Stand-in for com.github.mikephil.charting.utils.ColorTemplate (MPAndroidChart): the library isn't served here,
// so this plain stand-in is compiled into the app instead.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * Colour helpers.
 */
public class ColorTemplate {

    /** The colour of a "#rrggbb" string, fully opaque. */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        return Color.rgb(r, g, b);
    }
}
