// Stand-in for the BBPOS bb03z EMV controller type (obfuscated name l_2 in com.bbpos.bb03z):
// the real SDK can't be had here. The controller itself is the project's app.emv.EmvSwipeController
// (which the reader bridge attaches as f_2.eee087); this keeps only the parts the SDK supplies
// around it: the nested value types and the event listener h_2 it reports to.
package com.bbpos.bb03z;

import java.util.ArrayList;
import java.util.Hashtable;

public class l_2 {
    /**
     * Set while an over-the-air firmware update is in progress; the project's EMV code then tells
     * the OTA controller when the reader goes away. No update runs here, so it stays false.
     */
    public static boolean bbb037 = false;

    public enum a {
        INTERRUPTED,
        PHONE_NOT_SUPPORTED
    }

    public enum b_2 {
        CRITICALLY_LOW,
        LOW
    }

    public enum c_2 {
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

    public enum d_2 {
        BAD_SWIPE,
        INSERTED_CARD,
        MAG_HEAD_FAIL,
        MANUAL_PAN_ENTRY,
        MCR,
        NFC_TRACK2,
        NONE,
        NOT_ICC,
        NO_RESPONSE,
        TAP_CARD_DETECTED,
        TRACK2_ONLY,
        USE_ICC_CARD
    }

    public enum e_2 {
        AUDIO,
        NONE
    }

    public enum f_2 {
        AMOUNT,
        AMOUNT_OK_OR_NOT,
        APPLICATION_EXPIRED,
        APPROVED,
        APPROVED_PLEASE_SIGN,
        AUTHORISING,
        CALL_YOUR_BANK,
        CANCEL_OR_ENTER,
        CAPK_LOADING_FAILED,
        CARD_ERROR,
        CARD_INSERTED,
        CARD_REMOVED,
        DECLINED,
        ENTER_AMOUNT,
        ENTER_PIN,
        FINAL_CONFIRM,
        INCORRECT_PIN,
        INSERT_CARD,
        INSERT_OR_SWIPE_CARD,
        INSERT_OR_TAP_CARD,
        INSERT_SWIPE_OR_TRY_ANOTHER_CARD,
        LAST_PIN_TRY,
        MULTIPLE_CARDS_DETECTED,
        NOT_ACCEPTED,
        NOT_ICC_CARD,
        NO_EMV_APPS,
        ONLINE_REQUIRED,
        PIN_OK,
        PIN_TRY_LIMIT_EXCEEDED,
        PLEASE_WAIT,
        PRESENT_ONLY_ONE_CARD,
        PROCESSING,
        PROCESSING_ERROR,
        REFER_TO_YOUR_PAYMENT_DEVICE,
        REMOVE_CARD,
        SELECT_ACCOUNT,
        SHOW_THANK_YOU,
        TAP_CARD_AGAIN,
        TIMEOUT,
        TRANSACTION_TERMINATED,
        TRY_AGAIN,
        TRY_ANOTHER_INTERFACE,
        USE_CHIP_READER,
        USE_MAG_STRIPE,
        WELCOME
    }

    public enum g_2 {
        START,
        START_WITH_FORCE_ONLINE
    }

    public enum m_2 {
        CASHBACK_NOT_SUPPORTED,
        CMD_NOT_AVAILABLE,
        COMM_ERROR,
        COMM_LINK_UNINITIALIZED,
        CRC_ERROR,
        DEVICE_BUSY,
        FAIL_TO_START_AUDIO,
        HARDWARE_NOT_SUPPORTED,
        INPUT_INVALID,
        INPUT_INVALID_FORMAT,
        INPUT_OUT_OF_RANGE,
        INVALID_FUNCTION_IN_CURRENT_MODE,
        PCI_ERROR,
        TAMPER,
        TIMEOUT,
        UNKNOWN,
        USB_DEVICE_NOT_FOUND,
        USB_DEVICE_PERMISSION_DENIED,
        USB_NOT_SUPPORTED,
        VOLUME_WARNING_NOT_ACCEPTED,
        INPUT_ZERO_VALUES
    }

    public enum n_2 {
        NOT_YET_POWER_ON,
        NO_RESPONSE,
        SUCCESS
    }

    public enum o_2 {
        CARD_DETECTED,
        CARD_NOT_SUPPORTED,
        CARD_REMOVED,
        MULTIPLE_CARD_DETECTED,
        TIMEOUT,
        WAITING_CARD_REMOVAL,
        WAITING_FOR_CARD
    }

    public enum r {
        FIRMWARE_NOT_SUPPORTED,
        INVALID_SESSION,
        INVALID_VENDOR_TOKEN,
        SESSION_NOT_INITIALIZED
    }

    public enum s {
        FAIL,
        SUCCESS
    }

    public enum t {
        BOOTLOADER_NOT_SUPPORT,
        INVALID_VALUE,
        LENGTH_INCORRECT,
        SUCCESS,
        TAG_NOT_ALLOWED_TO_ACCESS,
        TAG_NOT_FOUND,
        TAG_NOT_WRITTEN_CORRECTLY,
        TLV_INCORRECT,
        USER_DEFINED_DATA_NOT_ENALBLED
    }

    public enum u {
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
        TIMEOUT
    }

    public enum v {
        CASHBACK,
        GOODS,
        INQUIRY,
        PAYMENT,
        REFUND,
        SERVICES,
        TRANSFER
    }

    public enum w {
        INCORRECT_COMMAND_DATA,
        NON_VAS_CARD_DETECTED,
        SUCCESS,
        UNSUPPORTED_APP_VERSION,
        USER_INTERVENTION_REQUIRED,
        VAS_DATA_NOT_ACTIVATED,
        VAS_DATA_NOT_FOUND
    }

    public enum i_2 {
        BOTH,
        BY_DEVICE_16_BYTES_RANDOM_NUMBER,
        BY_DEVICE_8_BYTES_RANDOM_NUMBER,
        BY_SERVER_16_BYTES_WORKING_KEY,
        BY_SERVER_8_BYTES_WORKING_KEY,
        STORED_IN_DEVICE_16_BYTES_KEY
    }

    public enum j_2 {
        TAK,
        TEK,
        TPK
    }

    public enum k_2 {
        AES_CBC,
        AES_ECB,
        MAC_ANSI_X9_19,
        MAC_ANSI_X9_9,
        MAC_METHOD_1,
        MAC_METHOD_2,
        TDES_CBC,
        TDES_ECB
    }

    public enum l_3 {
        PKCS7,
        ZERO_PADDING
    }

    public enum p {
        READ_1ST,
        READ_NEXT
    }

    public enum x {
        VAS,
        DUAL,
        SINGLE,
        PAYMENT
    }

    /**
     * Listener of the EMV controller's events. Every event has an empty default, so a listener
     * implements only the events it handles.
     */
    public interface h_2 {
        default void aaa000(Hashtable<Integer, String> a0) {
        }

        default void aaa000(String[] a0) {
        }

        default void aaa000(boolean a0, Hashtable<String, String> a1) {
        }

        default void aaa000(boolean a0, String a1) {
        }

        default void aaa000(boolean a0, String a1, int a2) {
        }

        default void aaa000(s a0, String a1) {
        }

        default void aaa000(t a0, String a1) {
        }

        default void aaa000(w a0, Hashtable<String, Object> a1) {
        }

        default void aaa000(double a0) {
        }

        default void aaa000(m_2 a0, String a1) {
        }

        /** onReturnTransactionResult. */
        default void aaa000(u a0, Hashtable<String, String> a1) {
        }

        default void aaa001(String[] a0) {
        }

        default void aaa001(boolean a0, Hashtable<String, String> a1) {
        }

        default void aaa001(boolean a0, String a1) {
        }

        default void aaa001(com.bbpos.bb03z.c_2 a0) {
        }

        default void aaa001(a a0) {
        }

        default void aaa001(b_2 a0) {
        }

        default void aaa001(c_2 a0) {
        }

        default void aaa001(f_2 a0) {
        }

        default void aaa001(t a0) {
        }

        default void aaa002(boolean a0) {
        }

        default void aaa002(boolean a0, String a1) {
        }

        default void aaa003(Hashtable<String, String> a0) {
        }

        default void aaa004(Hashtable<String, Object> a0) {
        }

        default void aaa005(String a0) {
        }

        default void aaa006(String a0) {
        }

        default void aaa007(String a0) {
        }

        default void aaa008(String a0) {
        }

        default void aaa022() {
        }

        default void aaa024() {
        }

        default void aaa025() {
        }

        default void aaa027() {
        }

        default void aaa028() {
        }

        default void aaa075() {
        }

        default void aaa076() {
        }

        default void aaa077() {
        }

        default void onDeviceHere(boolean a0) {
        }

        default void onDeviceReset() {
        }

        default void onEnterStandbyMode() {
        }

        default void onPowerButtonPressed() {
        }

        default void onPowerDown() {
        }

        default void onRequestClearDisplay() {
        }

        default void onRequestFinalConfirm() {
        }

        default void onRequestOnlineProcess(String a0) {
        }

        default void onRequestSelectApplication(ArrayList<String> a0) {
        }

        default void onRequestSetAmount() {
        }

        default void onReturnEmvReportList(Hashtable<String, String> a0) {
        }

        default void onReturnEncryptDataResult(boolean a0, Hashtable<String, String> a1) {
        }

        default void onReturnEncryptPinResult(boolean a0, Hashtable<String, String> a1) {
        }

        default void onReturnNfcDataExchangeResult(boolean a0, Hashtable<String, String> a1) {
        }

        default void onReturnPowerOffIccResult(boolean a0) {
        }

        default void onReturnPowerOnIccResult(boolean a0, String a1, String a2, int a3) {
        }

        default void onReturnReadAIDResult(Hashtable<String, Object> a0) {
        }

        default void onReturnReversalData(String a0) {
        }

        default void onReturnUpdateAIDResult(Hashtable<String, t> a0) {
        }

        default void onReturnUpdateCAPKResult(boolean a0) {
        }

        default void onSessionInitialized() {
        }

        default void onUsbConnected() {
        }

        default void onUsbDisconnected() {
        }

        // Events of the audio-jack controller (app/emv) under their own names.
        default void onReturnNfcDetectCardResult(com.bbpos.bb03z.l_2.o_2 a0, Hashtable<String,Object> a1) {
        }
        default void onRequestStartEmv() {
        }
        default void onRequestTerminalTime() {
        }
        default void onReturnBatchData(String a0) {
        }
        default void onReturnCAPKList(java.util.List<com.bbpos.bb03z.c_2> a0) {
        }
        default void onReturnCAPKLocation(String a0) {
        }
        default void onReturnCancelCheckCardResult(boolean a0) {
        }
        default void onReturnCheckCardResult(com.bbpos.bb03z.l_2.d_2 a0, Hashtable<String,String> a1) {
        }
        default void onReturnDeviceInfo(Hashtable<String,String> a0) {
        }
        default void onReturnEmvCardDataResult(boolean a0, String a1) {
        }
        default void onReturnEmvCardNumber(boolean a0, String a1) {
        }
        default void onReturnEmvReport(String a0) {
        }
        default void onSessionError(com.bbpos.bb03z.l_2.r a0, String a1) {
        }
        default void onAidTable(Hashtable<String,String> a0) {
        }
        default void onAudioTestResult(boolean a0) {
        }
        default void onConfigData(boolean a0, Hashtable<String,String> a1) {
        }
        default void onConfigIncomplete(String a0) {
        }
        default void onConfigSignature(String a0) {
        }
        default void onDeviceVersionInfo(Hashtable<String,String> a0) {
        }
        default void onDisplayText(com.bbpos.bb03z.l_2.f_2 a0) {
        }
        default void onDukptEncryptedData(boolean a0, String a1) {
        }
        default void onDukptInitiationData(boolean a0, Hashtable<String,String> a1) {
        }
        default void onDukptInitiationResult(boolean a0) {
        }
        default void onDukptKeyUpdated() {
        }
        default void onDukptPpkEncryptedData(boolean a0, String a1, int a2) {
        }
        default void onEmvProcessCompleted() {
        }
        default void onEmvProcessInitiated() {
        }
        default void onEncryptedData(boolean a0, String a1) {
        }
        default void onEncryptedDataWithLength(boolean a0, String a1, int a2) {
        }
        default void onEncryptedMacEmpty(String a0) {
        }
        default void onEncryptedMacType1B(String a0) {
        }
        default void onEncryptedMacType21(String a0) {
        }
        default void onHashData(String a0) {
        }
        default void onInquiryResult(com.bbpos.bb03z.l_2.n_2 a0, String a1, int a2) {
        }
        default void onLoadConfigResult(com.bbpos.bb03z.l_2.t a0) {
        }
        default void onLogData(String a0) {
        }
        default void onLogHeader(byte[] a0) {
        }
        default void onOfflineAuthorizationData(String a0) {
        }
        default void onPpkEncryptedData(boolean a0, String a1, String a2, int a3) {
        }
        default void onReadBinaryResult(com.bbpos.bb03z.l_2.n_2 a0, String a1) {
        }
        default void onResetResult(boolean a0) {
        }
        default void onRevocationListRequested() {
        }
        default void onTableData(String a0) {
        }
        default void onTransactionCanceled() {
        }
        default void onUpdateResult(com.bbpos.bb03z.l_2.s a0) {
        }
        default void onUpdateResultWithData(com.bbpos.bb03z.l_2.s a0, String a1) {
        }
        default void onUploadData(String a0) {
        }
        default void onUploadFinished() {
        }
        default void onVerifyBindResult(com.bbpos.bb03z.l_2.t a0, String a1) {
        }
    }
}
