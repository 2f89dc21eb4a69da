// Stand-in for the AWS SDK's StringUtils: the real SDK can't be had here.
package com.amazonaws.util;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, "" and text of white space only.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }
}
