// Stand-in for the card tokenizing SDK's card number helper (com.mirivo.consumersdk.utils): the
// real SDK can't be had here. Card brands by number prefix, their lengths, the check digit,
// masking and grouping of a typed number.
package com.mirivo.consumersdk.utils;

import com.mirivo.consumersdk.enums.CCConsumerCardMaskSpacing;
import com.mirivo.consumersdk.enums.CCConsumerMaskFormat;

import java.util.Calendar;

public final class CCConsumerCardUtils {
    private CCConsumerCardUtils() {
    }

    /** The brand of the number by its prefix: VISA, MC, AMEX, DISC, DINERS, JCB, or null. */
    public static String getCardType(String number) {
        if (number == null) {
            return null;
        }
        String n = number.replaceAll("[^0-9]", "");
        if (n.isEmpty()) {
            return null;
        }
        if (n.startsWith("4")) {
            return "VISA";
        }
        if (n.startsWith("34") || n.startsWith("37")) {
            return "AMEX";
        }
        if (n.length() >= 2) {
            int two = Integer.parseInt(n.substring(0, 2));
            if (two >= 51 && two <= 55) {
                return "MC";
            }
            if (two == 36 || two == 38 || two == 39 || two == 30) {
                return "DINERS";
            }
            if (two == 35) {
                return "JCB";
            }
        }
        if (n.length() >= 4) {
            int four = Integer.parseInt(n.substring(0, 4));
            if (four >= 2221 && four <= 2720) {
                return "MC";
            }
            if (four == 6011) {
                return "DISC";
            }
        }
        if (n.startsWith("65") || n.startsWith("644") || n.startsWith("645") || n.startsWith("646")
                || n.startsWith("647") || n.startsWith("648") || n.startsWith("649")) {
            return "DISC";
        }
        return null;
    }

    /** The longest number the brand of this number has, or -1 when the brand is not known. */
    public static int consumerMaxCardLengthForCardNumber(String number) {
        String type = getCardType(number);
        if (type == null) {
            return -1;
        }
        switch (type) {
            case "AMEX":
                return 15;
            case "DINERS":
                return 14;
            case "VISA":
            case "DISC":
            case "JCB":
                return 19;
            default:
                return 16;
        }
    }

    private static int minLength(String type) {
        switch (type) {
            case "AMEX":
                return 15;
            case "DINERS":
                return 14;
            case "VISA":
                return 13;
            default:
                return 16;
        }
    }

    /** A known brand, a length that brand has, and a right check digit. */
    public static boolean isValidCardNumber(String number) {
        if (number == null) {
            return false;
        }
        String n = number.replaceAll("[\\s-]", "");
        if (!n.matches("[0-9]+")) {
            return false;
        }
        String type = getCardType(n);
        if (type == null) {
            return false;
        }
        if (n.length() < minLength(type) || n.length() > consumerMaxCardLengthForCardNumber(n)) {
            return false;
        }
        return passesLuhn(n);
    }

    public static boolean passesLuhn(String digits) {
        int sum = 0;
        boolean doubleIt = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (doubleIt) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }

    /** Three or four digits. */
    public static boolean validateCvvNumber(String cvv) {
        return cvv != null && cvv.matches("[0-9]{3,4}");
    }

    /** MMYY with a month 01-12, not before the current month. */
    public static boolean isValidExpirationDate(String mmyy) {
        if (mmyy == null || !mmyy.matches("[0-9]{4}")) {
            return false;
        }
        int month = Integer.parseInt(mmyy.substring(0, 2));
        int year = 2000 + Integer.parseInt(mmyy.substring(2));
        if (month < 1 || month > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        return year > thisYear || (year == thisYear && month >= thisMonth);
    }

    /**
     * The number as shown: masked with maskChar per the format, then grouped per the spacing.
     */
    public static String getFormattedCard(String number, char maskChar, CCConsumerMaskFormat format, CCConsumerCardMaskSpacing spacing) {
        if (number == null) {
            return "";
        }
        String n = number.replaceAll("\\s", "");
        StringBuilder shown = new StringBuilder(n.length());
        int len = n.length();
        for (int i = 0; i < len; i++) {
            boolean visible;
            if (format == null || format == CCConsumerMaskFormat.NO_MASK) {
                visible = true;
            } else if (format == CCConsumerMaskFormat.CARD_MASK_LAST_FOUR) {
                visible = i >= len - 4;
            } else if (format == CCConsumerMaskFormat.FIRST_LAST_FOUR) {
                visible = i < 4 || i >= len - 4;
            } else {
                visible = false;
            }
            shown.append(visible ? n.charAt(i) : maskChar);
        }
        int group = spacing == null ? 0 : spacing.getGroupSize();
        if (group <= 0) {
            return shown.toString();
        }
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < shown.length(); i++) {
            if (i > 0 && i % group == 0) {
                grouped.append(' ');
            }
            grouped.append(shown.charAt(i));
        }
        return grouped.toString();
    }
}
