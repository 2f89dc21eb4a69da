/*
 * A Spannable that forwards every CharSequence, GetChars and Spannable call to one SpannableString
 * built from the source text, so any char sequence can carry spans.
 */
package ui.text;

import android.text.GetChars;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * A {@link Spannable} implementation wrapping underlying {@link SpannableString}.
 *
 * The default constructor accepts a char sequence parameter.
 */
public class SpannableWrapper implements CharSequence, GetChars, Spannable {

    /**
     * Holds both the characters and the spans; replacing it discards every span set through this
     * wrapper.
     */
    public SpannableString spannable;

    public SpannableWrapper(CharSequence source) {
        this.spannable = new SpannableString(source);
    }

    @Override
    public char charAt(int i) {
        return spannable.charAt(i);
    }

    @Override
    public boolean equals(Object o) {
        // equals and hashCode both delegate to the inner SpannableString. A wrapper therefore
        // compares to o as that string would, and the two methods stay consistent.
        return spannable.equals(o);
    }

    @Override
    public void getChars(int start, int end, char[] dest, int destoff) {
        spannable.getChars(start, end, dest, destoff);
    }

    @Override
    public int getSpanEnd(Object tag) {
        return spannable.getSpanEnd(tag);
    }

    @Override
    public int getSpanFlags(Object tag) {
        return spannable.getSpanFlags(tag);
    }

    @Override
    public int getSpanStart(Object tag) {
        return spannable.getSpanStart(tag);
    }

    @Override
    public <T> T[] getSpans(int start, int end, Class<T> type) {
        return spannable.getSpans(start, end, type);
    }

    @Override
    public int hashCode() {
        return spannable.hashCode();
    }

    @Override
    public int length() {
        return spannable.length();
    }

    @Override
    public int nextSpanTransition(int start, int limit, Class type) {
        return spannable.nextSpanTransition(start, limit, type);
    }

    @Override
    public void removeSpan(Object what) {
        spannable.removeSpan(what);
    }

    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        // Spans set here show up in getSpans, getSpanStart and the other span queries, since they
        // all read the same inner object.
        spannable.setSpan(what, start, end, flags);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return spannable.subSequence(start, end);
    }

    @Override
    public String toString() {
        return spannable.toString();
    }
}
