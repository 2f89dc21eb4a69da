package ui.contrast;

import android.graphics.drawable.GradientDrawable;

/**
 * Factory class for creating shape
 */
public class ShapeFactory {

    /**
     * Create a {@link GradientDrawable} object.
     *
     * @return A newly created {@link GradientDrawable} object.
     */
    public static GradientDrawable createGradientDrawable() {
        return new GradientDrawable();
    }
}
