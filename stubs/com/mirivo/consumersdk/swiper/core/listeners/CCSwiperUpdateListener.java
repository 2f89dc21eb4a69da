// Stand-in for the card tokenizing SDK's reader update listener
// (com.mirivo.consumersdk.swiper.core.listeners): the real SDK can't be had here.
package com.mirivo.consumersdk.swiper.core.listeners;

import com.mirivo.consumersdk.swiper.enums.SwiperUpdateError;

public interface CCSwiperUpdateListener {
    void onSwiperUpdateProgress(double progress);

    void onSwiperUpdateError(SwiperUpdateError error);
}
