// Stand-in for the card tokenizing SDK's expiration date separators (com.mirivo.consumersdk.enums):
// the real SDK can't be had here. Each names the separator character and how many digits the
// date holds (MMYY).
package com.mirivo.consumersdk.enums;

public enum CCConsumerExpirationDateSeparator {
    NONE('\0', 4),
    SLASH_SHORT('/', 4),
    DASH_SHORT('-', 4);

    private final char value;
    private final int length;

    CCConsumerExpirationDateSeparator(char value, int length) {
        this.value = value;
        this.length = length;
    }

    public char getValue() {
        return value;
    }

    /** Digits of the date, separator not counted. */
    public int getLength() {
        return length;
    }
}
