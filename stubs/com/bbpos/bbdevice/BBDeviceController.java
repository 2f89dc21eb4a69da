// Stand-in for the BBPOS reader SDK's public controller (com.bbpos.bbdevice.BBDeviceController):
// the real SDK and its audio-jack reader can't be had here. It hands the project's swiper code's
// requests to the SDK's device layer (f_2, whose commands run through the project's app/bridge
// and app/emv) and passes that layer's events to the listener the code registers. There is no
// hardware: a test or a demo plays the reader with plugAudioReader / unplugAudioReader and
// presents a card with swipeCard / presentCard, which the reader answers with its raw frames.
package com.bbpos.bbdevice;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class BBDeviceController {
    /**
     * True while a serial or USB link to a reader is up; cleared by the project's adapter when
     * that link goes away.
     */
    public static boolean bbb009 = false;
    /**
     * The reader the serial or USB link is bound to; null while there is none.
     */
    public static Object bbb008 = null;

    public static BBDeviceController instance;
    public static boolean debugLogEnabled = false;
    /**
     * Whether the stand-in audio-jack reader is plugged in. Shared by every controller, as the jack
     * is.
     */
    public static boolean audioReaderPlugged = false;

    public final Context context;
    public BBDeviceControllerListener listener;
    public ConnectionModeInternal connectionMode = ConnectionModeInternal.NONE;
    public boolean detectAudioDevicePlugged = false;
    public String audioAutoConfig;
    public String terminalTime;
    /**
     * Whether the stand-in reader was asked for a card (the card check command 122 came in over
     * the jack) and is still waiting for one.
     */
    public static boolean waitingForCard = false;
    public TransactionResult lastTransactionResult;
    public String lastStatusMessage;

    /** The SDK's device layer, whose events come back through the project's adapter. */
    public final com.bbpos.bbdevice001.f_2 device;

    public BBDeviceController(Context context, BBDeviceControllerListener listener) {
        this.context = context;
        this.listener = listener;
        this.device = new com.bbpos.bbdevice001.f_2(context, new app.device.bridge.DeviceControllerAdapter(this));
        if (audioReaderPlugged) {
            announceJack(context);
        }
    }

    /** The phone tells the apps of a plug or an unplug of the jack, as it does of a headset with a microphone. */
    private static void announceJack(Context context) {
        context.sendStickyBroadcast(new android.content.Intent(android.content.Intent.ACTION_HEADSET_PLUG)
                .putExtra("state", audioReaderPlugged ? 1 : 0).putExtra("microphone", 1));
    }

    /**
     * One controller per process: a second call hands back the same controller with the new
     * listener.
     */
    public static synchronized BBDeviceController getInstance(Context context, BBDeviceControllerListener listener) {
        if (instance == null) {
            instance = new BBDeviceController(context, listener);
        } else {
            instance.listener = listener;
        }
        return instance;
    }

    public static String getApiVersion() {
        return "stand-in";
    }

    public static void setDebugLogEnabled(boolean enabled) {
        debugLogEnabled = enabled;
    }

    // ---- stand-in reader: what a person does with the device ----

    /**
     * Plugs the stand-in reader into the audio jack; a controller that watches the jack is told.
     */
    public static void plugAudioReader() {
        audioReaderPlugged = true;
        if (instance != null) {
            announceJack(instance.context);
        }
        if (instance != null && instance.detectAudioDevicePlugged && instance.listener != null) {
            instance.listener.onAudioDevicePlugged();
        }
    }

    public static void unplugAudioReader() {
        audioReaderPlugged = false;
        waitingForCard = false;
        if (instance != null) {
            announceJack(instance.context);
            if (instance.connectionMode == ConnectionModeInternal.AUDIO) {
                instance.connectionMode = ConnectionModeInternal.NONE;
            }
            if (instance.detectAudioDevicePlugged && instance.listener != null) {
                instance.listener.onAudioDeviceUnplugged();
            }
        }
    }

    /**
     * Swipes a card through the stand-in reader: its track 2 (plain, as "PAN=YYMM..."; the reader's
     * data key is not in the tree, so nothing is encrypted) goes to the controller as the reader's
     * card check reply. A reader that was not asked for a card ignores the swipe. Returns whether
     * the swipe was taken.
     */
    public static boolean swipeCard(String track2) {
        String pan = track2.substring(0, track2.indexOf('='));
        String expiry = track2.substring(track2.indexOf('=') + 1, track2.indexOf('=') + 5);
        // format 0x46: PAN length, PAN (BCD, F-padded), expiry YYMM, KSN (none), track 2 and
        // track 3 lengths, track 2, track 3, random number
        byte[] data = new byte[182];
        data[0] = 0x46;
        data[1] = (byte) pan.length();
        StringBuilder panHex = new StringBuilder(pan);
        while (panHex.length() < 20) {
            panHex.append('F');
        }
        System.arraycopy(app.bridge.HexUtil.hexToBytes(panHex.toString()), 0, data, 2, 10);
        System.arraycopy(app.bridge.HexUtil.hexToBytes(expiry), 0, data, 12, 2);
        data[24] = (byte) track2.length();
        byte[] track = track2.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        System.arraycopy(track, 0, data, 26, track.length);
        return presentCard(CheckCardResult.MSR, data);
    }

    /**
     * Presents a card with the given read result (a bad swipe, a chip card...) to the card check
     * in progress, as the reader's reply (command 123: the result code, then the card's data).
     * After a bad read the reader goes on waiting for a card, so the next swipe is taken.
     */
    public static boolean presentCard(CheckCardResult result, byte[] cardData) {
        if (!waitingForCard || app.emv.EmvSwipeController.audioController == null) {
            return false;
        }
        byte code;
        switch (result) {
            case NO_CARD: code = 0; break;
            case INSERTED_CARD: code = 1; break;
            case NOT_ICC: code = 2; break;
            case BAD_SWIPE: code = 3; break;
            case MSR: code = 4; break;
            case MAG_HEAD_FAIL: code = 5; break;
            case USE_ICC_CARD: code = 9; break;
            default: return false;
        }
        waitingForCard = code == 3 || code == 5;
        byte[] payload = new byte[1 + (cardData == null ? 0 : cardData.length)];
        payload[0] = code;
        if (cardData != null) {
            System.arraycopy(cardData, 0, payload, 1, cardData.length);
        }
        app.emv.EmvSwipeController.audioController.receive(new app.emv.CommandData((byte) 123, payload).toBytes());
        return true;
    }

    /**
     * The reader hears one frame played into the jack and answers as the reader does: its
     * version to the controller's first question (command 80), and a card check (command 122) sets
     * it waiting for a card.
     */
    public static void hearFrame(byte[] frame) {
        app.emv.CommandData command = app.emv.CommandData.fromBytes(frame);
        if (!audioReaderPlugged || command == null) {
            return;
        }
        if (command.getCommand() == 80) {
            // the version reply: 0x50 0x01 and its check byte (their XOR)
            app.emv.EmvSwipeController.audioController.receive(new app.emv.CommandData((byte) 80, new byte[] {0x50, 0x01, 0x51}).toBytes());
        } else if (command.getCommand() == 122) {
            waitingForCard = true;
        }
    }

    // ---- public API ----

    public void setDetectAudioDevicePlugged(boolean detect) {
        detectAudioDevicePlugged = detect;
        // A reader already in the jack is reported as soon as the jack is watched.
        if (detect && audioReaderPlugged && listener != null) {
            listener.onAudioDevicePlugged();
        }
    }

    public boolean isAudioDevicePlugged() {
        return audioReaderPlugged;
    }

    public void setAudioAutoConfig(String config) {
        audioAutoConfig = config;
    }

    public void startAudio() {
        if (!audioReaderPlugged) {
            connectionMode = ConnectionModeInternal.NONE;
            if (listener != null) {
                listener.onNoAudioDeviceDetected();
            }
            return;
        }
        connectionMode = ConnectionModeInternal.AUDIO;
        device.startAudio();
    }

    public void stopAudio() {
        if (connectionMode == ConnectionModeInternal.AUDIO) {
            connectionMode = ConnectionModeInternal.NONE;
            device.stopAudio();
        }
        waitingForCard = false;
    }

    /**
     * Answers through onDeviceHere whether a reader is plugged in and started.
     */
    public void isDeviceHere() {
        if (listener != null) {
            listener.onDeviceHere(audioReaderPlugged && connectionMode == ConnectionModeInternal.AUDIO);
        }
    }

    /** The card check goes to the device layer, with the check mode in that layer's type. */
    public void checkCard(Hashtable<String, Object> params) {
        Object mode = params.get("checkCardMode");
        if (mode instanceof CheckCardMode) {
            params.put("checkCardMode", app.bridge.EnumConverter.convertCheckCardMode((CheckCardMode) mode));
        }
        device.checkCard(params);
    }

    public void cancelCheckCard() {
        device.cancelCheckCard();
    }

    public void sendTerminalTime(String time) {
        terminalTime = time;
    }

    public void releaseBBDeviceController() {
        stopAudio();
        connectionMode = ConnectionModeInternal.NONE;
        listener = null;
        if (instance == this) {
            instance = null;
        }
    }

    // ---- internal hooks the SDK's device layer calls (through the project's adapter) ----

    public void aaa000(ConnectionModeInternal mode) {
        connectionMode = mode;
    }

    /**
     * The link went away: nothing is waiting for a card any more.
     */
    public void aaa004() {
        waitingForCard = false;
    }

    public void aaa000(TransactionResult result, Hashtable<String, String> data) {
        lastTransactionResult = result;
        if (listener != null) {
            listener.onReturnTransactionResult(result);
        }
    }

    /**
     * A card check that ended with an error message: the message is handed on in the result data.
     */
    public void aaa000(CheckCardResult result, String errorMessage) {
        Hashtable<String, String> data = new Hashtable<>();
        if (errorMessage != null) {
            data.put("errorMessage", errorMessage);
        }
        if (listener != null) {
            listener.onReturnCheckCardResult(result, data);
        }
    }

    /** A Bluetooth (v2) reader connected. */
    public void aaa000(BluetoothDevice device) {
        bluetoothConnected(device);
    }

    /** A Bluetooth LE (v4) reader connected. */
    public void aaa001(BluetoothDevice device) {
        bluetoothConnected(device);
    }

    private void bluetoothConnected(BluetoothDevice device) {
        bbb008 = device;
        connectionMode = ConnectionModeInternal.BLUETOOTH;
        if (listener != null) {
            listener.onBTConnected(device);
        }
    }

    public void aaa000(TerminalSettingStatus status, String message) {
        lastStatusMessage = message;
        if (listener != null) {
            listener.onReturnUpdateTerminalSettingResult(status);
        }
    }

    /**
     * Device-layer notices that carry no meaning for the stand-in are kept here, in arrival
     * order, as "name:arguments".
     */
    public final List<String> internalEvents = new ArrayList<>();

    public void recordInternal(String name, Object... args) {
        StringBuilder sb = new StringBuilder(name).append(':');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            Object a = args[i];
            sb.append(a instanceof Object[] ? java.util.Arrays.toString((Object[]) a) : String.valueOf(a));
        }
        internalEvents.add(sb.toString());
    }

    public void aaa000(String[] values) {
        recordInternal("aaa000", (Object) values);
    }

    public void aaa001(String[] values) {
        recordInternal("aaa001", (Object) values);
    }

    public void aaa000(Hashtable<Integer, String> table) {
        recordInternal("aaa000", table);
    }

    public void aaa000(boolean success, String message) {
        recordInternal("aaa000", success, message);
    }

    public void aaa000(boolean success, Hashtable<String, String> data) {
        recordInternal("aaa000", success, data);
    }

    public void aaa001(boolean success, Hashtable<String, String> data) {
        recordInternal("aaa001", success, data);
    }

    public void aaa001(boolean flag) {
        recordInternal("aaa001", flag);
    }

    public void aaa002(boolean flag) {
        recordInternal("aaa002", flag);
    }

    public void aaa003(boolean flag) {
        recordInternal("aaa003", flag);
    }

    public void aaa005(String value) {
        recordInternal("aaa005", value);
    }

    public void aaa008(String value) {
        recordInternal("aaa008", value);
    }

    public void aaa016() {
        recordInternal("aaa016");
    }

    public void aaa021() {
        recordInternal("aaa021");
    }

    public void aaa026() {
        recordInternal("aaa026");
    }

    // ---- events handed on to the listener ----

    public void onAudioAutoConfigCompleted(boolean b, String s) {
        if (listener != null) {
            listener.onAudioAutoConfigCompleted(b, s);
        }
    }

    public void onAudioAutoConfigError(AudioAutoConfigError error) {
        if (listener != null) {
            listener.onAudioAutoConfigError(error);
        }
    }

    public void onAudioAutoConfigProgressUpdate(double v) {
        if (listener != null) {
            listener.onAudioAutoConfigProgressUpdate(v);
        }
    }

    public void onAudioDevicePlugged() {
        if (listener != null) {
            listener.onAudioDevicePlugged();
        }
    }

    public void onAudioDeviceUnplugged() {
        if (listener != null) {
            listener.onAudioDeviceUnplugged();
        }
    }

    public void onBTConnected(BluetoothDevice bluetoothDevice) {
        if (listener != null) {
            listener.onBTConnected(bluetoothDevice);
        }
    }

    public void onBTDisconnected() {
        if (listener != null) {
            listener.onBTDisconnected();
        }
    }

    public void onBTReturnScanResults(List<BluetoothDevice> btDeviceList) {
        if (listener != null) {
            listener.onBTReturnScanResults(btDeviceList);
        }
    }

    public void onBTScanStopped() {
        if (listener != null) {
            listener.onBTScanStopped();
        }
    }

    public void onBTScanTimeout() {
        if (listener != null) {
            listener.onBTScanTimeout();
        }
    }

    public void onBarcodeReaderConnected() {
        if (listener != null) {
            listener.onBarcodeReaderConnected();
        }
    }

    public void onBarcodeReaderDisconnected() {
        if (listener != null) {
            listener.onBarcodeReaderDisconnected();
        }
    }

    public void onBatteryLow(BatteryStatus batteryStatus) {
        if (listener != null) {
            listener.onBatteryLow(batteryStatus);
        }
    }

    public void onDeviceDisplayingPrompt() {
        if (listener != null) {
            listener.onDeviceDisplayingPrompt();
        }
    }

    public void onDeviceHere(boolean deviceHere) {
        if (listener != null) {
            listener.onDeviceHere(deviceHere);
        }
    }

    public void onDeviceReset() {
        if (listener != null) {
            listener.onDeviceReset();
        }
    }

    public void onEnterStandbyMode() {
        if (listener != null) {
            listener.onEnterStandbyMode();
        }
    }

    public void onError(Error error, String errorMessage) {
        if (listener != null) {
            listener.onError(error, errorMessage);
        }
    }

    public void onNoAudioDeviceDetected() {
        if (listener != null) {
            listener.onNoAudioDeviceDetected();
        }
    }

    public void onPowerButtonPressed() {
        if (listener != null) {
            listener.onPowerButtonPressed();
        }
    }

    public void onPowerDown() {
        if (listener != null) {
            listener.onPowerDown();
        }
    }

    public void onPrintDataCancelled() {
        if (listener != null) {
            listener.onPrintDataCancelled();
        }
    }

    public void onPrintDataEnd() {
        if (listener != null) {
            listener.onPrintDataEnd();
        }
    }

    public void onRequestClearDisplay() {
        if (listener != null) {
            listener.onRequestClearDisplay();
        }
    }

    public void onRequestDisplayAsterisk(int i) {
        if (listener != null) {
            listener.onRequestDisplayAsterisk(i);
        }
    }

    public void onRequestDisplayLEDIndicator(ContactlessStatus contactlessStatus) {
        if (listener != null) {
            listener.onRequestDisplayLEDIndicator(contactlessStatus);
        }
    }

    public void onRequestDisplayText(DisplayText displayText) {
        if (listener != null) {
            listener.onRequestDisplayText(displayText);
        }
    }

    public void onRequestFinalConfirm() {
        if (listener != null) {
            listener.onRequestFinalConfirm();
        }
    }

    public void onRequestKeypadResponse() {
        if (listener != null) {
            listener.onRequestKeypadResponse();
        }
    }

    public void onRequestOnlineProcess(String tlv) {
        if (listener != null) {
            listener.onRequestOnlineProcess(tlv);
        }
    }

    public void onRequestPinEntry(PinEntrySource entrySource) {
        if (listener != null) {
            listener.onRequestPinEntry(entrySource);
        }
    }

    public void onRequestPrintData(int index, boolean isUAREnabled) {
        if (listener != null) {
            listener.onRequestPrintData(index, isUAREnabled);
        }
    }

    public void onRequestProduceAudioTone(ContactlessStatusTone contactlessStatusTone) {
        if (listener != null) {
            listener.onRequestProduceAudioTone(contactlessStatusTone);
        }
    }

    public void onRequestSelectApplication(ArrayList<String> list) {
        if (listener != null) {
            listener.onRequestSelectApplication(list);
        }
    }

    public void onRequestSetAmount() {
        if (listener != null) {
            listener.onRequestSetAmount();
        }
    }

    public void onRequestStartEmv() {
        if (listener != null) {
            listener.onRequestStartEmv();
        }
    }

    public void onRequestTerminalTime() {
        if (listener != null) {
            listener.onRequestTerminalTime();
        }
    }

    public void onReturnAccountSelectionResult(AccountSelectionResult accountSelectionResult, int i) {
        if (listener != null) {
            listener.onReturnAccountSelectionResult(accountSelectionResult, i);
        }
    }

    public void onReturnAmount(Hashtable<String, String> s) {
        if (listener != null) {
            listener.onReturnAmount(s);
        }
    }

    public void onReturnAmountConfirmResult(boolean b) {
        if (listener != null) {
            listener.onReturnAmountConfirmResult(b);
        }
    }

    public void onReturnApduResult(boolean b, Hashtable<String, Object> s) {
        if (listener != null) {
            listener.onReturnApduResult(b, s);
        }
    }

    public void onReturnBarcode(String barcode) {
        if (listener != null) {
            listener.onReturnBarcode(barcode);
        }
    }

    public void onReturnBatchData(String s) {
        if (listener != null) {
            listener.onReturnBatchData(s);
        }
    }

    public void onReturnCAPKDetail(CAPK i) {
        if (listener != null) {
            listener.onReturnCAPKDetail(i);
        }
    }

    public void onReturnCAPKList(List<CAPK> list) {
        if (listener != null) {
            listener.onReturnCAPKList(list);
        }
    }

    public void onReturnCAPKLocation(String s) {
        if (listener != null) {
            listener.onReturnCAPKLocation(s);
        }
    }

    public void onReturnCancelCheckCardResult(boolean cancelResult) {
        if (listener != null) {
            listener.onReturnCancelCheckCardResult(cancelResult);
        }
    }

    public void onReturnCheckCardResult(CheckCardResult responseType, Hashtable<String, String> decodeData) {
        if (listener != null) {
            listener.onReturnCheckCardResult(responseType, decodeData);
        }
    }

    public void onReturnControlLEDResult(boolean b, String s) {
        if (listener != null) {
            listener.onReturnControlLEDResult(b, s);
        }
    }

    public void onReturnDeviceInfo(Hashtable<String, String> deviceInfo) {
        if (listener != null) {
            listener.onReturnDeviceInfo(deviceInfo);
        }
    }

    public void onReturnDisableAccountSelectionResult(boolean b) {
        if (listener != null) {
            listener.onReturnDisableAccountSelectionResult(b);
        }
    }

    public void onReturnDisableInputAmountResult(boolean b) {
        if (listener != null) {
            listener.onReturnDisableInputAmountResult(b);
        }
    }

    public void onReturnDisplayPromptResult(DisplayPromptResult displayPromptResult) {
        if (listener != null) {
            listener.onReturnDisplayPromptResult(displayPromptResult);
        }
    }

    public void onReturnEmvCardDataResult(boolean b, String s) {
        if (listener != null) {
            listener.onReturnEmvCardDataResult(b, s);
        }
    }

    public void onReturnEmvCardNumber(boolean b, String s) {
        if (listener != null) {
            listener.onReturnEmvCardNumber(b, s);
        }
    }

    public void onReturnEmvReport(String result) {
        if (listener != null) {
            listener.onReturnEmvReport(result);
        }
    }

    public void onReturnEmvReportList(Hashtable<String, String> hashtable) {
        if (listener != null) {
            listener.onReturnEmvReportList(hashtable);
        }
    }

    public void onReturnEnableAccountSelectionResult(boolean b) {
        if (listener != null) {
            listener.onReturnEnableAccountSelectionResult(b);
        }
    }

    public void onReturnEnableInputAmountResult(boolean b) {
        if (listener != null) {
            listener.onReturnEnableInputAmountResult(b);
        }
    }

    public void onReturnEncryptDataResult(boolean b, Hashtable<String, String> s) {
        if (listener != null) {
            listener.onReturnEncryptDataResult(b, s);
        }
    }

    public void onReturnEncryptPinResult(boolean b, Hashtable<String, String> hashtable) {
        if (listener != null) {
            listener.onReturnEncryptPinResult(b, hashtable);
        }
    }

    public void onReturnInjectSessionKeyResult(boolean b, Hashtable<String, String> hashtable) {
        if (listener != null) {
            listener.onReturnInjectSessionKeyResult(b, hashtable);
        }
    }

    public void onReturnNfcDataExchangeResult(boolean b, Hashtable<String, String> s) {
        if (listener != null) {
            listener.onReturnNfcDataExchangeResult(b, s);
        }
    }

    public void onReturnNfcDetectCardResult(NfcDetectCardResult b, Hashtable<String, Object> a1) {
        if (listener != null) {
            listener.onReturnNfcDetectCardResult(b, a1);
        }
    }

    public void onReturnPhoneNumber(PhoneEntryResult phoneEntryResult, String s) {
        if (listener != null) {
            listener.onReturnPhoneNumber(phoneEntryResult, s);
        }
    }

    public void onReturnPinEntryResult(PinEntryResult pinEntryResult, Hashtable<String, String> decodeData) {
        if (listener != null) {
            listener.onReturnPinEntryResult(pinEntryResult, decodeData);
        }
    }

    public void onReturnPowerOffIccResult(boolean b) {
        if (listener != null) {
            listener.onReturnPowerOffIccResult(b);
        }
    }

    public void onReturnPowerOnIccResult(boolean b, String s, String i1, int i) {
        if (listener != null) {
            listener.onReturnPowerOnIccResult(b, s, i1, i);
        }
    }

    public void onReturnPrintResult(PrintResult result) {
        if (listener != null) {
            listener.onReturnPrintResult(result);
        }
    }

    public void onReturnReadAIDResult(Hashtable<String, Object> hashtable) {
        if (listener != null) {
            listener.onReturnReadAIDResult(hashtable);
        }
    }

    public void onReturnReadGprsSettingsResult(boolean b, Hashtable<String, Object> hashtable) {
        if (listener != null) {
            listener.onReturnReadGprsSettingsResult(b, hashtable);
        }
    }

    public void onReturnReadTerminalSettingResult(Hashtable<String, Object> terminalSettings) {
        if (listener != null) {
            listener.onReturnReadTerminalSettingResult(terminalSettings);
        }
    }

    public void onReturnReadWiFiSettingsResult(boolean b, Hashtable<String, Object> hashtable) {
        if (listener != null) {
            listener.onReturnReadWiFiSettingsResult(b, hashtable);
        }
    }

    public void onReturnRemoveCAPKResult(boolean b) {
        if (listener != null) {
            listener.onReturnRemoveCAPKResult(b);
        }
    }

    public void onReturnReversalData(String s) {
        if (listener != null) {
            listener.onReturnReversalData(s);
        }
    }

    public void onReturnTransactionResult(TransactionResult result) {
        if (listener != null) {
            listener.onReturnTransactionResult(result);
        }
    }

    public void onReturnUpdateAIDResult(Hashtable<String, TerminalSettingStatus> hashtable) {
        if (listener != null) {
            listener.onReturnUpdateAIDResult(hashtable);
        }
    }

    public void onReturnUpdateCAPKResult(boolean b) {
        if (listener != null) {
            listener.onReturnUpdateCAPKResult(b);
        }
    }

    public void onReturnUpdateGprsSettingsResult(boolean b, Hashtable<String, TerminalSettingStatus> hashtable) {
        if (listener != null) {
            listener.onReturnUpdateGprsSettingsResult(b, hashtable);
        }
    }

    public void onReturnUpdateTerminalSettingResult(TerminalSettingStatus terminalSettingStatus) {
        if (listener != null) {
            listener.onReturnUpdateTerminalSettingResult(terminalSettingStatus);
        }
    }

    public void onReturnUpdateWiFiSettingsResult(boolean b, Hashtable<String, TerminalSettingStatus> hashtable) {
        if (listener != null) {
            listener.onReturnUpdateWiFiSettingsResult(b, hashtable);
        }
    }

    public void onReturnVasResult(VASResult vasResult, Hashtable<String, Object> b) {
        if (listener != null) {
            listener.onReturnVasResult(vasResult, b);
        }
    }

    public void onSerialConnected() {
        if (listener != null) {
            listener.onSerialConnected();
        }
    }

    public void onSerialDisconnected() {
        if (listener != null) {
            listener.onSerialDisconnected();
        }
    }

    public void onSessionError(SessionError error, String s) {
        if (listener != null) {
            listener.onSessionError(error, s);
        }
    }

    public void onSessionInitialized() {
        if (listener != null) {
            listener.onSessionInitialized();
        }
    }

    public void onUsbConnected() {
        if (listener != null) {
            listener.onUsbConnected();
        }
    }

    public void onUsbDisconnected() {
        if (listener != null) {
            listener.onUsbDisconnected();
        }
    }

    public void onWaitingForCard(CheckCardMode checkCardMode) {
        if (listener != null) {
            listener.onWaitingForCard(checkCardMode);
        }
    }

    public void onWaitingReprintOrPrintNext() {
        if (listener != null) {
            listener.onWaitingReprintOrPrintNext();
        }
    }

    public interface BBDeviceControllerListener {
        void onAudioAutoConfigCompleted(boolean b, String s);

        void onAudioAutoConfigError(AudioAutoConfigError error);

        void onAudioAutoConfigProgressUpdate(double v);

        void onAudioDevicePlugged();

        void onAudioDeviceUnplugged();

        void onBTConnected(BluetoothDevice bluetoothDevice);

        void onBTDisconnected();

        void onBTReturnScanResults(List<BluetoothDevice> btDeviceList);

        void onBTScanStopped();

        void onBTScanTimeout();

        void onBarcodeReaderConnected();

        void onBarcodeReaderDisconnected();

        void onBatteryLow(BatteryStatus batteryStatus);

        void onDeviceDisplayingPrompt();

        void onDeviceHere(boolean deviceHere);

        void onDeviceReset();

        void onEnterStandbyMode();

        void onError(Error error, String errorMessage);

        void onNoAudioDeviceDetected();

        void onPowerButtonPressed();

        void onPowerDown();

        void onPrintDataCancelled();

        void onPrintDataEnd();

        void onRequestClearDisplay();

        void onRequestDisplayAsterisk(int i);

        void onRequestDisplayLEDIndicator(ContactlessStatus contactlessStatus);

        void onRequestDisplayText(DisplayText displayText);

        void onRequestFinalConfirm();

        void onRequestKeypadResponse();

        void onRequestOnlineProcess(String tlv);

        void onRequestPinEntry(PinEntrySource entrySource);

        void onRequestPrintData(int index, boolean isUAREnabled);

        void onRequestProduceAudioTone(ContactlessStatusTone contactlessStatusTone);

        void onRequestSelectApplication(ArrayList<String> list);

        void onRequestSetAmount();

        void onRequestStartEmv();

        void onRequestTerminalTime();

        void onReturnAccountSelectionResult(AccountSelectionResult accountSelectionResult, int i);

        void onReturnAmount(Hashtable<String, String> s);

        void onReturnAmountConfirmResult(boolean b);

        void onReturnApduResult(boolean b, Hashtable<String, Object> s);

        void onReturnBarcode(String barcode);

        void onReturnBatchData(String s);

        void onReturnCAPKDetail(CAPK i);

        void onReturnCAPKList(List<CAPK> list);

        void onReturnCAPKLocation(String s);

        void onReturnCancelCheckCardResult(boolean cancelResult);

        void onReturnCheckCardResult(CheckCardResult responseType, Hashtable<String, String> decodeData);

        void onReturnControlLEDResult(boolean b, String s);

        void onReturnDeviceInfo(Hashtable<String, String> deviceInfo);

        void onReturnDisableAccountSelectionResult(boolean b);

        void onReturnDisableInputAmountResult(boolean b);

        void onReturnDisplayPromptResult(DisplayPromptResult displayPromptResult);

        void onReturnEmvCardDataResult(boolean b, String s);

        void onReturnEmvCardNumber(boolean b, String s);

        void onReturnEmvReport(String result);

        void onReturnEmvReportList(Hashtable<String, String> hashtable);

        void onReturnEnableAccountSelectionResult(boolean b);

        void onReturnEnableInputAmountResult(boolean b);

        void onReturnEncryptDataResult(boolean b, Hashtable<String, String> s);

        void onReturnEncryptPinResult(boolean b, Hashtable<String, String> hashtable);

        void onReturnInjectSessionKeyResult(boolean b, Hashtable<String, String> hashtable);

        void onReturnNfcDataExchangeResult(boolean b, Hashtable<String, String> s);

        void onReturnNfcDetectCardResult(NfcDetectCardResult b, Hashtable<String, Object> a1);

        void onReturnPhoneNumber(PhoneEntryResult phoneEntryResult, String s);

        void onReturnPinEntryResult(PinEntryResult pinEntryResult, Hashtable<String, String> decodeData);

        void onReturnPowerOffIccResult(boolean b);

        void onReturnPowerOnIccResult(boolean b, String s, String i1, int i);

        void onReturnPrintResult(PrintResult result);

        void onReturnReadAIDResult(Hashtable<String, Object> hashtable);

        void onReturnReadGprsSettingsResult(boolean b, Hashtable<String, Object> hashtable);

        void onReturnReadTerminalSettingResult(Hashtable<String, Object> terminalSettings);

        void onReturnReadWiFiSettingsResult(boolean b, Hashtable<String, Object> hashtable);

        void onReturnRemoveCAPKResult(boolean b);

        void onReturnReversalData(String s);

        void onReturnTransactionResult(TransactionResult result);

        void onReturnUpdateAIDResult(Hashtable<String, TerminalSettingStatus> hashtable);

        void onReturnUpdateCAPKResult(boolean b);

        void onReturnUpdateGprsSettingsResult(boolean b, Hashtable<String, TerminalSettingStatus> hashtable);

        void onReturnUpdateTerminalSettingResult(TerminalSettingStatus terminalSettingStatus);

        void onReturnUpdateWiFiSettingsResult(boolean b, Hashtable<String, TerminalSettingStatus> hashtable);

        void onReturnVasResult(VASResult vasResult, Hashtable<String, Object> b);

        void onSerialConnected();

        void onSerialDisconnected();

        void onSessionError(SessionError error, String s);

        void onSessionInitialized();

        void onUsbConnected();

        void onUsbDisconnected();

        void onWaitingForCard(CheckCardMode checkCardMode);

        void onWaitingReprintOrPrintNext();
    }

    public enum BatteryStatus {
        LOW,
        CRITICALLY_LOW
    }

    public enum CheckCardMode {
        INSERT,
        INSERT_OR_TAP,
        MANUAL_PAN_ENTRY,
        QR_CODE,
        SWIPE,
        SWIPE_OR_INSERT,
        SWIPE_OR_INSERT_OR_TAP,
        SWIPE_OR_TAP,
        TAP
    }

    public enum CheckCardResult {
        BAD_SWIPE,
        INSERTED_CARD,
        MAG_HEAD_FAIL,
        MANUAL_PAN_ENTRY,
        MSR,
        NOT_ICC,
        NO_CARD,
        TAP_CARD_DETECTED,
        USE_ICC_CARD
    }

    public enum ConnectionModeInternal {
        NONE,
        AUDIO,
        BLUETOOTH,
        SERIAL,
        USB
    }

    public enum CurrencyCharacter {
        A,
        B,
        C,
        D,
        DIRHAM,
        DOLLAR,
        DOT,
        E,
        EURO,
        F,
        G,
        H,
        I,
        J,
        K,
        L,
        M,
        N,
        NEW_SHEKEL,
        O,
        P,
        POUND,
        Q,
        R,
        RIYAL,
        RIYAL_2,
        RUPEE,
        S,
        SLASH_AND_DOT,
        SPACE,
        T,
        U,
        V,
        W,
        WON,
        X,
        Y,
        YEN,
        YUAN,
        Z
    }

    public enum DisplayText {
        APPLICATION_EXPIRED,
        APPROVED,
        APPROVED_PLEASE_SIGN,
        AUTHORISING,
        CALL_YOUR_BANK,
        CARD_INSERTED,
        CARD_REMOVED,
        DECLINED,
        ENTER_PIN,
        FINAL_CONFIRM,
        INCORRECT_PIN,
        INSERT_CARD,
        INSERT_OR_SWIPE_CARD,
        INSERT_SWIPE_OR_TRY_ANOTHER_CARD,
        LAST_PIN_TRY,
        MULTIPLE_CARDS_DETECTED,
        NOT_ACCEPTED,
        NOT_ICC_CARD,
        NO_EMV_APPS,
        PIN_OK,
        PIN_TRY_LIMIT_EXCEEDED,
        PLEASE_WAIT,
        PRESENT_CARD,
        PRESENT_CARD_AGAIN,
        PROCESSING,
        REFER_TO_YOUR_PAYMENT_DEVICE,
        REMOVE_CARD,
        SELECT_ACCOUNT,
        SHOW_THANK_YOU,
        TIMEOUT,
        TRANSACTION_TERMINATED,
        TRY_AGAIN,
        USE_MAG_STRIPE,
        ENTER_AMOUNT
    }

    public enum EmvOption {
        START,
        START_WITH_FORCE_ONLINE
    }

    public enum Error {
        BLUETOOTH_PERMISSION_DENIED,
        CASHBACK_NOT_SUPPORTED,
        CHANNEL_BUFFER_FULL,
        CMD_NOT_AVAILABLE,
        COMM_ERROR,
        COMM_LINK_UNINITIALIZED,
        CRC_ERROR,
        DEVICE_BUSY,
        FAIL_TO_START_BT,
        FAIL_TO_START_SERIAL,
        HARDWARE_NOT_SUPPORTED,
        INPUT_INVALID,
        INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE,
        PCI_ERROR,
        TAMPER,
        TIMEOUT,
        UNKNOWN,
        USB_DEVICE_NOT_FOUND,
        USB_DEVICE_PERMISSION_DENIED,
        USB_NOT_SUPPORTED,
        VOLUME_WARNING_NOT_ACCEPTED,
        BTV4_NOT_SUPPORTED,
        FAIL_TO_START_AUDIO,
        INPUT_OUT_OF_RANGE,
        INPUT_INVALID_FORMAT
    }

    public enum PhoneEntryResult {
        BYPASS,
        CANCEL,
        ENTERED,
        TIMEOUT,
        WRONG_LENGTH
    }

    public enum PinEntryResult {
        BYPASS,
        CANCEL,
        ENTERED,
        INCORRECT_PIN,
        TIMEOUT,
        WRONG_PIN_LENGTH
    }

    public enum PinEntrySource {
        KEYPAD,
        PHONE
    }

    public enum PrintResult {
        NO_PAPER_OR_COVER_OPENED,
        OVERHEAT,
        PRINTER_ERROR,
        SUCCESS,
        WRONG_PRINTER_COMMAND
    }

    public enum TransactionResult {
        APPLICATION_BLOCKED,
        APPROVED,
        CANCELED,
        CANCELED_OR_TIMEOUT,
        CAPK_FAIL,
        CARD_BLOCKED,
        CARD_NOT_SUPPORTED,
        CONDITION_NOT_SATISFIED,
        DECLINED,
        DEVICE_ERROR,
        ICC_CARD_REMOVED,
        INVALID_ICC_DATA,
        MISSING_MANDATORY_DATA,
        NOT_ICC,
        NO_EMV_APPS,
        TERMINATED,
        TIMEOUT,
        SELECT_APP_FAIL
    }

    public enum TransactionType {
        CASHBACK,
        GOODS,
        INQUIRY,
        PAYMENT,
        REFUND,
        REVERSAL,
        SERVICES,
        TRANSFER,
        VOID
    }

    public enum VASProtocolMode {
        URL
    }

    public enum AccountSelectionResult {
        CANCEL,
        INVALID_SELECTION,
        SUCCESS,
        TIMEOUT
    }

    public enum AudioAutoConfigError {
        INTERRUPTED,
        PHONE_NOT_SUPPORTED
    }

    public enum ContactlessStatus {
        CARD_READ_SUCCESS,
        IDLE,
        NOT_READY,
        PROCESSING,
        PROCESSING_ERROR_OR_CARD_NOT_REMOVED,
        READY_TO_READ
    }

    public enum ContactlessStatusTone {
        ALERT,
        SUCCESS
    }

    public enum DisplayPromptResult {
        BUTTON_CONFIRMATION_TIMEOUT,
        CANCELLED_BY_COMMAND,
        CANCEL_BUTTON_PRESSED,
        CONFIRM_BUTTON_PRESSED,
        DISPLAY_END
    }

    public enum NfcDetectCardResult {
        CARD_DETECTED,
        CARD_NOT_SUPPORTED,
        CARD_REMOVED,
        MULTIPLE_CARD_DETECTED,
        TIMEOUT,
        WAITING_CARD_REMOVAL,
        WAITING_FOR_CARD
    }

    public enum SessionError {
        FIRMWARE_NOT_SUPPORTED,
        INVALID_VENDOR_TOKEN,
        INVALID_SESSION,
        SESSION_NOT_INITIALIZED
    }

    public enum TerminalSettingStatus {
        SUCCESS,
        TLV_INCORRECT,
        TAG_NOT_FOUND,
        LENGTH_INCORRECT,
        BOOTLOADER_NOT_SUPPORT,
        TAG_NOT_ALLOWED_TO_ACCESS,
        USER_DEFINED_DATA_NOT_ENALBLED,
        TAG_NOT_WRITTEN_CORRECTLY,
        INVALID_VALUE
    }

    public enum VASResult {
        INCORRECT_COMMAND_DATA,
        NON_VAS_CARD_DETECTED,
        SUCCESS,
        UNSUPPORTED_APP_VERSION,
        USER_INTERVENTION_REQUIRED,
        VAS_DATA_NOT_ACTIVATED,
        VAS_DATA_NOT_FOUND
    }
}
