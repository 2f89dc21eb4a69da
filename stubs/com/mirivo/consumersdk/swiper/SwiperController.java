// Stand-in for the card tokenizing SDK's swiper controller type (com.mirivo.consumersdk.swiper):
// the real SDK can't be had here.
package com.mirivo.consumersdk.swiper;

public interface SwiperController {
    /** Disconnects the reader and stops reporting to the listener. */
    void release();
}
