// Stand-in for the card tokenizing SDK's card capture modes (com.mirivo.consumersdk.swiper.enums):
// the real SDK can't be had here. Which ways of presenting a card the reader accepts.
package com.mirivo.consumersdk.swiper.enums;

public enum SwiperCaptureMode {
    SWIPE,
    INSERT,
    TAP,
    SWIPE_INSERT,
    SWIPE_TAP,
    INSERT_TAP,
    SWIPE_INSERT_TAP
}
