// Stand-in for the card tokenizing SDK's swiper controller
// (com.mirivo.consumersdk.swiper.CCSwiperController): the real SDK can't be had here. It drives
// a reader (for the audio-jack reader, the project's app.bbpos.swiper.BbPosSwiperController over
// the stand-in BBDeviceController), hands the reader's events to the app's listener, and
// tokenizes a swiped card through the tokenizing API before reporting the account.
package com.mirivo.consumersdk.swiper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mirivo.consumersdk.CCConsumer;
import com.mirivo.consumersdk.CCConsumerTokenCallback;
import com.mirivo.consumersdk.domain.CCConsumerAccount;
import com.mirivo.consumersdk.domain.CCConsumerError;
import com.mirivo.consumersdk.network.CCConsumerApi;
import com.mirivo.consumersdk.network.ConsumerApiInternal;
import com.mirivo.consumersdk.swiper.core.listeners.CCSwiperListener;
import com.mirivo.consumersdk.swiper.core.terminals.CCSwiper;
import com.mirivo.consumersdk.swiper.core.terminals.CardSwipeData;
import com.mirivo.consumersdk.swiper.enums.BatteryState;
import com.mirivo.consumersdk.swiper.enums.SwiperCaptureMode;
import com.mirivo.consumersdk.swiper.enums.SwiperError;
import com.mirivo.consumersdk.swiper.enums.SwiperType;

import app.bbpos.swiper.BbPosSwiperController;
import com.mirivo.consumersdk.swiper.core.terminals.idtech.IdTechSwiperController;

public class CCSwiperController implements SwiperController, CCSwiperListener {
    public final SwiperType swiperType;
    public final String deviceId;
    public SwiperControllerListener listener;
    /** The reader; null once released. */
    public CCSwiper swiper;
    public double transactionAmount;
    public boolean released = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CCSwiperController(Context context, SwiperType swiperType, SwiperControllerListener listener, String deviceId, boolean debug) {
        this.swiperType = swiperType;
        this.deviceId = deviceId;
        this.listener = listener;
        if (swiperType == SwiperType.BBPosDevice) {
            swiper = new BbPosSwiperController(context, this);
            swiper.setDebugEnabled(debug);
        } else {
            // The Bluetooth reader, through the project's Bluetooth reader stack.
            swiper = new IdTechSwiperController(context, this);
        }
    }

    public void startReaders(SwiperCaptureMode captureMode) {
        if (swiper == null) {
            onError(SwiperError.NOT_CONNECTED, "No reader " + (deviceId != null ? deviceId : "") + " is connected");
            return;
        }
        swiper.startReaders(captureMode);
    }

    public void setTransactionAmount(double amount) {
        this.transactionAmount = amount;
    }

    public double getTransactionAmount() {
        return transactionAmount;
    }

    @Override
    public void release() {
        released = true;
        if (swiper != null) {
            swiper.disconnect();
            swiper = null;
        }
        listener = null;
    }

    // ---- reader events ----

    @Override
    public void onSwiperConnected() {
        if (listener != null) {
            listener.onSwiperConnected();
        }
    }

    @Override
    public void onSwiperDisconnected() {
        if (listener != null) {
            listener.onSwiperDisconnected();
        }
    }

    @Override
    public void onSwiperReadyForCard() {
        if (listener != null) {
            listener.onSwiperReadyForCard();
        }
    }

    @Override
    public void onTimeout() {
        if (listener != null) {
            listener.onTimeout();
        }
    }

    @Override
    public void onBatteryState(BatteryState batteryState) {
        if (listener != null) {
            listener.onBatteryState(batteryState);
        }
    }

    @Override
    public void onError(SwiperError error, String errorMessage) {
        error.setExceptionMessage(errorMessage);
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * A card was read: its device data goes to the tokenizer, and the account (or the error)
     * goes to the app.
     */
    @Override
    public void onCardSwipe(CardSwipeData cardSwipeData) {
        if (listener == null) {
            return;
        }
        listener.onStartTokenGeneration();
        CCConsumerApi api = CCConsumer.getInstance().getApi();
        if (!(api instanceof ConsumerApiInternal)) {
            listener.onTokenGenerated(null, new CCConsumerError(0, "The tokenizing API can't tokenize swiped cards"));
            return;
        }
        ((ConsumerApiInternal) api).generateAccountForCardSwipe(cardSwipeData.getDeviceData(), new CCConsumerTokenCallback() {
            @Override
            public void onCCConsumerTokenResponse(CCConsumerAccount account) {
                if (account != null && account.getName() == null) {
                    account.setName(cardSwipeData.getCardholderName());
                }
                // the swipe's expiry (YYMM as on the track) goes on the account as MMYY, which the
                // authorization sends with the token
                String expiry = cardSwipeData.getExpiryDate();
                if (account != null && account.getExpirationDate() == null && expiry != null && expiry.length() == 4) {
                    account.setExpirationDate(expiry.substring(2) + expiry.substring(0, 2));
                }
                if (listener != null) {
                    listener.onTokenGenerated(account, null);
                }
            }

            @Override
            public void onCCConsumerTokenResponseError(CCConsumerError error) {
                if (listener != null) {
                    listener.onTokenGenerated(null, error);
                }
            }
        });
    }
}
