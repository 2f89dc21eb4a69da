package ui.contrast;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * Tints a drawable in place. The drawable is mutated first, so other users of the same resource
 * keep their own colour.
 */
public final class DrawableTint {

    private DrawableTint() {
    }

    public static void applyTint(@NonNull Drawable drawable, @ColorInt int color) {
        drawable.mutate().setTint(color);
    }
}
