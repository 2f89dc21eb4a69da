package app.ui.base;

import android.text.InputFilter;
import android.text.Spanned;

import app.util.AppUtils;

public class IntRangeFilter implements InputFilter {

    public int minValue, maxValue;

    public IntRangeFilter(String min, String max) {
        minValue = AppUtils.parseIntOrDefault(min);
        maxValue = AppUtils.parseIntOrDefault(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            String input = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            if (input.isEmpty()) return null;
            int i = AppUtils.parseIntOrDefault(input);

            // Returning null keeps the typed text unchanged, and falling through to the empty
            // string drops it. With bounds 1 and 12, typing "1" then "2" forms 12 and is kept,
            // while "1" then "5" forms 15 and is dropped. A value that a digit more keeps within
            // the maximum is kept too, so with bounds 10 and 50 "2" is kept and "25" can follow.
            if (isInRange(minValue, maxValue, i) || isInRange(0, Math.max(minValue, maxValue) / 10, i)) return null;
        } catch (NumberFormatException nfe) {
            // Ignore
        }
        return "";
    }

    // Accepts the bounds in either order.
    public final boolean isInRange(int a, int b, int c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
