/*
 * Connects an external card reader, driven through BBDeviceController, to the app's CCSwiper API
 * and turns its low-level callbacks into app-level events. The constructor gets the controller,
 * registers this object as its listener and turns on plug detection. A plug event configures audio
 * at most once, starts audio and reports the connection; after that, startReaders stores the
 * capture mode and starts a card check. Check-card results become either CardSwipeData or a
 * SwiperError. Every app-facing event is posted to the main looper and delivered only if its
 * listener is still set when it runs. Shared state is audioPlugged, captureMode, the two listeners
 * and the controller, which disconnect releases and sets to null.
 */
package app.bbpos.swiper;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bbpos.bbdevice.BBDeviceController;
import com.bbpos.bbdevice.CAPK;
import com.mirivo.consumersdk.swiper.core.listeners.CCSwiperListener;
import com.mirivo.consumersdk.swiper.core.terminals.CCSwiper;
import com.mirivo.consumersdk.swiper.core.terminals.CardSwipeData;
import com.mirivo.consumersdk.swiper.core.terminals.bbpos.configuration.AudioConfig;
import com.mirivo.consumersdk.swiper.core.terminals.bbpos.configuration.BbPosConversionHelper;
import com.mirivo.consumersdk.swiper.enums.BatteryState;
import com.mirivo.consumersdk.swiper.enums.SwiperCaptureMode;
import com.mirivo.consumersdk.swiper.enums.SwiperError;
import com.mirivo.consumersdk.utils.LogHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Manages detecting the external BbPos card reader and retrieving card details from it.
 */
public final class BbPosSwiperController implements CCSwiper, BBDeviceController.BBDeviceControllerListener {

    /**
     * Tag passed to every LogHelper.write call and to the Log.d call in onDeviceHere.
     */
    public static final String LOG_TAG = "c.e.a.b.a.a.a.a";

    // constants
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());

    /**
     * The audio device was plugged or not
     */
    public boolean audioPlugged;

    // members
    public SwiperCaptureMode captureMode;
    /**
     * Secondary listener for connection and device-here events; it stays null until
     * setStateListener is called, and each posted runnable checks it when it runs, not when it is
     * posted.
     */
    public SwiperStateListener stateListener;
    /**
     * Primary receiver of card, error, battery, timeout and connection events; the constructor
     * sets it and disconnect clears it, so runnables still queued after disconnect find null and
     * do nothing.
     */
    public CCSwiperListener listener;
    /**
     * Bound to the main looper, so every listener callback below runs on the main thread whatever
     * thread calls the notify methods.
     */
    public Handler mainHandler;
    /**
     * Set in the constructor and set to null by disconnect; most methods check for null, but
     * onRequestTerminalTime uses it directly and configureAudio relies on its caller in
     * onAudioDevicePlugged having checked it.
     */
    public BBDeviceController bbDeviceController;

    /**
     * @param context
     * @param listener
     */
    public BbPosSwiperController(@NonNull final Context context, @NonNull final CCSwiperListener listener) {
        // In a new instance the controller field is always null at the check below, so that block
        // always runs.
        LogHelper.write(LOG_TAG, "[BBSwiperController]");
        this.listener = listener;
        // main thread handler
        mainHandler = new Handler(Looper.getMainLooper());
        // controller
        if (null == bbDeviceController) {
            //  Instantiate the BBDeviceController instance.
            bbDeviceController = BBDeviceController.getInstance(context, this);
            // Turns on plug detection; the class relies on onAudioDevicePlugged to set
            // audioPlugged, which startReaders requires before it will check for a card.
            bbDeviceController.setDetectAudioDevicePlugged(true);
            // info
            LogHelper.write(LOG_TAG, "[BBSwiper init ]::[BBDevice Api Version]::[" + BBDeviceController.getApiVersion() + "]");
        }
    }

    /**
     * @param stateListener
     */
    public void setStateListener(final SwiperStateListener stateListener) {
        // A listener set late still learns the present state: the current plug state from the
        // controller is posted right away, and the runnable reads this field when it runs.
        this.stateListener = stateListener;
        // notify the current connection state
        if (bbDeviceController != null) {
            notifyConnectionChanged(bbDeviceController.isAudioDevicePlugged());
        }
    }

    //init audio settings for the device on which the app launches
    public final void configureAudio() {
        // Looks up a per-model audio setting by Build.MODEL; TextUtils.isEmpty treats both null
        // and "" as no setting, and then the controller's audio config is left unchanged.
        String autoConfigString = AudioConfig.getConfigurationByDevice(android.os.Build.MODEL);
        LogHelper.write(LOG_TAG, "[Model]::" + android.os.Build.MODEL);

        if (!TextUtils.isEmpty(autoConfigString)) {
            LogHelper.write(LOG_TAG, "[Audio Auto Config used for this device]::[" + Build.MODEL + "]");
            bbDeviceController.setAudioAutoConfig(autoConfigString);
        }

        // The flag is set even when no model setting was found, so later plug events see it
        // through isDeviceAudioConfigurationChecked and skip this lookup.
        AudioConfig.setDeviceAudioConfigurationChecked(true);
    }

    /**
     * Start waiting for a debit or credit card to be swiped
     */
    public final void checkCard() {
        LogHelper.write(LOG_TAG, "[checkCard]");
        // captureMode is whatever startReaders stored last; the helper converts it to the SDK's
        // CheckCardMode.
        BBDeviceController.CheckCardMode checkCardMode = BbPosConversionHelper.getCorrespondingCheckCardMode(captureMode);
        Hashtable<String, Object> checkCardTable = new Hashtable<>();
        // The table is keyed by the names the controller's checkCard reads, and the timeout value
        // is passed as the string "120".
        checkCardTable.put("checkCardMode", checkCardMode);
        checkCardTable.put("checkCardTimeout", "120");

        // After disconnect the controller is null, so this does nothing and no error is posted.
        if (null != bbDeviceController) {
            bbDeviceController.checkCard(checkCardTable);
        }
    }

    @Override
    public void disconnect() {
        // Order matters: stopSwiper checks the same field, so audio must be stopped before the
        // controller is set to null; a second call finds null and does nothing.
        LogHelper.write(LOG_TAG, "[releaseSwiper]");
        if (null != bbDeviceController) {
            stopSwiper(); // stop audio
            // Only the primary listener is cleared below; stateListener stays set, and mainHandler
            // still runs any runnables already queued.
            bbDeviceController.releaseBBDeviceController();
            bbDeviceController = null;
            // cleanup listener
            listener = null;
        }
    }

    /**
     * Returns the underlying device controller.
     *
     * @return
     */
    public BBDeviceController getBbDeviceController() {
        // Returns null once disconnect has run.
        return bbDeviceController;
    }

    /**
     * Posts the battery state to the listener.
     *
     * @param batteryState
     */
    public final void notifyBatteryState(final BatteryState batteryState) {
        // Each notify method follows this pattern: post to the main thread, then check the
        // listener at run time, so a disconnect between the post and the run drops the event.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBatteryState(batteryState);
                }
            }
        });
    }

    /**
     * Posts an error to the listener.
     */
    public final void notifyError(final SwiperError error, final String errorMessage) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(error, errorMessage);
                }
            }
        });
    }

    /**
     * Callback invoked when a card is successfully swiped through the external device.
     *
     * @param cardSwipeData
     */
    public final void notifyCardSwipe(final CardSwipeData cardSwipeData) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCardSwipe(cardSwipeData);
                }
            }
        });
    }

    /**
     * Callback invoked when the device is connected
     */
    public final void notifyConnected() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSwiperConnected();
                }
            }
        });
    }

    /**
     * Callback invoked when the device is disconnected
     */
    public final void notifyDisconnected() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSwiperDisconnected();
                }
            }
        });
    }

    /**
     * Callback invoked when the device is ready for a swipe.
     */
    public final void notifyReadyForCard() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSwiperReadyForCard();
                }
            }
        });
    }

    /**
     * Callback invoked when a swipe timeout occurs.
     */
    public final void notifyTimeout() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTimeout();
                }
            }
        });
    }

    /**
     * Callback invoked when the SDK has detected that a device is likely to be here
     *
     * @param deviceHere
     */
    public final void notifyDeviceHere(final boolean deviceHere) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    // Goes to stateListener, not the primary listener, which onDeviceHere notifies
                    // separately.
                    stateListener.onDeviceHere2(deviceHere);
                }
            }
        });
    }

    /**
     * Maps the boolean to one of stateListener's two callbacks: true gives onSwiperConnected and
     * false gives onSwiperDisconnected.
     */
    public final void notifyConnectionChanged(final boolean connectState) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    if (connectState)
                        stateListener.onSwiperConnected();
                    else
                        stateListener.onSwiperDisconnected();

                }
            }
        });
    }

    /**
     * Turns the decoded magnetic-stripe table into CardSwipeData through the conversion helper and
     * posts it to the primary listener.
     */
    public final void handleCardData(Hashtable<String, String> decodeData) {
        LogHelper.write(LOG_TAG, decodeData);
        // post to UI:
        notifyCardSwipe(BbPosConversionHelper.convertBbPosCardData(decodeData));
    }

    /**
     * Callback invoked when the audio device is plugged.
     */
    @Override
    public void onAudioDevicePlugged() {
        // The audioPlugged guard makes repeated plug events harmless: only the first one after an
        // unplug configures, starts audio and notifies.
        LogHelper.write(LOG_TAG, "[onDevicePlugged]");
        // notification to listener
        if (!audioPlugged) {
            audioPlugged = true;
            // configure audio
            if (!AudioConfig.isDeviceAudioConfigurationChecked() && bbDeviceController != null) {
                // Configuration runs before startSwiper, so the model setting is applied before
                // audio starts; the null check matters because configureAudio does not check the
                // controller itself.
                configureAudio();
            }
            // start audio
            startSwiper();
            // notify
            notifyConnectionChanged(true);
        }
    }

    /**
     * Callback invoked when the audio device is removed.
     */
    @Override
    public void onAudioDeviceUnplugged() {
        // This only acts if a plug was recorded; it resets audioPlugged so startReaders will
        // report NOT_CONNECTED, and it tells both listeners, but it does not stop audio, which
        // only disconnect does.
        LogHelper.write(LOG_TAG, "[onDeviceUnplugged]");
        // notification to listener
        if (audioPlugged) {
            audioPlugged = false;
            // notify
            notifyDisconnected();
            // notify
            notifyConnectionChanged(false);
        }
    }

    /**
     * Callback invoked when the battery is low.
     *
     * @param batteryStatus
     */
    @Override
    public void onBatteryLow(BBDeviceController.BatteryStatus batteryStatus) {
        // The primary listener receives this event as a BatteryState.
        LogHelper.write(LOG_TAG, "[onBatteryLow]::[" + batteryStatus + "]");
        // Converts by ordinal, which requires BatteryState to declare at least as many constants
        // as BatteryStatus and in the same order; for example, a status with ordinal 1 becomes
        // BatteryState.values()[1].
        notifyBatteryState(BatteryState.values()[batteryStatus.ordinal()]);
    }

    /**
     * Callback invoked when the SDK has detected that a device is likely to be here
     *
     * @param deviceHere
     */
    @Override
    public void onDeviceHere(boolean deviceHere) {
        // Tells both listeners: the primary one gets connected or disconnected below, then
        // stateListener gets the raw flag, in posting order.
        Log.d(LOG_TAG, "[onDeviceHere]::[" + deviceHere + "]");
        // This changes neither audioPlugged nor the audio state; it only forwards the SDK's
        // presence guess.
        if (deviceHere)
            // just here:
            notifyConnected();
        else
            // not here:
            notifyDisconnected();
        // listener
        notifyDeviceHere(deviceHere);
    }

    /**
     * Callback to report error responses from calls on the BbDeviceController
     *
     * @param error        report error as facet of BBDeviceController.Error
     * @param errorMessage string providing human readable text for the error
     */
    @Override
    public void onError(final BBDeviceController.Error error, final String errorMessage) {
        // The message is passed unchanged to the listener; only the enum is mapped.
        LogHelper.write(LOG_TAG, "[onError]::[" + error + "]::[" + errorMessage + "]");
        // Any Error constant not listed below stays UNKNOWN.
        SwiperError swipError = SwiperError.UNKNOWN;
        // Switching on an enum needs a non-null error, or Java throws NullPointerException;
        // several SDK errors share one SwiperError, so listeners cannot tell them apart, for
        // example TIMEOUT and CRC_ERROR both become COMMUNICATION_ERROR.
        switch (error) {
            // A Bluetooth permission failure is reported the same way as missing Bluetooth
            // support.
            case BLUETOOTH_PERMISSION_DENIED:
                swipError = SwiperError.BT_NOT_SUPPORTED;
                break;
            case CHANNEL_BUFFER_FULL:
                swipError = SwiperError.COMMUNICATION_ERROR;
                break;
            case BTV4_NOT_SUPPORTED:
                swipError = SwiperError.BT_NOT_SUPPORTED;
                break;
            // An audio start failure is reported as a processing error, not as a connection error.
            case FAIL_TO_START_AUDIO:
                swipError = SwiperError.ERROR_PROCESSING;
                break;
            case FAIL_TO_START_BT:
                swipError = SwiperError.BT_NOT_SUPPORTED;
                break;
            case FAIL_TO_START_SERIAL:
                swipError = SwiperError.COMMUNICATION_ERROR;
                break;
            case USB_DEVICE_NOT_FOUND:
                swipError = SwiperError.USB_NOT_SUPPORTED;
                break;
            case USB_DEVICE_PERMISSION_DENIED:
                swipError = SwiperError.USB_NOT_SUPPORTED;
                break;
            case USB_NOT_SUPPORTED:
                swipError = SwiperError.USB_NOT_SUPPORTED;
                break;
            case VOLUME_WARNING_NOT_ACCEPTED:
                swipError = SwiperError.WARNING_VOLUME_NOT_ACCEPTED;
                break;
            case DEVICE_BUSY:
                swipError = SwiperError.DEVICE_BUSY;
                break;
            case INPUT_OUT_OF_RANGE:
                swipError = SwiperError.INVALID_INPUT_DATA;
                break;
            case INPUT_INVALID:
                swipError = SwiperError.INVALID_INPUT_DATA;
                break;
            case INPUT_INVALID_FORMAT:
                swipError = SwiperError.INVALID_INPUT_DATA;
                break;
            case UNKNOWN:
                swipError = SwiperError.UNKNOWN;
                break;
            case CMD_NOT_AVAILABLE:
                swipError = SwiperError.COMMAND_NOT_AVAILABLE;
                break;
            // A link timeout is a communication error, which is not the same as
            // CARD_READ_TIME_OUT, used when no card is presented.
            case TIMEOUT:
                swipError = SwiperError.COMMUNICATION_ERROR;
                break;
            case CASHBACK_NOT_SUPPORTED:
                swipError = SwiperError.CASH_BACK_NOT_SUPPORTED;
                break;
            case CRC_ERROR:
                swipError = SwiperError.COMMUNICATION_ERROR;
                break;
            case COMM_ERROR:
                swipError = SwiperError.COMMUNICATION_ERROR;
                break;
            // This case and COMM_LINK_UNINITIALIZED both map to ERROR_PROCESSING.
            case INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE:
                swipError = SwiperError.ERROR_PROCESSING;
                break;
            case COMM_LINK_UNINITIALIZED:
                swipError = SwiperError.ERROR_PROCESSING;
                break;
        }
        // send to listener
        notifyError(swipError, errorMessage);
    }

    /**
     * No audio device is detected.
     */
    @Override
    public void onNoAudioDeviceDetected() {
        // notification to listener
        notifyDisconnected();
        // Only the primary listener is told; audioPlugged and stateListener are left unchanged.
        LogHelper.write(LOG_TAG, "[onNoAudioDeviceDetected]");
    }

    /**
     * Logs the requested PIN entry source.
     *
     * @param entrySource
     */
    @Override
    public void onRequestPinEntry(BBDeviceController.PinEntrySource entrySource) {
        // The PIN request is only logged, and nothing is sent back to the reader.
        LogHelper.write(LOG_TAG, "[onRequestPinEntry]::[" + entrySource.toString() + "]");
    }

    /**
     * Sends the current time when the reader requests the terminal time.
     */
    @Override
    public void onRequestTerminalTime() {
        // Replies with local time as twelve digits, in the order year (two digits), month, day,
        // hour, minute and second, as DATE_FORMAT sets out.
        bbDeviceController.sendTerminalTime(DATE_FORMAT.format(Calendar.getInstance().getTime()));
    }

    /**
     * Cancel Check card result
     *
     * @param cancelResult
     */
    @Override
    public void onReturnCancelCheckCardResult(boolean cancelResult) {
        // The result is only logged; no listener hears about it.
        LogHelper.write(LOG_TAG, "[onReturnCancelCheckCardResult]::[" + cancelResult + "]");
    }

    /**
     * call check card result
     *
     * @param responseType
     * @param decodeData
     */
    @Override
    public void onReturnCheckCardResult(BBDeviceController.CheckCardResult responseType, Hashtable<String, String> decodeData) {
        // Only MSR produces card data; every other listed result becomes an error with a null
        // message, and any result not listed is only logged.
        LogHelper.write(LOG_TAG, "[onReturnCheckCardResult]::[" + responseType.toString() + "]");
        switch (responseType) {
            // A bad swipe and a magnetic head failure both report BAD_READ.
            case BAD_SWIPE: {
                // error
                notifyError(SwiperError.BAD_READ, null);
                break;
            }
            case MAG_HEAD_FAIL:
                notifyError(SwiperError.BAD_READ, null);
                break;
            case MSR:
                // A magnetic-stripe read: the decoded table goes to handleCardData, which posts
                // onCardSwipe.
                handleCardData(decodeData);
                break;
            // NOT_ICC, USE_ICC_CARD and INSERTED_CARD all give EMV_CARD_NOT_SUPPORTED.
            case NOT_ICC:
                // error
                notifyError(SwiperError.EMV_CARD_NOT_SUPPORTED, null);
                break;
            // A tapped card is reported as unsupported, not read.
            case TAP_CARD_DETECTED:
                notifyError(SwiperError.CONTACTLESS_NOT_SUPPORTED, null);
                break;
            case USE_ICC_CARD:
                // error
                notifyError(SwiperError.EMV_CARD_NOT_SUPPORTED, null);
                break;
            case INSERTED_CARD:
                // error
                notifyError(SwiperError.EMV_CARD_NOT_SUPPORTED, null);
                break;
            case NO_CARD:
                // Two events are posted in this order, and the Handler runs them first in, first
                // out, so the listener gets onTimeout before onError with CARD_READ_TIME_OUT.
                notifyTimeout();
                // error
                notifyError(SwiperError.CARD_READ_TIME_OUT, null);
                break;
        }
    }

    /**
     * Logs the device information returned by the reader.
     *
     * @param deviceInfo
     */
    @Override
    public void onReturnDeviceInfo(Hashtable<String, String> deviceInfo) {
        // Device info is only logged.
        LogHelper.write(LOG_TAG, "[onReturnDeviceInfo]::[" + deviceInfo + "]");
    }

    /**
     * Triggered when a PIN entry process has been completed.
     *
     * @param pinEntryResult
     * @param decodeData
     */
    @Override
    public void onReturnPinEntryResult(BBDeviceController.PinEntryResult pinEntryResult, Hashtable<String, String> decodeData) {
        // The PIN entry result is only logged, and decodeData is not used.
        LogHelper.write(LOG_TAG, "[onReturnPinEntryResult]::[" + pinEntryResult.toString() + "]");
    }

    /**
     * Triggered when the reader waits for a card; swipe and insert modes notify readiness.
     *
     * @param checkCardMode
     */
    @Override
    public void onWaitingForCard(BBDeviceController.CheckCardMode checkCardMode) {
        LogHelper.write(LOG_TAG, "[onWaitingForCard]::[" + checkCardMode.toString() + "]");
        // Only INSERT, SWIPE_OR_INSERT and SWIPE lead to onSwiperReadyForCard; any other mode is
        // only logged.
        switch (checkCardMode) {
            case INSERT:
            case SWIPE_OR_INSERT:
            case SWIPE: {
                notifyReadyForCard();
                break;
            }
        }
    }

    /**
     * Start audio processing and notify the connection
     */
    public final void startSwiper() {
        LogHelper.write(LOG_TAG, "[startSwiper]::[Start audio]");
        // notifyConnected below is posted even when the controller is null and audio was not
        // started.
        if (null != bbDeviceController)
            bbDeviceController.startAudio();
        notifyConnected();
    }

    /**
     * Stop audio processing
     */
    public final void stopSwiper() {
        LogHelper.write(LOG_TAG, "[stopSwiper]::[Stop audio]");
        // Only stops audio; the controller stays alive until disconnect releases it.
        if (null != bbDeviceController)
            bbDeviceController.stopAudio();
    }

    // ---------------------- CCSwiper Implementation ----------------------

    @Override
    public void setDebugEnabled(boolean enableDebug) {
        // A static SDK call, so it changes debug logging for the controller class, not just for
        // this instance.
        BBDeviceController.setDebugLogEnabled(enableDebug);
    }

    @Override
    public void startReaders(SwiperCaptureMode captureMode) {
        // The mode is stored before the plug check, so it is kept even when NOT_CONNECTED is
        // reported; a later plug event does not start a check on its own, so the caller must call
        // startReaders again.
        this.captureMode = captureMode;
        LogHelper.write(LOG_TAG, "[startReaders]");
        // audioPlugged is true only between an onAudioDevicePlugged and the next
        // onAudioDeviceUnplugged.
        if (!audioPlugged) {
            // not connected
            LogHelper.write(LOG_TAG, "[startReaders]::[" + SwiperError.NOT_CONNECTED + "]");
            notifyError(SwiperError.NOT_CONNECTED, null);
        } else {
            checkCard();
        }
    }

    @Override
    public void cancelTransaction() {

    }

    /**
     * Interface used to listen for SWIPER events;  The application should use this listener
     * api to communicate its events.
     */
    public interface SwiperStateListener {
        /**
         * Runs on the main thread when notifyConnectionChanged(true) runs, from a plug event or
         * from setStateListener.
         */
        void onSwiperConnected();

        /**
         * Runs on the main thread after an unplug event, or from setStateListener when no device
         * is plugged.
         */
        void onSwiperDisconnected();

        /**
         * Receives the flag from each onDeviceHere callback, after the primary listener has been
         * notified.
         */
        void onDeviceHere2(boolean deviceHere);
    }

    /**
     * This and the following SDK callbacks have empty bodies, so those events reach neither
     * listener.
     */
    @Override
    public void onDeviceDisplayingPrompt() {

    }

    @Override
    public void onRequestPrintData(int index, boolean isUAREnabled) {

    }

    /**
     * @param tlv
     */
    @Override
    public void onRequestOnlineProcess(String tlv) {

    }

    @Override
    public void onEnterStandbyMode() {

    }

    /**
     * @param result
     */
    @Override
    public void onReturnTransactionResult(BBDeviceController.TransactionResult result) {

    }

    @Override
    public void onReturnReversalData(String s) {

    }

    @Override
    public void sendAmountConfirmationResult(boolean b) {

    }

    @Override
    public void sendApplicationSelectionResult(Integer integer) {

    }

    @Override
    public void sendOnlineProcessingResult(boolean arg0, String arg1, String arg2, String arg3, String arg4) {

    }

    /**
     * @param s
     */
    @Override
    public void onReturnBatchData(String s) {

    }

    /**
     * @param b
     * @param s
     */
    @Override
    public void onReturnEmvCardDataResult(boolean b, String s) {

    }

    /**
     * Return the nfc data exchange results
     *
     * @param b
     * @param s
     */
    @Override
    public void onReturnNfcDataExchangeResult(boolean b, Hashtable<String, String> s) {

    }

    /**
     * @param b
     * @param a1
     */
    @Override
    public void onReturnNfcDetectCardResult(BBDeviceController.NfcDetectCardResult b, Hashtable<String, Object> a1) {

    }

    @Override
    public void onPowerDown() {

    }

    /**
     * @param result
     */
    @Override
    public void onReturnEmvReport(String result) {

    }

    @Override
    public void onReturnEmvReportList(Hashtable<String, String> hashtable) {

    }

    @Override
    public void onReturnPowerOffIccResult(boolean b) {

    }

    /**
     * Chip power-on, power-off and APDU results are dropped, in line with chip cards being
     * reported as unsupported in onReturnCheckCardResult.
     */
    @Override
    public void onReturnPowerOnIccResult(boolean b, String s, String i1, int i) {

    }

    @Override
    public void onReturnApduResult(boolean b, Hashtable<String, Object> s) {

    }

    @Override
    public void onPowerButtonPressed() {

    }

    /**
     * Barcode has been returned.
     *
     * @param barcode
     */
    @Override
    public void onReturnBarcode(String barcode) {

    }

    @Override
    public void onBarcodeReaderDisconnected() {

    }

    @Override
    public void onBarcodeReaderConnected() {

    }

    @Override
    public void onPrintDataCancelled() {

    }

    @Override
    public void onPrintDataEnd() {

    }

    @Override
    public void onDeviceReset() {

    }

    //UART
    @Override
    public void onSerialConnected() {
        // ignore
    }

    @Override
    public void onSerialDisconnected() {
        // ignore
    }

    @Override
    public void onRequestSetAmount() {

    }

    @Override
    public void onUsbConnected() {

    }

    @Override
    public void onUsbDisconnected() {

    }

    //PIN ENTRY
    @Override
    public void onRequestKeypadResponse() {

    }

    //EMV EVENTS
    @Override
    public void onRequestStartEmv() {

    }

    /**
     * Bluetooth scan and connection events are dropped; this class reports a connection only
     * through the audio plug and onDeviceHere paths.
     */
    @Override
    public void onBTReturnScanResults(List<BluetoothDevice> btDeviceList) {

    }

    @Override
    public void onBTDisconnected() {

    }

    @Override
    public void onBTConnected(BluetoothDevice bluetoothDevice) {

    }

    @Override
    public void onBTScanTimeout() {

    }

    @Override
    public void onBTScanStopped() {

    }

    /**
     * Audio auto-config progress, errors and completion are ignored; configureAudio only sets a
     * stored setting string through setAudioAutoConfig.
     */
    @Override
    public void onAudioAutoConfigProgressUpdate(double v) {

    }

    @Override
    public void onAudioAutoConfigError(BBDeviceController.AudioAutoConfigError error) {

    }

    @Override
    public void onAudioAutoConfigCompleted(boolean b, String s) {

    }

    /**
     * @param terminalSettingStatus
     */
    @Override
    public void onReturnUpdateTerminalSettingResult(BBDeviceController.TerminalSettingStatus terminalSettingStatus) {

    }

    /**
     * Returns the result of a VAS query
     *
     * @param vasResult
     * @param b
     */
    @Override
    public void onReturnVasResult(BBDeviceController.VASResult vasResult, Hashtable<String, Object> b) {

    }

    /**
     * @param b
     * @param s
     */
    @Override
    public void onReturnEncryptDataResult(boolean b, Hashtable<String, String> s) {

    }

    @Override
    public void onReturnEncryptPinResult(boolean b, Hashtable<String, String> hashtable) {

    }

    /**
     * @param b
     * @param hashtable
     */
    @Override
    public void onReturnInjectSessionKeyResult(boolean b, Hashtable<String, String> hashtable) {

    }

    //Audio Tones
    @Override
    public void onRequestProduceAudioTone(BBDeviceController.ContactlessStatusTone contactlessStatusTone) {

    }

    @Override
    public void onReturnAmount(Hashtable<String, String> s) {

    }

    @Override
    public void onReturnAmountConfirmResult(boolean b) {

    }

    @Override
    public void onReturnEmvCardNumber(boolean b, String s) {

    }

    @Override
    public void onWaitingReprintOrPrintNext() {

    }

    //Led/beep/buzzer
    @Override
    public void onRequestDisplayLEDIndicator(BBDeviceController.ContactlessStatus contactlessStatus) {

    }

    @Override
    public void onReturnControlLEDResult(boolean b, String s) {

    }

    @Override
    public void onRequestDisplayAsterisk(int i) {

    }

    @Override
    public void onRequestClearDisplay() {

    }

    @Override
    public void onRequestDisplayText(BBDeviceController.DisplayText displayText) {

    }

    @Override
    public void onReturnDisplayPromptResult(BBDeviceController.DisplayPromptResult displayPromptResult) {

    }

    @Override
    public void onReturnEnableAccountSelectionResult(boolean b) {

    }

    @Override
    public void onReturnDisableAccountSelectionResult(boolean b) {

    }

    //ACCOUNT SELECTION//INPUT AMOUNT
    @Override
    public void onReturnEnableInputAmountResult(boolean b) {

    }

    @Override
    public void onReturnDisableInputAmountResult(boolean b) {

    }

    @Override
    public void onReturnRemoveCAPKResult(boolean b) {

    }

    /**
     * CAPK list and detail results are dropped, so they reach neither listener.
     */
    @Override
    public void onReturnCAPKList(List<CAPK> list) {

    }

    @Override
    public void onReturnAccountSelectionResult(BBDeviceController.AccountSelectionResult accountSelectionResult, int i) {

    }

    @Override
    public void onReturnPhoneNumber(BBDeviceController.PhoneEntryResult phoneEntryResult, String s) {

    }

    @Override
    public void onReturnCAPKLocation(String s) {

    }

    @Override
    public void onReturnReadTerminalSettingResult(Hashtable<String, Object> terminalSettings) {

    }

    @Override
    public void onReturnReadAIDResult(Hashtable<String, Object> hashtable) {

    }

    @Override
    public void onRequestFinalConfirm() {

    }

    /**
     * @param list
     */
    @Override
    public void onRequestSelectApplication(ArrayList<String> list) {

    }

    @Override
    public void onReturnCAPKDetail(CAPK i) {

    }

    @Override
    public void onReturnUpdateCAPKResult(boolean b) {

    }

    @Override
    public void onReturnUpdateAIDResult(Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable) {

    }

    @Override
    public void onReturnReadGprsSettingsResult(boolean b, Hashtable<String, Object> hashtable) {

    }

    @Override
    public void onReturnUpdateGprsSettingsResult(boolean b, Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable) {

    }

    @Override
    public void onReturnReadWiFiSettingsResult(boolean b, Hashtable<String, Object> hashtable) {

    }

    @Override
    public void onReturnUpdateWiFiSettingsResult(boolean b, Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable) {

    }

    @Override
    public void onReturnPrintResult(BBDeviceController.PrintResult result) {

    }

    /**
     * Session errors are dropped and do not go through the error mapping in onError.
     */
    @Override
    public void onSessionError(BBDeviceController.SessionError error, String s) {

    }

    @Override
    public void onSessionInitialized() {

    }
}
