// Stand-in for the card tokenizing SDK's reader listener
// (com.mirivo.consumersdk.swiper.core.listeners): the real SDK can't be had here. What a reader
// implementation (the project's app.bbpos.swiper.BbPosSwiperController) reports.
package com.mirivo.consumersdk.swiper.core.listeners;

import com.mirivo.consumersdk.swiper.core.terminals.CardSwipeData;
import com.mirivo.consumersdk.swiper.enums.BatteryState;
import com.mirivo.consumersdk.swiper.enums.SwiperError;

public interface CCSwiperListener {
    void onSwiperConnected();

    void onSwiperDisconnected();

    void onSwiperReadyForCard();

    void onCardSwipe(CardSwipeData cardSwipeData);

    void onTimeout();

    void onBatteryState(BatteryState batteryState);

    void onError(SwiperError error, String errorMessage);
}
