package app.util;

/**
 * Helpers for values read from server XML.
 */
public final class Utils {

    private Utils() {
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * The commission base of a membership item, a plain number in the XML; blank or bad text
     * gives 0.
     */
    public static double parseCommissionBasedOn(String text) {
        if (AppUtils.isBlank(text)) {
            return 0.0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
