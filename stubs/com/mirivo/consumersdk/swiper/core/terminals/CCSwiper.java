// Stand-in for the card tokenizing SDK's reader interface
// (com.mirivo.consumersdk.swiper.core.terminals): the real SDK can't be had here. The project's
// app.bbpos.swiper.BbPosSwiperController implements it.
package com.mirivo.consumersdk.swiper.core.terminals;

import com.mirivo.consumersdk.swiper.enums.SwiperCaptureMode;

public interface CCSwiper {
    void startReaders(SwiperCaptureMode captureMode);

    void cancelTransaction();

    void disconnect();

    void setDebugEnabled(boolean enableDebug);

    void sendAmountConfirmationResult(boolean confirmed);

    void sendApplicationSelectionResult(Integer applicationIndex);

    void sendOnlineProcessingResult(boolean approved, String tlv, String arg2, String arg3, String arg4);
}
