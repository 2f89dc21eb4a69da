/*
 * Converts "#rgb" and "#rrggbb" hex strings into RGB channel lists, rates colors by relative
 * luminance and contrast ratio, and builds a seven-color palette around a primary color. Colors
 * pass between methods as hex strings. parseRgb splits them, shiftColor blends each channel toward
 * white or black and formats the result, and relativeLuminance measures it. ensureContrast and
 * buildPalette repeat that shift-and-measure step until a target is met.
 */
package ui.contrast;

import androidx.annotation.DrawableRes;

import java.util.ArrayList;
import java.util.Collections;

public class ColorContrast {

    /**
     * A positive p blends toward 255, and zero or negative p blends toward 0, by |p|. For example,
     * channel 200 with p = -0.1 gives 180, and with p = 0.1 gives round(205.5) = 206.
     */
    public final int blendChannel(int channel, double p) {
        int blend = (p > 0) ? 255 : 0;
        return (int) Math.round((1 - Math.abs(p)) * channel + Math.abs(p) * blend);
    }

    public final Double contrastRatio(Double l1, Double l2) {
        // The 0.05 offset keeps pure black from dividing by zero. White over black gives 1.05 /
        // 0.05 = 21, and swapping the arguments gives its inverse.
        return (l1 + 0.05)/ (l2 + 0.05);
    }

    public final Double relativeLuminance(String color){
        ArrayList<Integer> rgb = parseRgb(color);
        ArrayList<Double> doubleRgb = new ArrayList<>();
        for(Integer i : rgb) {
            Double rgbChannel = i/255.0;
            // Each channel is scaled to 0..1 and linearized, small values by a straight division
            // and the rest by the power curve, before the weighted sum. White sums to 1.0 and
            // black to 0.
            if (rgbChannel <= 0.03938) {
                rgbChannel /= 12.92;
            } else {
                rgbChannel = Math.pow((rgbChannel + 0.055)/ 1.055, 2.4);
            }
            doubleRgb.add(rgbChannel);
        }
        return (doubleRgb.get(0) * 0.2126) + (doubleRgb.get(1) * 0.7152) + (doubleRgb.get(2) * 0.0722);
    }

    public final ArrayList<Integer> parseRgb(String colorHex) {
        int r, g, b;
        ArrayList<Integer> rgb = new ArrayList<>();
        // Shorthand doubles each digit, so "#abc" reads as aa, bb, cc = 170, 187, 204.
        if (colorHex.length()== 4) {
            r = Integer.parseInt(colorHex.substring(1, 2) + colorHex.substring(1, 2), 16);
            g = Integer.parseInt(colorHex.substring(2, 3) + colorHex.substring(2, 3), 16);
            b = Integer.parseInt(colorHex.substring(3, 4) + colorHex.substring(3, 4), 16);
        } else {
            if (colorHex.length() != 7) {
                colorHex += "00";
            }
            r = Integer.parseInt(colorHex.substring(1, 3), 16);
            g = Integer.parseInt(colorHex.substring(3, 5), 16);
            b = Integer.parseInt(colorHex.substring(5, 7), 16);
        }
        rgb.add(r);
        rgb.add(g);
        rgb.add(b);
        return rgb;
    }

    public final String ensureContrast(String colorToModify, String comparisonColor) {
        int maxTries = 10;
        ArrayList<Integer> rgb = parseRgb(colorToModify);
        Double comparisonColorLuminance = relativeLuminance(comparisonColor);
        Double ratio = contrastRatio(comparisonColorLuminance, relativeLuminance(colorToModify));
        // Each pass darkens every channel by 10% toward black until the ratio against
        // comparisonColor reaches 4.5, stopping after 10 passes and returning the last shade
        // tried.
        while (ratio < 4.5 && maxTries > 0) {
            colorToModify = shiftColor(rgb, -0.1);
            rgb = parseRgb(colorToModify);
            ratio = contrastRatio(comparisonColorLuminance, relativeLuminance(colorToModify));
            maxTries--;
        }
        return colorToModify;
    }

    public final String shiftColor(ArrayList<Integer> rgb, double shiftAmount) {
        String r, g, b;
        r = Integer.toHexString(blendChannel(rgb.get(0), shiftAmount));
        g = Integer.toHexString(blendChannel(rgb.get(1), shiftAmount));
        b = Integer.toHexString(blendChannel(rgb.get(2), shiftAmount));
        // toHexString drops leading zeros, so channel 9 gives "9", which is padded to "09" to keep
        // six hex digits.
        if (r.length() == 1) {
            r = "0" + r;
        }
        if (g.length() == 1) {
            g = "0" + g;
        }
        if (b.length() == 1) {
            b = "0" + b;
        }
        return "#" + r + g + b;
    }

    public final void reorderPalette(ArrayList<String> palette) {
        // The palette needs at least seven entries or the swap throws.
        Collections.swap(palette, 1, 6);
        Collections.swap(palette, 3, 5);
    }

    public ArrayList<String> buildPalette(@DrawableRes int prime, @DrawableRes int comp) {
        // The first two hex digits of the int are dropped, so 0xFF336699 becomes "#336699".
        String primary = "#" + Integer.toHexString(prime).substring(2);
        String comparison = "#" + Integer.toHexString(comp).substring(2);
        Double primaryLuminance = relativeLuminance(primary);
        ArrayList<String> colorPalette = new ArrayList<>();

        if (primaryLuminance > 0.183) {
            primary = ensureContrast(primary, comparison);
        }

        colorPalette.add(0,primary);
        String primeDown = shiftColor(parseRgb(primary),-0.1);
        String primeUp = shiftColor(parseRgb(primary),0.1);
        Double primeDownLuminance = relativeLuminance(primeDown);
        Double primeUpLuminance = relativeLuminance(primeUp);

        while(colorPalette.size() < 7) {
            // Each pass appends the next darker shade while it is above black and adds the next
            // lighter shade while it is below 0.183 and room remains. When neither holds, the
            // current darker shade is appended repeatedly until seven colors exist.
            if (primeDownLuminance > 0 || primeUpLuminance < 0.183) {
                if (primeDownLuminance > 0) {
                    colorPalette.add(colorPalette.size(), primeDown);
                    primeDown = shiftColor(parseRgb(primeDown), -0.1);
                    primeDownLuminance = relativeLuminance(primeDown);
                }
                // Lighter shades are inserted right after the primary color
                if (primeUpLuminance < 0.183 && colorPalette.size() <= 6) {
                    colorPalette.add(1, primeUp);
                    primeUp = shiftColor(parseRgb(primeUp), 0.1);
                    primeUpLuminance = relativeLuminance(primeUp);
                }
            } else {
                colorPalette.add(colorPalette.size(), primeDown);
            }
        }

        reorderPalette(colorPalette);

        return colorPalette;
    }
}
