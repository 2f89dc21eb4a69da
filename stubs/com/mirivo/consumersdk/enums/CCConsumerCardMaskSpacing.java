// Stand-in for the card tokenizing SDK's card-number spacing (com.mirivo.consumersdk.enums): the
// real SDK can't be had here.
package com.mirivo.consumersdk.enums;

public enum CCConsumerCardMaskSpacing {
    CARD_MASK_SPACING_NONE(0),
    CARD_MASK_SPACING_EVERY_FOUR(4);

    private final int groupSize;

    CCConsumerCardMaskSpacing(int groupSize) {
        this.groupSize = groupSize;
    }

    /** Digits per group, 0 for no spacing. */
    public int getGroupSize() {
        return groupSize;
    }
}
