// Stand-in for the card tokenizing SDK's swiper controller listener
// (com.mirivo.consumersdk.swiper): the real SDK can't be had here.
package com.mirivo.consumersdk.swiper;

import com.mirivo.consumersdk.domain.CCConsumerAccount;
import com.mirivo.consumersdk.domain.CCConsumerError;
import com.mirivo.consumersdk.swiper.enums.BatteryState;
import com.mirivo.consumersdk.swiper.enums.SwiperError;

public interface SwiperControllerListener {
    void onSwiperConnected();

    void onSwiperDisconnected();

    void onSwiperReadyForCard();

    void onStartTokenGeneration();

    /** The token of the card read, or the error that stopped it (then account is null). */
    void onTokenGenerated(CCConsumerAccount account, CCConsumerError error);

    void onError(SwiperError error);

    void onTimeout();

    void onBatteryState(BatteryState batteryState);

    void onCardRemoved();

    void onRemoveCardRequested();

    void onDeviceBusy();

    void onLCDDisplayUpdate(String message);

    void onLogUpdate(String message);

    void onDeviceConfigurationUpdate(String message);

    void onConfigurationProgressUpdate(double progress);

    void onConfigurationComplete(boolean success);
}
