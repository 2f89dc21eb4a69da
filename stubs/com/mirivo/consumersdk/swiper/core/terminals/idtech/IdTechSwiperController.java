// Stand-in for the card tokenizing SDK's Bluetooth (IDTech) swiper
// (com.mirivo.consumersdk.swiper.core.terminals): the real SDK can't be had here. It drives the
// project's Bluetooth reader stack (app.bluetooth.BtReader over BluetoothController, which picks
// the paired "BTPay" reader and opens its serial socket), reads the reader's card frames once the
// link is up, and hands the plain track data to the SDK's swiper listener as a swipe.
package com.mirivo.consumersdk.swiper.core.terminals.idtech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.bluetooth.BtReader;
import app.bluetooth.ReaderListener;
import app.device.CardBuffer;
import app.device.CardReader;
import app.device.DeviceModel;
import app.device.TrackParser;
import app.device.TransactionResult;

import com.mirivo.consumersdk.swiper.core.listeners.CCSwiperListener;
import com.mirivo.consumersdk.swiper.core.terminals.CCSwiper;
import com.mirivo.consumersdk.swiper.core.terminals.CardSwipeData;
import com.mirivo.consumersdk.swiper.enums.SwiperCaptureMode;
import com.mirivo.consumersdk.swiper.enums.SwiperError;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

public class IdTechSwiperController implements CCSwiper, ReaderListener {
    public CCSwiperListener listener;
    public final BtReader reader;
    public volatile Thread readThread;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public IdTechSwiperController(Context context, CCSwiperListener listener) {
        this.listener = listener;
        CardReader.DeviceState state = new CardReader.DeviceState();
        state.onDeviceChanged(DeviceModel.DEVICE_BTPAY);
        reader = new BtReader(this, context, state);
        reader.connect();
        if (!reader.enabled) {
            post(() -> listener.onError(SwiperError.NOT_CONNECTED, "No paired BTPay reader"));
        }
    }

    private void post(Runnable event) {
        mainHandler.post(() -> {
            if (listener != null) {
                event.run();
            }
        });
    }

    /**
     * Reads card frames until the link goes down or the swiper is released; each one is a swipe.
     */
    @Override
    public void startReaders(SwiperCaptureMode captureMode) {
        if (!reader.isReady()) {
            post(() -> listener.onError(SwiperError.NOT_CONNECTED, "The reader is not connected"));
            return;
        }
        readThread = new Thread(() -> {
            while (readThread == Thread.currentThread() && reader.isReady()) {
                CardBuffer buffer = new CardBuffer();
                if (reader.readMessage(2, System.currentTimeMillis(), buffer)) {
                    onData(buffer.data);
                }
            }
        }, "BTPay reader");
        readThread.start();
        post(() -> listener.onSwiperReadyForCard());
    }

    // ---- the reader's events ----

    @Override
    public void onData(byte[] tracks) {
        String text = new String(tracks, StandardCharsets.US_ASCII);
        TrackParser parser = new TrackParser();
        if (!parser.parseTrack1(tracks) && !parser.parseTrack2(tracks)) {
            post(() -> listener.onError(SwiperError.BAD_READ, "Unreadable card data"));
            return;
        }
        Hashtable<String, String> data = new Hashtable<>();
        data.put("encTracks", text);
        if (!parser.cardNumber.isEmpty()) {
            data.put("maskedPAN", parser.cardNumber.replaceAll("\\d(?=\\d{4})", "X"));
            data.put("cardholderName", (parser.firstName + " " + parser.lastName).trim());
        }
        // the track's expiry (YYMM): after the name on track 1, after '=' on track 2
        java.util.regex.Matcher expiry = java.util.regex.Pattern.compile("\\^[^^]*\\^(\\d{4})|=(\\d{4})").matcher(text);
        if (expiry.find()) {
            data.put("expiryDate", expiry.group(1) != null ? expiry.group(1) : expiry.group(2));
        }
        CardSwipeData swipe = new CardSwipeData(data);
        post(() -> listener.onCardSwipe(swipe));
    }

    @Override
    public void onResponse(byte[] response) {
    }

    @Override
    public void onDeviceEvent(TransactionResult result) {
    }

    @Override
    public void onConnected() {
        post(() -> listener.onSwiperConnected());
    }

    @Override
    public void onDisconnected() {
        readThread = null;
        post(() -> listener.onSwiperDisconnected());
    }

    // ---- the SDK's swiper API ----

    @Override
    public void cancelTransaction() {
        readThread = null;
    }

    @Override
    public void disconnect() {
        readThread = null;
        listener = null;
        reader.disconnect();
        reader.getController().closeSocket();
    }

    @Override
    public void setDebugEnabled(boolean enableDebug) {
    }

    @Override
    public void sendAmountConfirmationResult(boolean confirmed) {
    }

    @Override
    public void sendApplicationSelectionResult(Integer applicationIndex) {
    }

    @Override
    public void sendOnlineProcessingResult(boolean approved, String tlv, String arg2, String arg3, String arg4) {
    }
}
