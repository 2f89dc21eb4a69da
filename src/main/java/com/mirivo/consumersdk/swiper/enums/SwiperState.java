/*
 * Marks a swiper as either BUSY or AVAILABLE; there is no other state.
 */
package com.mirivo.consumersdk.swiper.enums;

public enum SwiperState {
    BUSY,
    AVAILABLE;

    SwiperState() {
    }
}
