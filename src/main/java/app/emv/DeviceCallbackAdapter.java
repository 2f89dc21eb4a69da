/*
 * Receives card reader callbacks and turns each one into calls on the EmvSwipeController it was
 * built with. Plain events pass through unchanged. Enum callbacks go through switch tables that
 * map one constant at a time, and tag, key, card and status values go through EmvDataUtil helpers.
 * A callback whose switch has no matching case, or whose body is empty or only logs, reaches no
 * controller method. Besides forwarding, some callbacks write controller state directly: USB loss
 * and three USB errors clear audioActive and responseData, reset the controller and delete its
 * device controller before notifying, and auto-config progress updates controller.audioLevel.
 */
package app.emv;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Listener for card reader events.
 * Converts device SDK types to legacy types before calling EmvSwipeController methods.
 * Events without a controller equivalent are only logged or left empty.
 */
public class DeviceCallbackAdapter implements com.bbpos.bbdevice001.f_2.d_2 {

    /**
     * Every forwarding method dereferences this reference, so it must be non-null before the first
     * forwarding callback arrives. It is assigned only in the constructor within this class, but
     * it is public, so other code can replace it.
     */
    public EmvSwipeController controller;
    /**
     * Starts false. onDevicePlugged, onDeviceUnplugged and onUsbConnected set it to true, and no
     * method in this class sets it back to false or reads it.
     */
    public boolean deviceAttached = false;

    /**
     * The controller is stored without checks, so a null argument only fails later, at the first
     * callback that forwards to it.
     */
    public DeviceCallbackAdapter(EmvSwipeController controller) {
        super();
        this.controller = controller;
    }

    // Logging is disabled.
    public final void log(String msg) {
    }

    // ========================================================================
    // BT events
    // ========================================================================

    // onBTv2Connected
    @Override
    public void aaa000(BluetoothDevice device) {
        // A Bluetooth v2 connection is only logged. deviceAttached is left unchanged, unlike the
        // USB connect path, which sets it.
        log("[onBTv2Connected]");        
    }

    // onBTv2DeviceListRefresh
    @Override
    public void aaa000(List<BluetoothDevice> deviceList) {
        // The refreshed device list is never read, so an empty or null list behaves the same as a
        // full one.
        log("[onBTv2DeviceListRefresh]");
    }


    // onBTv4Connected
    @Override
    public void aaa001(BluetoothDevice device) {
        // A Bluetooth v4 connection is handled like v2: logged and otherwise ignored.
        log("[onBTv4Connected]");
    }


    // onReturnPowerOnIccResult
    @Override
    public void aaa002(boolean isSuccess, Hashtable<String, String> result) {
        log("[onReturnPowerOnIccResult]");
        // Hashtable.get returns null for an absent key, so a missing "atr" or "ksn" entry reaches
        // the controller as null. The result map itself must be non-null, because the first get
        // would fail before the controller is called.
        String atr = result.get("atr");
        // When "atrLength" is missing or not numeric, 0 is passed, so the controller is still
        // notified.
        int atrLength;
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for text such as
            // "abc" or " 19" with a space, so all of these land in the catch. A clean "19" gives
            // 19.
            atrLength = Integer.parseInt(result.get("atrLength"));
        } catch (NumberFormatException e) {
            atrLength = 0;
        }
        String ksn = result.get("ksn");
        // The argument order differs from the callback's data: isSuccess first, then ksn, then atr
        // and its parsed length.
        controller.notifyPowerOnIccResult(isSuccess, ksn, atr, atrLength);
    }

    // onReturnKsn
    @Override
    public void aaa003(Hashtable<String, String> result) {
        log("[onReturnKsn]");
        // The map is handed over without being copied or filtered, so every key the SDK supplied
        // reaches the controller.
        controller.notifyReturnKsn(result);
    }

    // ========================================================================
    // Display and interaction
    // ========================================================================

    // onRequestDisplayAsterix
    @Override
    public void aaa004(int maxLength) {
        // The requested asterisk count is dropped, and no masking prompt reaches the controller.
        log("[onRequestDisplayAsterix]");       
    }

    // ========================================================================
    // Bluetooth
    // ========================================================================

    // onReturnEnableBluetoothResult
    @Override
    public void aaa005(boolean isSuccess) {
        // The Bluetooth enable result is only logged, so a failed enable produces no controller
        // callback.
        log("[onReturnEnableBluetoothResult]");
    }

    // ========================================================================
    // Verify ID
    // ========================================================================

    // onRequestVerifyID
    @Override
    public void aaa008(String verificationInfo) {
        log("[onRequestVerifyID]");
        
        // The verification text is forwarded exactly as received, including null.
        controller.notifyVerifyId(verificationInfo);
    }

    // ========================================================================
    // BT disconnect
    // ========================================================================

    // onBTv2Disconnected
    @Override
    public void aaa016() {
        // Bluetooth v2 loss is only logged. Unlike onUsbDisconnected, it triggers no controller
        // reset or teardown.
        log("[onBTv2Disconnected]");
    }

    // onBTv4Disconnected
    @Override
    public void aaa019() {
        // Same handling as the v2 disconnect: no controller state is cleared.
        log("[onBTv4Disconnected]");
    }

    // ========================================================================
    // PAN confirm
    // ========================================================================

    // onRequestPanConfirm
    @Override
    public void aaa021() {
        // PAN confirmation requests are not forwarded, and the matching result callback
        // aaa001(boolean) is likewise only logged.
        log("[onRequestPanConfirm]");        
    }

    // ========================================================================
    // Batch / Online process / Reversal data
    // ========================================================================

    // onBatchDataDetected
    @Override
    public void aaa024() {
        log("[onBatchDataDetected]");
        // These three detection events carry no data. The batch, online-process and reversal
        // payloads come through onReturnBatchData, onRequestOnlineProcess and
        // onReturnReversalData.
        controller.notifyBatchDataDetected();
    }

    // onOnlineProcessDataDetected
    @Override
    public void aaa025() {
        log("[onOnlineProcessDataDetected]");
        controller.notifyOnlineProcessDataDetected();
    }

    // onReversalDataDetected
    @Override
    public void aaa027() {
        log("[onReversalDataDetected]");
        controller.notifyReversalDataDetected();
    }

    // ========================================================================
    // Device detection
    // ========================================================================

    // onNoDeviceDetected
    @Override
    public void aaa075() {
        log("[onNoDeviceDetected]");
        // The controller method here follows the on... naming rather than notify..., and it is
        // called directly with no translation.
        controller.onNoDeviceDetected();
    }

    // onDevicePlugged
    @Override
    public void aaa076() {
        log("[onDevicePlugged]");        
        // Only the local flag changes; the controller is not told about plug events.
        deviceAttached = true;
    }

    // onDeviceUnplugged
    @Override
    public void aaa077() {
        log("[onDeviceUnplugged]");
        // Sets the same value as onDevicePlugged, so after either event deviceAttached reads true.
        deviceAttached = true;
    }

    @Override
    public void onDeviceHere(boolean isDeviceHere) {
        log("[onDeviceHere]");
        // Presence is forwarded as given, true or false, with no change to deviceAttached.
        controller.notifyDeviceHere(isDeviceHere);
    }

    // ========================================================================
    // Device reset
    // ========================================================================

    @Override
    public void onDeviceReset() {
        // No log call precedes this forward, unlike most callbacks. Because log is empty, this
        // makes no difference at runtime.
        controller.notifyDeviceReset();      
    }

    // ========================================================================
    // Standby / Power button / Power down
    // ========================================================================

    @Override
    public void onEnterStandbyMode() {
        // Standby entry is forwarded without changing any controller field from here.
        controller.notifyEnterStandbyMode();
    }

    @Override
    public void onPowerButtonPressed() {
        // The power button event is forwarded with no log call and no data.
        controller.notifyPowerButton();
    }

    @Override
    public void onPowerDown() {
        log("[onPowerDown]");
        // Power down only notifies. Unlike the USB disconnect path, it neither resets controller
        // state nor clears deviceAttached.
        controller.notifyPowerDown();
    }

    // ========================================================================
    // Print
    // ========================================================================

    @Override
    public void onPrintDataCancelled() {
        // Print cancellation is only logged.
        log("[onPrintDataCancelled]");       
    }

    @Override
    public void onPrintDataEnd() {
        // The end of print data is only logged.
        log("[onPrintDataEnd]");       
    }

    @Override
    public void onRequestPrintData(int index, boolean isContinuous) {
        // The requested index and continuity flag are ignored, and no controller call is made in
        // response.
        log("[onRequestPrintData]");        
    }

    // ========================================================================
    // EMV flow
    // ========================================================================

    @Override
    public void onRequestClearDisplay() {
        log("[onRequestClearDisplay]");
        // Clearing the display is delegated entirely to the controller.
        controller.notifyClearDisplay();
    }

    // RequestFinalConfirm -> notifyFinalConfirm
    @Override
    public void onRequestFinalConfirm() {
        log("[onRequestFinalConfirm]");
        // Final confirmation carries no data; the controller decides how to confirm.
        controller.notifyFinalConfirm();
    }

    // RequestOnlineProcess -> notifyOnlineProcess
    @Override
    public void onRequestOnlineProcess(String OnlineProcessData) {
        log("[onRequestOnlineProcess]");
        // The online-process string is forwarded as received; the adapter does not parse or check
        // it.
        controller.notifyOnlineProcess(OnlineProcessData);       
    }

    // RequestSetAmount -> notifyRequestSetAmount
    @Override
    public void onRequestSetAmount() {
        log("[onRequestSetAmount]");
        // The amount request is forwarded, but the later amount callbacks onReturnAmount and
        // onReturnAmountConfirmResult are only logged.
        controller.notifyRequestSetAmount();
    }

    // RequestStartEmv -> notifyRequestStartEmv
    @Override
    public void onRequestStartEmv() {
        // Like onDeviceReset, this forwards without a log call.
        controller.notifyRequestStartEmv();
    }

    // RequestTerminalTime -> notifyRequestTerminalTime
    @Override
    public void onRequestTerminalTime() {
        log("[onRequestTerminalTime]");
        // The terminal time request is forwarded with no data.
        controller.notifyRequestTerminalTime();
    }

    // ========================================================================
    // Return value callbacks
    // ========================================================================

    @Override
    public void onReturnAmount(Hashtable<String, String> returnAmount) {
        // The returned amount map is discarded without being read.
        log("[onReturnAmount]");        
    }

    @Override
    public void onReturnAmountConfirmResult(boolean isSuccess) {
        // The amount confirmation outcome, success or not, is not forwarded.
        log("[onReturnAmountConfirmResult]");     
    }

    /**
     * Builds an APDU string and length from the result map. A null map sends an empty string and
     * 0. Otherwise a missing "apdu" entry becomes "", and the length defaults to the string's
     * length unless "apduLength" parses. Example: apdu "9000" with no apduLength sends ("9000",
     * 4); with apduLength "2" it sends ("9000", 2), so the reported length need not match the
     * string.
     */
    @Override
    public void onReturnApduResult(boolean isSuccess, Hashtable<String, String> result) {
        log("[onReturnApduResult]");
        // Starting from an empty string keeps the apdu argument non-null on every path.
        String apdu = "";
        if (result == null) {
            // The null-map case returns before any lookup, with length 0.
            controller.notifyExchangeApduResult(isSuccess, apdu, 0);
        } else {
            String s = result.get("apdu");
            // Only a present value replaces the empty default.
            if (s != null) {
                apdu = s;
            }
            // Falls back to the string length when no valid length is given
            int apduLength = apdu.length();
            try {
                // Any exception, including the NumberFormatException from a missing key, is
                // swallowed and keeps the string-length default. Negative or oversized-but-valid
                // integers parse and pass through unchecked.
                apduLength = Integer.parseInt(result.get("apduLength"));
            } catch (Exception e) {}
            controller.notifyExchangeApduResult(isSuccess, apdu, apduLength);
        }
    }

    @Override
    public void onReturnBatchData(String batchData) {
        log("[onReturnBatchData]");
        // The batch data string is forwarded unchanged.
        controller.notifyReturnBatchData(batchData);
    }

    // ReturnCAPKList -> notifyReturnCAPKList
    @Override
    public void onReturnCAPKList(List<com.bbpos.bbdevice001.j_2> CAPKList) {
        log("[onReturnCAPKList]");
        // Builds a new list of converted keys in the SDK's order, one
        // EmvDataUtil.fromPublicKeyInfo result per entry. An empty input gives an empty list,
        // which is still sent.
        List<com.bbpos.bb03z.c_2> capkList = new ArrayList<com.bbpos.bb03z.c_2>();
        for (int i = 0; i < CAPKList.size(); i++) {
            capkList.add(EmvDataUtil.fromPublicKeyInfo(CAPKList.get(i)));
        }
        controller.notifyReturnCAPKList(capkList);
    }

    @Override
    public void onReturnCAPKLocation(String capkLocation) {
        log("[onReturnCAPKLocation]");
        // The CAPK location string is forwarded unchanged.
        controller.notifyReturnCAPKLocation(capkLocation);
    }

    @Override
    public void onReturnCancelCheckCardResult(boolean isSuccess) {
        log("[onReturnCancelCheckCardResult]");
        // The cancel-check-card outcome is forwarded as is.
        controller.notifyReturnCancelCheckCardResult(isSuccess);
    }

    // ReturnDeviceInfo -> notifyReturnDeviceInfo
    @Override
    public void onReturnDeviceInfo(Hashtable<String, String> deviceInfo) {
        log("[onReturnDeviceInfo]");
        // The device info map is passed through without conversion.
        controller.notifyReturnDeviceInfo(deviceInfo);
    }

    @Override
    public void onReturnDisableInputAmountResult(boolean isSuccess) {
        // The disable-input-amount result is dropped.
        log("[onReturnDisableInputAmountResult]");        
    }

    @Override
    public void onReturnEmvCardDataResult(boolean isSuccess, String cardData) {
        log("[onReturnEmvCardDataResult]");
        // The card data string and success flag pass through unchanged.
        controller.notifyReturnEmvCardDataResult(isSuccess, cardData);
    }

    @Override
    public void onReturnEmvCardNumber(boolean isSuccess, String cardNumber) {
        log("[onReturnEmvCardNumber]");
        // Only the EMV card number path reaches the controller; the magnetic stripe number
        // callback is only logged.
        controller.notifyReturnEmvCardNumber(isSuccess, cardNumber);
    }

    @Override
    public void onReturnEmvReport(String emvReport) {
        log("[onReturnEmvReport]");
        // The EMV report string is forwarded unparsed.
        controller.notifyReturnEmvReport(emvReport);
    }

    @Override
    public void onReturnEmvReportList(Hashtable<String, String> emvReportList) {
        log("[onReturnEmvReportList]");
        // Unlike its neighbours, this calls a controller method named onReturnEmvReportList,
        // passing the map as is.
        controller.onReturnEmvReportList(emvReportList);
    }

    @Override
    public void onReturnEnableInputAmountResult(boolean isSuccess) {
        // The enable-input-amount result is dropped.
        log("[onReturnEnableInputAmountResult]");        
    }

    @Override
    public void onReturnEncryptDataResult(boolean isSuccess, Hashtable<String, String> result) {
        log("[onReturnEncryptDataResult]");
        // The encryption result map is forwarded with its success flag and no conversion.
        controller.notifyEncryptDataResult(isSuccess, result);
    }

    @Override
    public void onReturnEncryptPinResult(boolean isSuccess, Hashtable<String, String> result) {
        log("[onReturnEncryptPinResult]");
        // The encrypted PIN result goes to controller.onReturnEncryptPinResult unchanged.
        controller.onReturnEncryptPinResult(isSuccess, result);
    }

    @Override
    public void onReturnInjectSessionKeyResult(boolean isSuccess, Hashtable<String, String> result) {
        // Session key injection results, success or not, are dropped.
        log("[onReturnInjectSessionKeyResult]");        
    }

    @Override
    public void onReturnNfcDataExchangeResult(boolean isSuccess, Hashtable<String, String> tagsAndValues) {
        log("[onReturnNfcDataExchangeResult]");
        // The NFC tags and values map is forwarded unchanged.
        controller.onReturnNfcDataExchangeResult(isSuccess, tagsAndValues);
    }

    // ReturnPowerOffIccResult -> notifyPowerOffIccResult
    @Override
    public void onReturnPowerOffIccResult(boolean isSuccess) {
        log("[onReturnPowerOffIccResult]");
        // Power-off success is forwarded as a bare flag.
        controller.notifyPowerOffIccResult(isSuccess);
    }

    // ReturnReadAIDResult -> notifyReadAidResult

    @Override
    public void onReturnReadAIDResult(Hashtable<String, Object> allAIDsInfo) {
        // The untyped AID map is converted with EmvDataUtil.convertTagMap before forwarding. No
        // log call is made here.
        controller.notifyReadAidResult(EmvDataUtil.convertTagMap(allAIDsInfo));
    }

    @Override
    public void onReturnReversalData(String tlv) {
        log("[onReturnReversalData]");
        // The reversal TLV string is forwarded without decoding.
        controller.notifyReversalData(tlv);
    }

    // ReturnUpdateAIDResult -> notifyUpdateAidResult

    @Override
    public void onReturnUpdateAIDResult(Hashtable<String, com.bbpos.bbdevice001.f_2.ai> result) {
        // The per-key update statuses are converted as a whole map by
        // EmvDataUtil.convertTagResults, again without a log call.
        controller.notifyUpdateAidResult(EmvDataUtil.convertTagResults(result));
    }

    // ReturnUpdateCAPKResult -> notifyUpdateCapkResult
    @Override
    public void onReturnUpdateCAPKResult(boolean isSuccess) {
        log("[onReturnUpdateCAPKResult]");
        // CAPK update success is forwarded as a bare flag.
        controller.notifyUpdateCapkResult(isSuccess);
    }

    // ========================================================================
    // Serial events
    // ========================================================================

    @Override
    public void onSerialConnected() {
        // A serial connection is only logged and does not touch deviceAttached.
        log("[onSerialConnected]");        
    }

    @Override
    public void onSerialDisconnected() {
        // A serial disconnection is only logged and triggers no teardown, unlike USB.
        log("[onSerialDisconnected]");        
    }

    // ========================================================================
    // Session initialized
    // ========================================================================

    @Override
    public void onSessionInitialized() {
        log("[onSessionInitialized]");        
        // Session initialization is forwarded with no data.
        controller.notifySessionInitialized();       
    }

    // ========================================================================
    // USB events
    // ========================================================================

    @Override
    public void onUsbConnected() {
        log("[onUsbConnected]");
        // The flag is set before notifying, so code reading deviceAttached during the notification
        // already sees true.
        deviceAttached = true;
        controller.notifyUsbConnected();
    }

    @Override
    public void onUsbDisconnected() {
        log("[onUsbDisconnected]");
        // Teardown runs in a fixed order: flags and the buffered response first, then resetState,
        // then deleteDeviceController, so the notification below is sent with the device already
        // torn down. deviceAttached is not cleared here.
        controller.audioActive = false;
        controller.responseData = null;
        controller.resetState();
        controller.deleteDeviceController();

        // The notification comes last, after all cleanup. The three USB error cases in the error
        // mapping repeat this same sequence.
        controller.notifyUsbDisconnected();
    }

    // ========================================================================
    // Waiting
    // ========================================================================

    @Override
    public void onWaitingReprintOrPrintNext() {
        // The reprint-or-next prompt is only logged.
        log("[onWaitingReprintOrPrintNext]");        
    }

    // ReturnEmvLoadLog -> controller.onReturnEmvLoadLog
    @Override
    public void aaa001(String[] emvStatus) {
        log("[onReturnEmvLoadLog]");
        // The load-log array is forwarded without conversion.
        controller.onReturnEmvLoadLog(emvStatus);
    }

    // ReturnTerminalSettingData -> notifyReadTerminalSettingResult
    @Override
    public void aaa004(Hashtable<String, Object> terminalSettingData) {
        log("[onReturnReadTerminalSettingResult]");
        // The controller method called is onReturnReadTerminalSettingResult. The untyped map is
        // first converted with EmvDataUtil.convertTagMap.
        controller.onReturnReadTerminalSettingResult(EmvDataUtil.convertTagMap(terminalSettingData));
    }

    // ReturnViposExchangeApduResult -> notifyExchangeApduResult
    @Override
    public void aaa005(String response) {
        log("[onReturnViposExchangeApduResult]");
        // Uses the one-argument notifyExchangeApduResult, which differs from the three-argument
        // form used by onReturnApduResult.
        controller.notifyExchangeApduResult(response);
    }

    // WaitingForCard -> controller.onWaitingForCard
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.f_3 cardTrack) {
        log("[onWaitingForCard]");
        // The SDK value is turned into the controller's entry mode by
        // EmvDataUtil.toLegacyEntryMode before forwarding.
        controller.onWaitingForCard(EmvDataUtil.toLegacyEntryMode(cardTrack));
    }

    // onReturnDisableInjectMasterKey
    @Override
    public void aaa003(boolean isSuccess) {
        // The disable-inject-master-key result is dropped.
        log("[onReturnDisableInjectMasterKey]");
    }

    @Override
    public void aaa001(boolean isSuccess, Hashtable<String, String> cardInfo) {
        // Master key injection results go straight to the controller, with the map unchanged and
        // no log call.
        controller.onReturnInjectMasterKeyResult(isSuccess, cardInfo);
    }

    // onRequestDisplayText
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.n_2 displayText) {
        log("[onRequestDisplayText]");
        // Maps each SDK display prompt to the controller constant with the same name, one case per
        // value. There is no default, so a prompt without a case here produces no controller call.
        switch (displayText) {
            case AMOUNT: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.AMOUNT); break;
            case AMOUNT_OK_OR_NOT: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.AMOUNT_OK_OR_NOT); break;
            case APPROVED: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.APPROVED); break;
            case CALL_YOUR_BANK: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.CALL_YOUR_BANK); break;
            case CANCEL_OR_ENTER: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.CANCEL_OR_ENTER); break;
            case CAPK_LOADING_FAILED: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.CAPK_LOADING_FAILED); break;
            case CARD_ERROR: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.CARD_ERROR); break;
            case DECLINED: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.DECLINED); break;
            case ENTER_AMOUNT: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.ENTER_AMOUNT); break;
            case ENTER_PIN: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.ENTER_PIN); break;
            case INCORRECT_PIN: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.INCORRECT_PIN); break;
            case INSERT_CARD: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.INSERT_CARD); break;
            case LAST_PIN_TRY: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.LAST_PIN_TRY); break;
            case NOT_ACCEPTED: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.NOT_ACCEPTED); break;
            case ONLINE_REQUIRED: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.ONLINE_REQUIRED); break;
            case PIN_OK: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.PIN_OK); break;
            case PLEASE_WAIT: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.PLEASE_WAIT); break;
            case PRESENT_ONLY_ONE_CARD: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.PRESENT_ONLY_ONE_CARD); break;
            case PROCESSING: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.PROCESSING); break;
            case PROCESSING_ERROR: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.PROCESSING_ERROR); break;
            case REFER_TO_YOUR_PAYMENT_DEVICE: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.REFER_TO_YOUR_PAYMENT_DEVICE); break;
            case REMOVE_CARD: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.REMOVE_CARD); break;
            case TRANSACTION_TERMINATED: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.TRANSACTION_TERMINATED); break;
            case TRY_AGAIN: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.TRY_AGAIN); break;
            case TRY_ANOTHER_INTERFACE: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.TRY_ANOTHER_INTERFACE); break;
            case USE_CHIP_READER: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.USE_CHIP_READER); break;
            case USE_MAG_STRIPE: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.USE_MAG_STRIPE); break;
            case WELCOME: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.WELCOME); break;
            // Each case ends with break, so the order of cases has no effect on the outcome.
            case INSERT_OR_TAP_CARD: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.INSERT_OR_TAP_CARD); break;
            case SELECT_ACCOUNT: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.SELECT_ACCOUNT); break;
            case APPROVED_PLEASE_SIGN: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.APPROVED_PLEASE_SIGN); break;
            case TAP_CARD_AGAIN: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.TAP_CARD_AGAIN); break;
            case AUTHORISING: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.AUTHORISING); break;
            case INSERT_SWIPE_OR_TRY_ANOTHER_CARD: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.INSERT_SWIPE_OR_TRY_ANOTHER_CARD); break;
            case INSERT_OR_SWIPE_CARD: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.INSERT_OR_SWIPE_CARD); break;
            case MULTIPLE_CARDS_DETECTED: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.MULTIPLE_CARDS_DETECTED); break;
            case TIMEOUT: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.TIMEOUT); break;
            case APPLICATION_EXPIRED: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.APPLICATION_EXPIRED); break;
            case FINAL_CONFIRM: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.FINAL_CONFIRM); break;
            case SHOW_THANK_YOU: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.SHOW_THANK_YOU); break;
            case PIN_TRY_LIMIT_EXCEEDED: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.PIN_TRY_LIMIT_EXCEEDED); break;
            case NOT_ICC_CARD: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.NOT_ICC_CARD); break;
            case CARD_INSERTED: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.CARD_INSERTED); break;
            case CARD_REMOVED: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.CARD_REMOVED); break;
            // Last mapped prompt. Any value not listed falls out of the switch without notifying.
            case NO_EMV_APPS: controller.onRequestDisplayText(com.bbpos.bb03z.l_2.f_2.NO_EMV_APPS); break;
        }
    }

    // ========================================================================
    // AutoConfig
    // ========================================================================

    // onAutoConfigCompleted
    @Override
    public void aaa001(boolean isDefaultSettings, String configError) {
        log("[onAutoConfigCompleted]");
        // The result is applied to ControllerHolder only for non-default settings. This happens
        // before the controller is notified, so its handler already sees the applied
        // configuration.
        if (!isDefaultSettings) {
            // configError goes to ControllerHolder as received; null or empty values are not
            // filtered here.
            ControllerHolder.applyAutoConfig(configError);
        }
        // Both values reach the controller unchanged, whether or not ControllerHolder was updated.
        controller.onAutoConfigCompleted(isDefaultSettings, configError);
    }

    // onReturnIntegrityCheckResult
    @Override
    public void aaa002(boolean isSuccess) {
        log("[onReturnIntegrityCheckResult]");
        // The integrity check outcome is forwarded as a bare flag.
        controller.onReturnIntegrityCheckResult(isSuccess);
    }

    // onReturnPanConfirmResult
    @Override
    public void aaa001(boolean isSuccess) {
        // PAN confirm results are dropped.
        log("[onReturnPanConfirmResult]");        
    }

    // onRequestPinEntry
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.ab pinEntryType) {
        log("[onRequestPinEntry]");
        // The pin entry type is ignored, so the controller gets the same request whatever type the
        // SDK reports.
        controller.notifyRequestPinEntry();
    }

    // onRequestSelectApplication
    @Override
    public void aaa000(List<String> applicationList, boolean isEnableKeypad) {
        log("[onRequestSelectApplication]");
        // The cast is checked at runtime, so the SDK must supply an ArrayList here or a
        // ClassCastException is thrown. isEnableKeypad is not forwarded.
        controller.notifySelectApplication((ArrayList<String>) applicationList);
    }

    // onReturnCAPKDetail
    @Override
    public void aaa000(com.bbpos.bbdevice001.j_2 CAPKDetail) {
        log("[onReturnCAPKDetail]");
        // A single key is converted with the same EmvDataUtil.fromPublicKeyInfo used for the list
        // callback.
        controller.notifyCapkDetail(EmvDataUtil.fromPublicKeyInfo(CAPKDetail));
    }

    // onReturnCheckCardResult
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.g_2 checkCardResult, Hashtable<String, String> decodeData) {
        log("[onReturnCheckCardResult]");
        // Maps the check-card outcome to the controller's constants. NO_CARD becomes NONE and the
        // others keep their names. Any other value leaves result null, and then neither the
        // outcome nor decodeData reaches the controller.
        com.bbpos.bb03z.l_2.d_2 result = null;
        switch (checkCardResult) {
            case NO_CARD:
                result = com.bbpos.bb03z.l_2.d_2.NONE;
                break;
            case MAG_HEAD_FAIL:
                result = com.bbpos.bb03z.l_2.d_2.MAG_HEAD_FAIL;
                break;
            case BAD_SWIPE:
                result = com.bbpos.bb03z.l_2.d_2.BAD_SWIPE;
                break;
            case MCR:
                result = com.bbpos.bb03z.l_2.d_2.MCR;
                break;
            case TAP_CARD_DETECTED:
                result = com.bbpos.bb03z.l_2.d_2.TAP_CARD_DETECTED;
                break;
            case INSERTED_CARD:
                result = com.bbpos.bb03z.l_2.d_2.INSERTED_CARD;
                break;
            case NOT_ICC:
                result = com.bbpos.bb03z.l_2.d_2.NOT_ICC;
                break;
            case MANUAL_PAN_ENTRY:
                result = com.bbpos.bb03z.l_2.d_2.MANUAL_PAN_ENTRY;
                break;
            // Unlisted outcomes keep result at null.
            default:
                break;
        }
        if (result != null) {
            // decodeData is forwarded as received, which may include null.
            controller.notifyReturnCheckCardResult(result, decodeData);
        }
    }

    // onReturnEmvCardBalance
    @Override
    public void aaa000(boolean isSuccess, String balanceAmount) {
        log("[onReturnEmvCardBalance]");
        // The balance string is forwarded without parsing.
        controller.notifyEmvCardBalance(isSuccess, balanceAmount);
    }

    // onReturnEmvTransactionLog
    @Override
    public void aaa000(String[] TransactionLog) {
        log("[onReturnEmvTransactionLog]");
        // The transaction log array is forwarded without conversion.
        controller.notifyEmvTransactionLog(TransactionLog);
    }

    // onReturnMagStripeCardNumber
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.g_2 cardMode, String cardNumber) {
        // The card mode and number are dropped, so a swiped card number never reaches the
        // controller through this adapter.
        log("[onReturnMagStripeCardNumber]");
    }

    // onReturnKeyExchangeResult
    @Override
    public void aaa000(boolean isSuccess, Hashtable<String, String> result) {
        log("[onReturnKeyExchangeResult]");
        // The key exchange result map and flag pass through unchanged.
        controller.notifyKeyExchangeResult(isSuccess, result);
    }

    // onReturnPhoneNumber
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.z phoneNumberType, String phoneNumber) {
        // The phone number and its type are ignored.
        log("[onReturnPhoneNumber]");
    }

    // onReturnPinEntryResult
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.aa pinEntryResultType, Hashtable<String, String> encryptedPinResult) {
        // Pin entry results, including the map passed with them, are not forwarded.
        log("[onReturnPinEntryResult]");
    }

    // onReturnPrintResult
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.ac printResult) {
        // The print result is ignored.
        log("[onReturnPrintResult]");
    }

    // ReturnReadTerminalSettingResult -> notifyReadTerminalSettingStatus
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.ai tag, String value) {
        log("[onReturnReadTerminalSettingResult]");
        // A single tag status is converted with EmvDataUtil.convertTagResult and sent together
        // with its value.
        controller.notifyReadTerminalSettingStatus(EmvDataUtil.convertTagResult(tag), value);
    }

    // ReturnTransactionResult -> controller.onReturnTransactionResult
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.aj transactionResult) {
        log("[onReturnTransactionResult]");
        // Translates the SDK transaction outcome to the controller constant of the same name, with
        // a fresh empty Hashtable as the second argument. NOT_ACCEPTED ends at its return, so even
        // though it has just been given a result, nothing is sent. Values without a case keep
        // result null and also send nothing. Example: DECLINED arrives as DECLINED.
        com.bbpos.bb03z.l_2.u result = null;
        switch (transactionResult) {
            case APPROVED:
                result = com.bbpos.bb03z.l_2.u.APPROVED;
                break;
            case NOT_ACCEPTED:
                // Not passed on to the controller
                result = com.bbpos.bb03z.l_2.u.DECLINED;
                // Returning here instead of breaking skips the null check and the call below.
                return;
            case DECLINED:
                result = com.bbpos.bb03z.l_2.u.DECLINED;
                break;
            case TERMINATED:
                result = com.bbpos.bb03z.l_2.u.TERMINATED;
                break;
            case CANCELED:
                result = com.bbpos.bb03z.l_2.u.CANCELED;
                break;
            case CAPK_FAIL:
                result = com.bbpos.bb03z.l_2.u.CAPK_FAIL;
                break;
            case NOT_ICC:
                result = com.bbpos.bb03z.l_2.u.NOT_ICC;
                break;
            case DEVICE_ERROR:
                result = com.bbpos.bb03z.l_2.u.DEVICE_ERROR;
                break;
            case CARD_NOT_SUPPORTED:
                result = com.bbpos.bb03z.l_2.u.CARD_NOT_SUPPORTED;
                break;
            case MISSING_MANDATORY_DATA:
                result = com.bbpos.bb03z.l_2.u.MISSING_MANDATORY_DATA;
                break;
            case CARD_BLOCKED:
                result = com.bbpos.bb03z.l_2.u.CARD_BLOCKED;
                break;
            case INVALID_ICC_DATA:
                result = com.bbpos.bb03z.l_2.u.INVALID_ICC_DATA;
                break;
            case CANCELED_OR_TIMEOUT:
                result = com.bbpos.bb03z.l_2.u.CANCELED_OR_TIMEOUT;
                break;
            case ICC_CARD_REMOVED:
                result = com.bbpos.bb03z.l_2.u.ICC_CARD_REMOVED;
                break;
            case NO_EMV_APPS:
                result = com.bbpos.bb03z.l_2.u.NO_EMV_APPS;
                break;
            case APPLICATION_BLOCKED:
                result = com.bbpos.bb03z.l_2.u.APPLICATION_BLOCKED;
                break;
            case CONDITION_NOT_SATISFIED:
                result = com.bbpos.bb03z.l_2.u.CONDITION_NOT_SATISFIED;
                break;
            case TIMEOUT:
                result = com.bbpos.bb03z.l_2.u.TIMEOUT;
                break;
            // Unlisted outcomes leave result at null.
            default:
                break;
        }
        if (result != null) {
            // A new empty Hashtable is created on each call, so no transaction data reaches the
            // controller from this path.
            controller.onReturnTransactionResult(result, new Hashtable<>());
        }
    }

    // ReturnUpdateTerminalSettingResult -> controller.onReturnUpdateTerminalSettingResult
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.ai tag) {
        log("[onReturnUpdateTerminalSettingResult]");
        // The single tag status is converted by EmvDataUtil.convertTagResult before forwarding.
        controller.onReturnUpdateTerminalSettingResult(EmvDataUtil.convertTagResult(tag));
    }

    // ReturnViposBatchExchangeApduResult -> notifyViposBatchExchangeApduResult
    @Override
    public void aaa000(Hashtable<Integer, String> result) {
        log("[onReturnViposBatchExchangeApduResult]");
        // The index-keyed result map is forwarded as received.
        controller.notifyReturnViposBatchExchangeApduResult(result);
    }

    // ========================================================================
    // AutoConfig
    // ========================================================================

    // onAutoConfigError
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.c_2 error) {
        log("[onAutoConfigError]");
        // Only PHONE_NOT_SUPPORTED and INTERRUPTED are mapped; every other auto-config error hits
        // the default and is dropped.
        switch (error) {
        case PHONE_NOT_SUPPORTED:
            controller.notifyAutoConfigError(com.bbpos.bb03z.l_2.a.PHONE_NOT_SUPPORTED);
            break;
        case INTERRUPTED:
            controller.notifyAutoConfigError(com.bbpos.bb03z.l_2.a.INTERRUPTED);
            break;
        default:
            break;
        }       
    }

    // AutoConfigProgressUpdate -> notifyAutoConfigProgress
    // A lower reported value advances the stored progress by one step, staying below 100.
    @Override
    public void aaa000(double percentage) {
        log("[onAutoConfigProgressUpdate]");
        // Example: with audioLevel 50, a report of 30 raises audioLevel to 51 and sends 51. At 99,
        // a lower report raises it to 100, the check below brings it back to 99, and 99 is sent. A
        // report of 60 with audioLevel 50 is sent as 60 and leaves audioLevel at 50.
        if (percentage < controller.audioLevel) {
            controller.audioLevel++;
            // This undoes the increment whenever the stored value reaches 100 or more, so a stored
            // 99 stays at 99.
            if (controller.audioLevel >= 100)
                controller.audioLevel--;
            controller.notifyAutoConfigProgress(controller.audioLevel);
        } else {
            // An equal or higher value is sent as is but not stored, so audioLevel does not follow
            // it.
            controller.notifyAutoConfigProgress(percentage);
        }
    }

    // BatteryLow -> controller.onBatteryLow
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.e_2 batteryStatus) {
        log("[onBatteryLow]");
        // Only LOW and CRITICALLY_LOW are handled; any other battery status makes no call.
        switch (batteryStatus) {
            case LOW:
                controller.onBatteryLow(com.bbpos.bb03z.l_2.b_2.LOW);
                break;
            case CRITICALLY_LOW:
                controller.onBatteryLow(com.bbpos.bb03z.l_2.b_2.CRITICALLY_LOW);
                break;
        }
    }

    // Error -> notifyError
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.t errorState, String errorMessage) {
        log("[onError]");
        // Maps each SDK error state to a controller error constant, passing the message unchanged.
        // Most keep their name, but CMD_NOT_SUPPORT is reported as CMD_NOT_AVAILABLE and
        // WAITING_FOR_DEVICE as DEVICE_BUSY, so the controller cannot tell those pairs apart.
        // States without a case make no call.
        switch (errorState) {
            case CMD_NOT_AVAILABLE:
                controller.notifyError(com.bbpos.bb03z.l_2.m_2.CMD_NOT_AVAILABLE, errorMessage);
                break;
            case CMD_NOT_SUPPORT:
                // Reported under the same constant as CMD_NOT_AVAILABLE.
                controller.notifyError(com.bbpos.bb03z.l_2.m_2.CMD_NOT_AVAILABLE, errorMessage);
                break;
            case COMM_ERROR:
                controller.notifyError(com.bbpos.bb03z.l_2.m_2.COMM_ERROR, errorMessage);
                break;
            case COMM_LINK_UNINITIALIZED:
                controller.notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, errorMessage);
                break;
            case CRC_ERROR:
                controller.notifyError(com.bbpos.bb03z.l_2.m_2.CRC_ERROR, errorMessage);
                break;
            case DEVICE_BUSY:
                controller.notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, errorMessage);
                break;
            case INPUT_INVALID:
                controller.notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, errorMessage);
                break;
            case CASHBACK_NOT_SUPPORTED:
                controller.notifyError(com.bbpos.bb03z.l_2.m_2.CASHBACK_NOT_SUPPORTED, errorMessage);
                break;
            case INVALID_FUNCTION_IN_CURRENT_MODE:
                controller.notifyError(com.bbpos.bb03z.l_2.m_2.INVALID_FUNCTION_IN_CURRENT_MODE, errorMessage);
                break;
            case TIMEOUT:
                controller.notifyError(com.bbpos.bb03z.l_2.m_2.TIMEOUT, errorMessage);
                break;
            case UNKNOWN:
                controller.notifyError(com.bbpos.bb03z.l_2.m_2.UNKNOWN, errorMessage);
                break;
            case VOLUME_WARNING_NOT_ACCEPTED:
                controller.notifyError(com.bbpos.bb03z.l_2.m_2.VOLUME_WARNING_NOT_ACCEPTED, errorMessage);
                break;
            case WAITING_FOR_DEVICE:
                // Shares DEVICE_BUSY with the DEVICE_BUSY case above.
                controller.notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, errorMessage);
                break;
            case FAIL_TO_START_AUDIO:
                // An audio start failure clears audioActive and resets state before notifying, but
                // it leaves responseData and the device controller in place, unlike the USB cases
                // below.
                controller.audioActive = false;
                controller.resetState();
                controller.notifyError(com.bbpos.bb03z.l_2.m_2.FAIL_TO_START_AUDIO, errorMessage);
                break;
            case USB_DEVICE_NOT_FOUND:
                // The three USB errors repeat onUsbDisconnected's teardown in the same order, each
                // ending with its own error constant.
                controller.audioActive = false;
                controller.responseData = null;
                controller.resetState();
                controller.deleteDeviceController();
                // The error is reported only after the device controller has been deleted.
                controller.notifyError(com.bbpos.bb03z.l_2.m_2.USB_DEVICE_NOT_FOUND, errorMessage);
                break;
            case USB_DEVICE_PERMISSION_DENIED:
                controller.audioActive = false;
                controller.responseData = null;
                controller.resetState();
                controller.deleteDeviceController();
                controller.notifyError(com.bbpos.bb03z.l_2.m_2.USB_DEVICE_PERMISSION_DENIED, errorMessage);
                break;
            case USB_NOT_SUPPORTED:
                controller.audioActive = false;
                controller.responseData = null;
                controller.resetState();
                controller.deleteDeviceController();
                controller.notifyError(com.bbpos.bb03z.l_2.m_2.USB_NOT_SUPPORTED, errorMessage);
                break;
            case HARDWARE_NOT_SUPPORTED:
                // Hardware, tamper and PCI errors are reported without any state change.
                controller.notifyError(com.bbpos.bb03z.l_2.m_2.HARDWARE_NOT_SUPPORTED, errorMessage);
                break;
            case TAMPER:
                controller.notifyError(com.bbpos.bb03z.l_2.m_2.TAMPER, errorMessage);
                break;
            case PCI_ERROR:
                controller.notifyError(com.bbpos.bb03z.l_2.m_2.PCI_ERROR, errorMessage);
                break;
        }        
    }

    // onProductionTest
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.ad testCase, String statusMessage) {
        // Production test status updates are only logged.
        log("[onProductionTest]");
    }

    // onProductionTestResult
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.ad testCase, com.bbpos.bbdevice001.f_2.ae errorState, String statusMessage) {
        // Production test results and their error state are dropped.
        log("[onProductionTestResult]");
    }

    // onProductionTestCancel
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.ad testCase, boolean isCancelled) {
        // Production test cancellation is only logged.
        log("[onProductionTestCancel]");
    }

    // ReturnNfcDetectCardResult -> notifyNfcDetectCardResult
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.y cardResult, Hashtable<String, Object> cardInfo) {
        log("[onReturnNfcDetectCardResult]");
        // The card status is converted with EmvDataUtil.convertCardStatus; the cardInfo map goes
        // through unconverted.
        controller.notifyNfcDetectCardResult(EmvDataUtil.convertCardStatus(cardResult), cardInfo);
    }

    // SessionError -> notifySessionError
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.ah errorState, String errorMessage) {
        log("[onSessionError]");
        // The session error state is converted by EmvDataUtil.convertSessionError and sent with
        // the original message.
        controller.notifySessionError(EmvDataUtil.convertSessionError(errorState), errorMessage);
    }

    // ReturnCardData -> notifyVasResult
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.al returnCode, Hashtable<String, Object> result) {
        // Calls controller.onReturnVasResult with the return code converted by
        // EmvDataUtil.convertResultCode. The result map is passed unchanged, and nothing is
        // logged.
        controller.onReturnVasResult(EmvDataUtil.convertResultCode(returnCode), result);
    }

    // Unimplemented methods
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.a resultCode, int numBytesAvailableForWriting) {
        
    }

    /**
     * The body is empty: the event is accepted and discarded, with no log call and no controller
     * or flag change.
     */
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.i_2 arg0) {
        
    }

    /**
     * The argument is never read, so any value, null included, has no effect.
     */
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.j_2 arg0) {
        
        
    }

    /**
     * The error code is discarded rather than routed to notifyError.
     */
    @Override
    public void aaa000(com.bbpos.bbdevice001.f_2.m_2 errorCode) {
        
        
    }

    /**
     * The int value is discarded.
     */
    @Override
    public void aaa005(int value) {
        

    }

    /**
     * The data map is not read, so a null or empty map behaves the same as a full one.
     */
    @Override
    public void aaa005(Hashtable<String, String> data) {
        

    }

    /**
     * The result flag is discarded.
     */
    @Override
    public void aaa006(boolean theResult) {
        

    }

    /**
     * The result flag is discarded here too.
     */
    @Override
    public void aaa007(boolean theResult) {

    }

    /**
     * The string argument is unused.
     */
    @Override
    public void aaa009(String str) {
        

    }

    /**
     * The string argument is unused.
     */
    @Override
    public void aaa013(String str) {

    }

    /**
     * This no-argument event is ignored.
     */
    @Override
    public void aaa026() {
        

    }

    /**
     * Prompt display events do not reach the controller.
     */
    @Override
    public void onDeviceDisplayingPrompt() {
        

    }

    /**
     * Keypad response requests are ignored, and no controller call is made.
     */
    @Override
    public void onRequestKeypadResponse() {
        

    }

    /**
     * The LED control result and its nfcId are dropped.
     */
    @Override
    public void onReturnControlLEDResult(boolean isSuccess, String nfcId) {
        

    }

    /**
     * The account selection disable result is dropped.
     */
    @Override
    public void onReturnDisableAccountSelectionResult(boolean isSuccss) {
        

    }

    /**
     * The account selection enable result is dropped.
     */
    @Override
    public void onReturnEnableAccountSelectionResult(boolean isSuccss) {
        

    }

    /**
     * GPRS settings read results are ignored, whatever the map holds.
     */
    @Override
    public void onReturnReadGprsSettingsResult(boolean isSuccess, Hashtable<String, Object> result) {
        

    }

    /**
     * WiFi settings read results are ignored.
     */
    @Override
    public void onReturnReadWiFiSettingsResult(boolean isSuccess, Hashtable<String, Object> wifiSettings) {
        

    }

    /**
     * Per-key GPRS update statuses are dropped, unlike onReturnUpdateAIDResult, which converts and
     * forwards a map of the same type.
     */
    @Override
    public void onReturnUpdateGprsSettingsResult(boolean isSuccess, Hashtable<String, com.bbpos.bbdevice001.f_2.ai> result) {
        

    }

    /**
     * WiFi update statuses are dropped in the same way.
     */
    @Override
    public void onReturnUpdateWiFiSettingsResult(boolean isSuccess, Hashtable<String, com.bbpos.bbdevice001.f_2.ai> result) {

    }

}
