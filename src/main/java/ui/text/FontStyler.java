/*
 * Reads a custom font name and a text style from a view's attributes at construction, keeping the
 * loaded Typeface and a StyleSpan for that style. resolveFont does both inside the constructor, so
 * context and attributes must be assigned first. applyStyle later lays the span over the whole of
 * any text passed in.
 */
package ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.annotation.StyleableRes;

import app.resources.StyleableIds;
import app.resources.AttrIds;

/**
 * Obtains the custom font and the text style from a view's attributes.
 */
public class FontStyler {

    @Nullable
    public final Typeface typeface;

    public final AttributeSet attributes;

    public final Context context;

    /**
     * Assigned by resolveFont during construction; applyStyle returns text untouched while it is
     * null.
     */
    public StyleSpan styleSpan;

    public FontStyler(Context context, AttributeSet attributes) {
        this.context = context;
        this.attributes = attributes;
        this.typeface = resolveFont();
    }

    public static FontStyler create(Context context, AttributeSet attributes) {
        return new FontStyler(context, attributes);
    }

    public CharSequence applyStyle(CharSequence text) {
        if (styleSpan == null) {
            return text;
        }

        // Null or empty text is returned as is, since there is nothing for the span to cover.
        if (text == null || text.length() < 1) {
            return text;
        }

        // Plain sequences are wrapped so a span can be set. A Spannable passed in is styled in
        // place and returned as the same object.
        if (!(text instanceof Spannable)) {
            text = new SpannableWrapper(text);
        }

        applySpan((Spannable) text, styleSpan);

        return text;
    }

    public TypedArray obtainStyleArray() {
        return context.getTheme().obtainStyledAttributes(attributes,
                StyleableIds.SalesforceTextView,
                AttrIds.salesforceFontStyle, 0);
    }

    @Nullable
    public Typeface loadTypeface(TypedArray a) {
        final String fontName = a.getString(StyleableIds.SalesforceTextView_salesforceFont);

        // A missing or empty font attribute means no custom typeface; otherwise the value is used
        // as an asset path.
        if (fontName == null || fontName.isEmpty()) {
            return null;
        }

        return FontLoader.createFromAsset(context.getAssets(), fontName);
    }

    public int getStyle(TypedArray a, @StyleableRes int index) {
        // when the text style is not set, we default to Typeface.NORMAL
        return a.getInt(index, Typeface.NORMAL);
    }

    @StyleableRes
    public int resolveStyleAttr() {
        final TypedValue value = new TypedValue();
        // The resolved data of the theme's textStyle attribute becomes the index that getStyle
        // reads.
        context.getTheme().resolveAttribute(android.R.attr.textStyle, value, true);

        return value.data;
    }

    public TypedArray obtainTextAppearance() {
        return context.obtainStyledAttributes(attributes, new int[] {android.R.attr.textStyle});
    }

    @Nullable
    public Typeface getTypeface() {
        return typeface;
    }

    public Typeface resolveFont() {
        final TypedArray styleArray = obtainStyleArray();
        final TypedArray textAppearance = obtainTextAppearance();

        Typeface tf;

        try {
            tf = loadTypeface(styleArray);
            styleSpan = new StyleSpan(getStyle(textAppearance, resolveStyleAttr()));
        } finally {
            styleArray.recycle();
            textAppearance.recycle();
        }

        return tf;
    }

    public void applySpan(Spannable spannable, StyleSpan styleSpan) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from spreading over text later inserted at
        // either end.
        spannable.setSpan(styleSpan, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

}
