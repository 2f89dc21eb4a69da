// Stand-in for the card tokenizing SDK's reader update interface
// (com.mirivo.consumersdk.swiper.core.terminals): the real SDK can't be had here. The project's
// app.bbpos.swiper.SwiperUpdateController implements it.
package com.mirivo.consumersdk.swiper.core.terminals;

public interface CCSwiperUpdate {
    void startSwiperUpdate();

    void releaseSwiperUpdateController();
}
