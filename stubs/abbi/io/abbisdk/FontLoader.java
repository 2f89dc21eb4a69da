// Stand-in for the in-app guide SDK's font loader (abbi.io.abbisdk.FontLoader): the SDK can't be
// had here. A family is looked up among the app's assets ("fonts/<family>.ttf"), else the system
// family of that name; each is loaded once.
package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontLoader {
    private static final FontLoader INSTANCE = new FontLoader();

    private final Map<String, Typeface> cache = new HashMap<>();

    public static FontLoader getInstance() {
        return INSTANCE;
    }

    public synchronized Typeface loadTypeface(Context context, String family) {
        Typeface typeface = cache.get(family);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + family + ".ttf");
            } catch (RuntimeException e) {
                typeface = Typeface.create(family, Typeface.NORMAL);
            }
            cache.put(family, typeface);
        }
        return typeface;
    }
}
