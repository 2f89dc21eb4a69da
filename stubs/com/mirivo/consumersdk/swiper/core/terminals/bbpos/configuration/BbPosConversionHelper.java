// Stand-in for the card tokenizing SDK's conversions for the audio-jack reader
// (com.mirivo.consumersdk.swiper.core.terminals.bbpos.configuration): the real SDK can't be had
// here.
package com.mirivo.consumersdk.swiper.core.terminals.bbpos.configuration;

import com.bbpos.bbdevice.BBDeviceController;
import com.mirivo.consumersdk.swiper.core.terminals.CardSwipeData;
import com.mirivo.consumersdk.swiper.enums.SwiperCaptureMode;

import java.util.Hashtable;

public final class BbPosConversionHelper {
    private BbPosConversionHelper() {
    }

    /**
     * The reader's card check mode for a capture mode; no mode means swipe only.
     */
    public static BBDeviceController.CheckCardMode getCorrespondingCheckCardMode(SwiperCaptureMode mode) {
        if (mode == null) {
            return BBDeviceController.CheckCardMode.SWIPE;
        }
        switch (mode) {
            case INSERT:
                return BBDeviceController.CheckCardMode.INSERT;
            case TAP:
                return BBDeviceController.CheckCardMode.TAP;
            case SWIPE_INSERT:
                return BBDeviceController.CheckCardMode.SWIPE_OR_INSERT;
            case SWIPE_TAP:
                return BBDeviceController.CheckCardMode.SWIPE_OR_TAP;
            case INSERT_TAP:
                return BBDeviceController.CheckCardMode.INSERT_OR_TAP;
            case SWIPE_INSERT_TAP:
                return BBDeviceController.CheckCardMode.SWIPE_OR_INSERT_OR_TAP;
            case SWIPE:
            default:
                return BBDeviceController.CheckCardMode.SWIPE;
        }
    }

    public static CardSwipeData convertBbPosCardData(Hashtable<String, String> decodeData) {
        return new CardSwipeData(decodeData);
    }
}
