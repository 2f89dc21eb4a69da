// Stand-in for the card tokenizing SDK's swiper controller factory
// (com.mirivo.consumersdk.swiper): the real SDK can't be had here.
package com.mirivo.consumersdk.swiper;

import android.content.Context;

import com.mirivo.consumersdk.swiper.enums.SwiperType;

public class CCSwiperControllerFactory {
    public CCSwiperControllerFactory() {
    }

    /**
     * A controller for the reader kind; deviceId names the Bluetooth reader to use, debug turns
     * on the reader's logging.
     */
    public SwiperController create(Context context, SwiperType swiperType, SwiperControllerListener listener, String deviceId, boolean debug) {
        return new CCSwiperController(context, swiperType, listener, deviceId, debug);
    }
}
