// Stand-in for the card tokenizing SDK's card-number mask formats (com.mirivo.consumersdk.enums):
// the real SDK can't be had here. Which digits of a typed card number stay visible.
package com.mirivo.consumersdk.enums;

public enum CCConsumerMaskFormat {
    /** Every digit shown. */
    NO_MASK,
    /** Only the last four digits shown. */
    CARD_MASK_LAST_FOUR,
    /** The first and the last four digits shown. */
    FIRST_LAST_FOUR,
    /** Every digit masked. */
    MASK_ALL
}
