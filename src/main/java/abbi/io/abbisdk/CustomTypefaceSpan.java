/*
 * Applies a typeface, loaded by family name, to spanned text for both drawing and measuring. The
 * typeface is loaded once, in the constructor, through the current activity. If no activity exists
 * at that moment, typeface stays null and both update hooks leave the paint untouched.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A span for switching typefaces within text.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    @Nullable
    public Typeface typeface;

    /**
     * Loads the specified font and creates a new <code>TypefaceSpan</code> from it.
     * @param family The font family for this typeface.
     */
    public CustomTypefaceSpan(String family) {
        super(family);
        // Loading needs a live activity, so a span built while no activity is current keeps a null
        // typeface for its whole life.
        Activity hostActivity = AppContext.getInstance().getCurrentActivity();
        if (hostActivity != null)
            typeface = FontLoader.getInstance().loadTypeface(hostActivity, family);
    }

    public static void applyTypeface(@Nullable Paint paint, @Nullable Typeface tf) {
        if (paint == null || tf == null)
            return;
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        // fakeStyle holds the style bits the old typeface had but the new one lacks, and those
        // bits are simulated. Example: old BOLD|ITALIC (3) and new ITALIC (2) give 3 & ~2 = 1, so
        // only fake bold is switched on.
        int fakeStyle = oldStyle & ~tf.getStyle();
        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fakeStyle & Typeface.ITALIC) != 0) {
            // A negative horizontal skew slants the glyphs to imitate italics when the new
            // typeface has no italic style.
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint paint) {
        applyTypeface(paint, typeface);
    }
}
