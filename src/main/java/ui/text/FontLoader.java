package ui.text;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * A class used to load a font from the assets.
 */
public class FontLoader {

    public static Typeface createFromAsset(AssetManager mgr, String path) {
        return Typeface.createFromAsset(mgr, path);
    }
}
