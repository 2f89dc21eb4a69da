/*
 * Loads typefaces from the app's assets and keeps each one in a static map keyed by file name, so
 * later calls reuse it.
 */
package app.fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public final class FontCache {
    public static String fontFolder = "fonts";
    public static final HashMap<String, Typeface> typefaces = new HashMap<>();

    public static Typeface getTypeface(Context context, String str) {
        // The key is the file name alone, so changing fontFolder later still returns fonts cached
        // from the old folder.
        Typeface typeface = typefaces.get(str);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontFolder + "/" + str);
            typefaces.put(str, typeface);
        }
        return typeface;
    }
}
