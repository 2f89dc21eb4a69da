// Stand-in for the BBPOS reader SDK's internal device controller (obfuscated name f_2 in
// com.bbpos.bbdevice001): the real SDK can't be had here. It keeps the nested value types, the
// internal listener interface d_2 and the shared controller slot eee087 that the project's
// reader bridge code (app/bridge, app/emv, app/device/bridge) names. Its audio start, stop and card
// check go to the project's command layer (app.bridge.DeviceCommands) and the EMV controller it
// attaches; the rest has no reader to drive.
package com.bbpos.bbdevice001;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class f_2 {
    /**
     * The EMV controller of the bb03z layer (the project's app.emv.EmvSwipeController) that
     * commands are handed to once one is attached: startAudio attaches it. Null while none is.
     */
    public static app.emv.EmvSwipeController eee087;

    public final Context context;
    /** Where the device layer's events go. */
    public d_2 listener;
    /** Which settings table a settings read or update works on. */
    public ao eee092;
    /** How the device shows a prompt. */
    public l_2 eee093;
    public String terminalTime;
    /** The link a reader is connected through; null while none is (no link is set up here). */
    public h_2 mode;
    public String sessionId;
    /** Requests the device layer could not pass on, kept as "name:arguments" in arrival order. */
    public final List<String> unansweredRequests = new ArrayList<>();

    /** The project's command layer of this device controller (app.bridge.DeviceCommands). */
    public final app.bridge.DeviceCommands commands;

    public f_2(Context context, d_2 listener) {
        this.context = context;
        this.listener = listener;
        this.commands = new app.bridge.DeviceCommands(this);
    }

    /**
     * Splits a BER-TLV hex string into tag to value (both upper-case hex). Constructed values are
     * kept whole under their tag. Returns null when the string is not well-formed TLV.
     */
    public static Hashtable<String, String> decodeTlv(String tlv) {
        if (tlv == null || tlv.length() % 2 != 0) {
            return null;
        }
        String hex = tlv.toUpperCase(java.util.Locale.US);
        Hashtable<String, String> result = new Hashtable<>();
        int i = 0;
        try {
            while (i < hex.length()) {
                int tagStart = i;
                int first = Integer.parseInt(hex.substring(i, i + 2), 16);
                i += 2;
                if ((first & 0x1F) == 0x1F) {
                    int next;
                    do {
                        next = Integer.parseInt(hex.substring(i, i + 2), 16);
                        i += 2;
                    } while ((next & 0x80) != 0);
                }
                String tag = hex.substring(tagStart, i);
                int len = Integer.parseInt(hex.substring(i, i + 2), 16);
                i += 2;
                if ((len & 0x80) != 0) {
                    int count = len & 0x7F;
                    if (count == 0 || count > 3) {
                        return null;
                    }
                    len = Integer.parseInt(hex.substring(i, i + count * 2), 16);
                    i += count * 2;
                }
                int end = i + len * 2;
                if (end > hex.length()) {
                    return null;
                }
                result.put(tag, hex.substring(i, end));
                i = end;
            }
        } catch (RuntimeException e) {
            return null;
        }
        return result;
    }

    // ---- requests to the reader: there is no reader here, so each one is answered as such ----

    private void noReader(String request, Object... args) {
        StringBuilder sb = new StringBuilder(request).append(':');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(args[i]);
        }
        unansweredRequests.add(sb.toString());
        if (listener != null) {
            listener.aaa000(t.COMM_LINK_UNINITIALIZED, "No reader is connected");
        }
    }

    /**
     * The audio channel connects: the link of the command layer, and the EMV controller that
     * talks to the audio-jack reader, with its events coming back through this device layer.
     */
    public void startAudio() {
        commands.createSession(h_2.AUDIO, null, null, null, null, false, null, null, null, null, null, null);
        mode = h_2.AUDIO;
        eee087 = new app.emv.EmvSwipeController(context, new app.bridge.EmvControllerListener(this));
        eee087.startAudio();
    }

    public void aaa084() {
        noReader("aaa084");
    }

    public void getDeviceInfo() {
        noReader("getDeviceInfo");
    }

    public void getEmvCardData() {
        noReader("getEmvCardData");
    }

    public void getEmvCardNumber() {
        noReader("getEmvCardNumber");
    }

    public void getEmvReport(String delimiter) {
        noReader("getEmvReport", delimiter);
    }

    public void sendApdu(Hashtable<String, Object> data) {
        noReader("sendApdu", data);
    }

    public void sendPinEntryResult(String pin) {
        // The PIN itself is not kept.
        noReader("sendPinEntryResult");
    }

    /** False: there is no reader to take the amount. */
    public boolean setAmount(Hashtable<String, Object> data) {
        noReader("setAmount", data);
        return false;
    }

    /** Loads one CAPK into the reader (the EMV controller's loadCapk). */
    public void aaa002(com.bbpos.bbdevice001.j_2 capk) {
        noReader("updateCapk", capk);
    }

    public void aaa029() {
        noReader("aaa029");
    }

    public void bbb010() {
        noReader("bbb010");
    }

    public void bbb012() {
        noReader("bbb012");
    }

    public void bbb014() {
        noReader("bbb014");
    }

    public void bypassPinEntry() {
        noReader("bypassPinEntry");
    }

    public void cancelCheckCard() {
        noReader("cancelCheckCard");
    }

    public void cancelPinEntry() {
        noReader("cancelPinEntry");
    }

    public void cancelSelectApplication() {
        noReader("cancelSelectApplication");
    }

    public void cancelSetAmount() {
        noReader("cancelSetAmount");
    }

    public void getCAPKList() {
        noReader("getCAPKList");
    }

    public void getEmvReportList() {
        noReader("getEmvReportList");
    }

    public void powerOffIcc() {
        noReader("powerOffIcc");
    }

    public void aaa011(Hashtable<Integer, String[]> tlvDataList) {
        noReader("aaa011", tlvDataList);
    }

    public void aaa022(String tags) {
        noReader("aaa022", tags);
    }

    public void aaa023(String command) {
        noReader("aaa023", command);
    }

    public void aaa024(String command) {
        noReader("aaa024", command);
    }

    public void startEmv(Hashtable<String, Object> params) {
        noReader("startEmv", params);
    }

    public void checkCard(Hashtable<String, Object> params) {
        commands.sendCheckCard(params);
    }

    public void encryptPin(Hashtable<String, Object> params) {
        noReader("encryptPin", "pin data");
    }

    public void findCAPKLocation(Hashtable<String, String> params) {
        noReader("findCAPKLocation", params);
    }

    public void getCAPKDetail(String location) {
        noReader("getCAPKDetail", location);
    }

    public void nfcDataExchange(Hashtable<String, Object> params) {
        noReader("nfcDataExchange", params);
    }

    public void readAID(String aid) {
        noReader("readAID", aid);
    }

    public void readTerminalSetting(String tag) {
        noReader("readTerminalSetting", tag);
    }

    public void selectApplication(int index) {
        noReader("selectApplication", index);
    }

    public void sendFinalConfirmResult(boolean confirmed) {
        noReader("sendFinalConfirmResult", confirmed);
    }

    public void sendOnlineProcessResult(String tlv) {
        noReader("sendOnlineProcessResult", tlv);
    }

    public void startNfcDetection(Hashtable<String, Object> params) {
        noReader("startNfcDetection", params);
    }

    public void stopNfcDetection(Hashtable<String, Object> params) {
        noReader("stopNfcDetection", params);
    }

    public void updateAID(Hashtable<String, String> params) {
        noReader("updateAID", params);
    }

    public void updateTerminalSetting(String tlv) {
        noReader("updateTerminalSetting", tlv);
    }

    public void sendFinalConfirmResult(boolean confirmed, String data) {
        noReader("sendFinalConfirmResult", confirmed, data);
    }

    /** The API version of the device layer. */
    public static String getApiVersion() {
        return "stand-in";
    }

    /** Whether the device layer has a reader connected and ready (no link is ever set up here). */
    public boolean aaa045() {
        return mode != null;
    }

    /** The link the reader is connected through; null while none is. */
    public h_2 bbb017() {
        return mode;
    }

    /** Asks whether a reader is there: answered through the listener. */
    public void isDeviceHere() {
        if (listener != null) {
            listener.onDeviceHere(mode != null);
        }
    }

    public void initSession(String sessionId) {
        this.sessionId = sessionId;
    }

    public void resetSession() {
        sessionId = null;
    }

    /** Ends the session. */
    public void bbb011() {
        sessionId = null;
    }

    public boolean isSessionInitialized() {
        return sessionId != null;
    }

    public void stopAudio() {
        if (mode == h_2.AUDIO) {
            mode = null;
            eee087.unregisterHeadsetReceiver();
            eee087 = null;
            commands.stopSession(h_2.AUDIO);
        }
    }

    public void stopUsb() {
        if (mode == h_2.USB) {
            mode = null;
        }
    }

    /** Releases the device layer: no link and no listener any more. */
    public void bbb018() {
        mode = null;
        sessionId = null;
        listener = null;
    }

    public void sendTerminalTime(String time) {
        terminalTime = time;
    }

    /** The terminal settings read back: handed to the listener's settings-read event. */
    public void onReturnReadTerminalSettingResult(Hashtable<String, Object> settings) {
        if (listener != null) {
            listener.aaa004(settings);
        }
    }

    // ---- events of the device layer, handed to the listener ----

    public void aaa003(boolean b, Hashtable<String, com.bbpos.bbdevice001.f_2.ai> dataTable) {
        if (listener != null) {
            listener.aaa003(b, dataTable);
        }
    }

    public void aaa004(String s) {
        if (listener != null) {
            listener.aaa004(s);
        }
    }

    /**
     * The reader vendor's token key that the session set-up derives its key from. It is the SDK's
     * and is not in the tree, so it holds no key: the session set-up that needs it fails when it runs.
     */
    public String vendorTokenKey = null;

    public String aaa006() {
        return vendorTokenKey;
    }

    public void aaa000(BluetoothDevice d) {
        if (listener != null) {
            listener.aaa000(d);
        }
    }

    public void aaa000(Hashtable<Integer, String> dataTable) {
        if (listener != null) {
            listener.aaa000(dataTable);
        }
    }

    public void aaa000(List<BluetoothDevice> list) {
        if (listener != null) {
            listener.aaa000(list);
        }
    }

    public void aaa000(List<String> aidList, boolean b) {
        if (listener != null) {
            listener.aaa000(aidList, b);
        }
    }

    public void aaa000(String[] values) {
        if (listener != null) {
            listener.aaa000(values);
        }
    }

    public void aaa000(boolean b, Hashtable<String, String> dataTable) {
        if (listener != null) {
            listener.aaa000(b, dataTable);
        }
    }

    public void aaa000(boolean b, String errorMessage) {
        if (listener != null) {
            listener.aaa000(b, errorMessage);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.a selection, int i) {
        if (listener != null) {
            listener.aaa000(selection, i);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.aa result, Hashtable<String, String> dataTable) {
        if (listener != null) {
            listener.aaa000(result, dataTable);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.ab source) {
        if (listener != null) {
            listener.aaa000(source);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.ac printResult) {
        if (listener != null) {
            listener.aaa000(printResult);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.ad type, String s) {
        if (listener != null) {
            listener.aaa000(type, s);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.ad type, boolean b) {
        if (listener != null) {
            listener.aaa000(type, b);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.ad type, com.bbpos.bbdevice001.f_2.ae status, String s) {
        if (listener != null) {
            listener.aaa000(type, status, s);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.ah errorType, String errorMessage) {
        if (listener != null) {
            listener.aaa000(errorType, errorMessage);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.ai setting) {
        if (listener != null) {
            listener.aaa000(setting);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.ai setting, String s) {
        if (listener != null) {
            listener.aaa000(setting, s);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.aj status) {
        if (listener != null) {
            listener.aaa000(status);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.al vasResult, Hashtable<String, Object> dataTable) {
        if (listener != null) {
            listener.aaa000(vasResult, dataTable);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.c_2 result) {
        if (listener != null) {
            listener.aaa000(result);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.e_2 batteryLowType) {
        if (listener != null) {
            listener.aaa000(batteryLowType);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.f_3 checkCardMode) {
        if (listener != null) {
            listener.aaa000(checkCardMode);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.g_2 result, Hashtable<String, String> dataTable) {
        if (listener != null) {
            listener.aaa000(result, dataTable);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.g_2 result, String errorMessage) {
        if (listener != null) {
            listener.aaa000(result, errorMessage);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.i_2 ledEvent) {
        if (listener != null) {
            listener.aaa000(ledEvent);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.j_2 tone) {
        if (listener != null) {
            listener.aaa000(tone);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.m_2 prompt) {
        if (listener != null) {
            listener.aaa000(prompt);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.n_2 displayText) {
        if (listener != null) {
            listener.aaa000(displayText);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.t error, String errorMessage) {
        if (listener != null) {
            listener.aaa000(error, errorMessage);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.y nfcResult, Hashtable<String, Object> dataTable) {
        if (listener != null) {
            listener.aaa000(nfcResult, dataTable);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.f_2.z phoneData, String phoneNumber) {
        if (listener != null) {
            listener.aaa000(phoneData, phoneNumber);
        }
    }

    public void aaa000(com.bbpos.bbdevice001.j_2 capk) {
        if (listener != null) {
            listener.aaa000(capk);
        }
    }

    public void aaa000(double value) {
        if (listener != null) {
            listener.aaa000(value);
        }
    }

    public void aaa001(BluetoothDevice d) {
        if (listener != null) {
            listener.aaa001(d);
        }
    }

    public void aaa001(String[] updateInfo) {
        if (listener != null) {
            listener.aaa001(updateInfo);
        }
    }

    public void aaa001(boolean b) {
        if (listener != null) {
            listener.aaa001(b);
        }
    }

    public void aaa001(boolean b, Hashtable<String, String> dataTable) {
        if (listener != null) {
            listener.aaa001(b, dataTable);
        }
    }

    public void aaa001(boolean b, String errorMessage) {
        if (listener != null) {
            listener.aaa001(b, errorMessage);
        }
    }

    public void aaa002(boolean b) {
        if (listener != null) {
            listener.aaa002(b);
        }
    }

    public void aaa002(boolean b, Hashtable<String, String> dataTable) {
        if (listener != null) {
            listener.aaa002(b, dataTable);
        }
    }

    public void aaa003(Hashtable<String, String> dataTable) {
        if (listener != null) {
            listener.aaa003(dataTable);
        }
    }

    public void aaa003(boolean b) {
        if (listener != null) {
            listener.aaa003(b);
        }
    }

    public void aaa004(Hashtable<String, Object> obj) {
        if (listener != null) {
            listener.aaa004(obj);
        }
    }

    public void aaa004(int n) {
        if (listener != null) {
            listener.aaa004(n);
        }
    }

    public void aaa005(Hashtable<String, String> dataTable) {
        if (listener != null) {
            listener.aaa005(dataTable);
        }
    }

    public void aaa005(String s) {
        if (listener != null) {
            listener.aaa005(s);
        }
    }

    public void aaa005(boolean b) {
        if (listener != null) {
            listener.aaa005(b);
        }
    }

    public void aaa005(int value) {
        if (listener != null) {
            listener.aaa005(value);
        }
    }

    public void aaa006(boolean b) {
        if (listener != null) {
            listener.aaa006(b);
        }
    }

    public void aaa007(boolean b) {
        if (listener != null) {
            listener.aaa007(b);
        }
    }

    public void aaa008(String s) {
        if (listener != null) {
            listener.aaa008(s);
        }
    }

    public void aaa009(String s) {
        if (listener != null) {
            listener.aaa009(s);
        }
    }

    public void aaa013(String s) {
        if (listener != null) {
            listener.aaa013(s);
        }
    }

    public void aaa016() {
        if (listener != null) {
            listener.aaa016();
        }
    }

    public void aaa019() {
        if (listener != null) {
            listener.aaa019();
        }
    }

    public void aaa021() {
        if (listener != null) {
            listener.aaa021();
        }
    }

    public void aaa024() {
        if (listener != null) {
            listener.aaa024();
        }
    }

    public void aaa025() {
        if (listener != null) {
            listener.aaa025();
        }
    }

    public void aaa026() {
        if (listener != null) {
            listener.aaa026();
        }
    }

    public void aaa027() {
        if (listener != null) {
            listener.aaa027();
        }
    }

    public void aaa075() {
        if (listener != null) {
            listener.aaa075();
        }
    }

    public void aaa076() {
        if (listener != null) {
            listener.aaa076();
        }
    }

    public void aaa077() {
        if (listener != null) {
            listener.aaa077();
        }
    }

    public void onDeviceDisplayingPrompt() {
        if (listener != null) {
            listener.onDeviceDisplayingPrompt();
        }
    }

    public void onDeviceHere(boolean b) {
        if (listener != null) {
            listener.onDeviceHere(b);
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

    public void onRequestOnlineProcess(String s) {
        if (listener != null) {
            listener.onRequestOnlineProcess(s);
        }
    }

    public void onRequestPrintData(int index, boolean b) {
        if (listener != null) {
            listener.onRequestPrintData(index, b);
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

    public void onReturnAmount(Hashtable<String, String> dataTable) {
        if (listener != null) {
            listener.onReturnAmount(dataTable);
        }
    }

    public void onReturnAmountConfirmResult(boolean b) {
        if (listener != null) {
            listener.onReturnAmountConfirmResult(b);
        }
    }

    public void onReturnApduResult(boolean b, Hashtable<String, String> dataTable) {
        if (listener != null) {
            listener.onReturnApduResult(b, dataTable);
        }
    }

    public void onReturnBatchData(String s) {
        if (listener != null) {
            listener.onReturnBatchData(s);
        }
    }

    public void onReturnCAPKList(List<com.bbpos.bbdevice001.j_2> capkList) {
        if (listener != null) {
            listener.onReturnCAPKList(capkList);
        }
    }

    public void onReturnCAPKLocation(String s) {
        if (listener != null) {
            listener.onReturnCAPKLocation(s);
        }
    }

    public void onReturnCancelCheckCardResult(boolean b) {
        if (listener != null) {
            listener.onReturnCancelCheckCardResult(b);
        }
    }

    public void onReturnControlLEDResult(boolean b, String s) {
        if (listener != null) {
            listener.onReturnControlLEDResult(b, s);
        }
    }

    public void onReturnDeviceInfo(Hashtable<String, String> dataTable) {
        if (listener != null) {
            listener.onReturnDeviceInfo(dataTable);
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

    public void onReturnEmvReport(String s) {
        if (listener != null) {
            listener.onReturnEmvReport(s);
        }
    }

    public void onReturnEmvReportList(Hashtable<String, String> dataTable) {
        if (listener != null) {
            listener.onReturnEmvReportList(dataTable);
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

    public void onReturnEncryptDataResult(boolean b, Hashtable<String, String> dataTable) {
        if (listener != null) {
            listener.onReturnEncryptDataResult(b, dataTable);
        }
    }

    public void onReturnEncryptPinResult(boolean b, Hashtable<String, String> dataTable) {
        if (listener != null) {
            listener.onReturnEncryptPinResult(b, dataTable);
        }
    }

    public void onReturnInjectSessionKeyResult(boolean b, Hashtable<String, String> dataTable) {
        if (listener != null) {
            listener.onReturnInjectSessionKeyResult(b, dataTable);
        }
    }

    public void onReturnNfcDataExchangeResult(boolean b, Hashtable<String, String> dataTable) {
        if (listener != null) {
            listener.onReturnNfcDataExchangeResult(b, dataTable);
        }
    }

    public void onReturnPowerOffIccResult(boolean b) {
        if (listener != null) {
            listener.onReturnPowerOffIccResult(b);
        }
    }

    public void onReturnReadAIDResult(Hashtable<String, Object> dataTable) {
        if (listener != null) {
            listener.onReturnReadAIDResult(dataTable);
        }
    }

    public void onReturnReadGprsSettingsResult(boolean b, Hashtable<String, Object> dataTable) {
        if (listener != null) {
            listener.onReturnReadGprsSettingsResult(b, dataTable);
        }
    }

    public void onReturnReadWiFiSettingsResult(boolean b, Hashtable<String, Object> dataTable) {
        if (listener != null) {
            listener.onReturnReadWiFiSettingsResult(b, dataTable);
        }
    }

    public void onReturnReversalData(String s) {
        if (listener != null) {
            listener.onReturnReversalData(s);
        }
    }

    public void onReturnUpdateAIDResult(Hashtable<String, com.bbpos.bbdevice001.f_2.ai> dataTable) {
        if (listener != null) {
            listener.onReturnUpdateAIDResult(dataTable);
        }
    }

    public void onReturnUpdateCAPKResult(boolean b) {
        if (listener != null) {
            listener.onReturnUpdateCAPKResult(b);
        }
    }

    public void onReturnUpdateGprsSettingsResult(boolean b, Hashtable<String, com.bbpos.bbdevice001.f_2.ai> dataTable) {
        if (listener != null) {
            listener.onReturnUpdateGprsSettingsResult(b, dataTable);
        }
    }

    public void onReturnUpdateWiFiSettingsResult(boolean b, Hashtable<String, com.bbpos.bbdevice001.f_2.ai> dataTable) {
        if (listener != null) {
            listener.onReturnUpdateWiFiSettingsResult(b, dataTable);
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

    public void onWaitingReprintOrPrintNext() {
        if (listener != null) {
            listener.onWaitingReprintOrPrintNext();
        }
    }


    public enum a {
        CANCEL,
        INVALID_SELECTION,
        SUCCESS,
        TIMEOUT
    }

    public enum aa {
        BYPASS,
        CANCEL,
        ENTERED,
        INCORRECT_PIN,
        KEY_ERROR,
        TIMEOUT,
        WRONG_PIN_LENGTH
    }

    public enum ab {
        KEYPAD,
        PHONE
    }

    public enum ac {
        NO_PAPER_OR_COVER_OPENED,
        OVERHEAT,
        PRINTER_ERROR,
        SUCCESS,
        WRONG_PRINTER_COMMAND
    }

    public enum ad {
        TEST_BLUETOOTH,
        TEST_BUZZER,
        TEST_EXTFLASH,
        TEST_GPIO,
        TEST_ICC,
        TEST_KEYPAD,
        TEST_LCD,
        TEST_LED,
        TEST_MAGHEAD,
        TEST_NFC,
        TEST_NFC_CARRIER,
        TEST_SAMCARD,
        TEST_TAMPER,
        TEST_UID
    }

    public enum ae {
        CANCEL,
        FAIL,
        INVESTIGATE,
        NOT_DEFINE,
        SUCCESS,
        TIMEOUT
    }

    public enum af {
        READ_1ST,
        READ_NEXT
    }

    public enum ah {
        SessionError_FirmwareNotSupported,
        SessionError_InvalidVendorToken,
        SessionError_InvalidSession,
        SessionError_SessionNotInitialized
    }

    public enum ai {
        BOOTLOADER_NOT_SUPPORTED,
        INVALID_LENGTH,
        INVALID_TLV_FORMAT,
        INVALID_VALUE,
        SUCCESS,
        TAG_NOT_ALLOWED_TO_ACCESS,
        TAG_NOT_FOUND,
        TAG_NOT_WRITTEN_CORRECTLY,
        USER_DEFINED_DATA_NOT_ENALBLED
    }

    public enum aj {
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
        NOT_ACCEPTED,
        NOT_ICC,
        NO_EMV_APPS,
        SELECT_APP_FAIL,
        TERMINATED,
        TIMEOUT
    }

    public enum ak {
        CASHBACK,
        GOODS,
        INQUIRY,
        PAYMENT,
        REFUND,
        SERVICES,
        TRANSFER,
        REVERSAL,
        VOID
    }

    public enum al {
        INCORRECT_COMMAND_DATA,
        NON_VAS_CARD_DETECTED,
        SUCCESS,
        UNSUPPORTED_APP_VERSION,
        USER_INTERVENTION_REQUIRED,
        VAS_DATA_NOT_ACTIVATED,
        VAS_DATA_NOT_FOUND
    }

    public enum am {
        DUAL,
        PAYMENT,
        SINGLE,
        VAS
    }

    public enum ao {
        AID,
        GENERAL,
        GPRS,
        WIFI
    }

    public enum c_2 {
        INTERRUPTED,
        PHONE_NOT_SUPPORTED
    }

    public enum e_2 {
        CRITICALLY_LOW,
        LOW
    }

    public enum f_3 {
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

    /**
     * Card check results. The declaration order is relied on: the project's adapter maps these
     * by ordinal.
     */
    public enum g_2 {
        NO_CARD,
        INSERTED_CARD,
        NOT_ICC,
        BAD_SWIPE,
        MCR,
        MAG_HEAD_FAIL,
        USE_ICC_CARD,
        TAP_CARD_DETECTED,
        KEY_ERROR,
        MANUAL_PAN_ENTRY
    }

    public enum h_2 {
        AUDIO,
        NONE,
        SERIAL,
        USB
    }

    public enum i_2 {
        CARD_READ_SUCCESS,
        IDLE,
        NOT_READY,
        PROCESSING,
        PROCESSING_ERROR_OR_CARD_NOT_REMOVED,
        READY_TO_READ
    }

    public enum j_2 {
        ALERT,
        SUCCESS
    }

    public enum l_2 {
        DISPLAY_ONLY
    }

    public enum m_2 {
        BUTTON_CONFIRMATION_TIMEOUT,
        CANCELLED_BY_COMMAND,
        CANCEL_BUTTON_PRESSED,
        CONFIRM_BUTTON_PRESSED,
        DISPLAY_END
    }

    public enum n_2 {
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

    public enum o_2 {
        START,
        START_WITH_FORCE_ONLINE
    }

    public enum p {
        BOTH,
        BY_DEVICE_16_BYTES_RANDOM_NUMBER,
        BY_DEVICE_8_BYTES_RANDOM_NUMBER,
        BY_SERVER_16_BYTES_WORKING_KEY,
        BY_SERVER_8_BYTES_WORKING_KEY,
        STORED_IN_DEVICE_16_BYTES_KEY
    }

    public enum q {
        TAK,
        TEK,
        TPK
    }

    public enum r {
        AES_CBC,
        AES_ECB,
        MAC_ANSI_X9_19,
        MAC_ANSI_X9_9,
        MAC_METHOD_1,
        MAC_METHOD_2,
        TDES_CBC,
        TDES_ECB
    }

    public enum s {
        PKCS7,
        ZERO_PADDING
    }

    public enum t {
        BTV4_NOT_SUPPORTED,
        CASHBACK_NOT_SUPPORTED,
        CMD_NOT_AVAILABLE,
        CMD_NOT_SUPPORT,
        COMM_ERROR,
        COMM_LINK_UNINITIALIZED,
        CRC_ERROR,
        DEVICE_BUSY,
        FAIL_TO_START_AUDIO,
        FAIL_TO_START_BTV2,
        FAIL_TO_START_SERIAL,
        HARDWARE_NOT_SUPPORTED,
        INPUT_INVALID,
        INVALID_FUNCTION_IN_CURRENT_MODE,
        TAMPER,
        TIMEOUT,
        UNKNOWN,
        VOLUME_WARNING_NOT_ACCEPTED,
        WAITING_FOR_DEVICE,
        USB_DEVICE_NOT_FOUND,
        USB_DEVICE_PERMISSION_DENIED,
        USB_NOT_SUPPORTED,
        PCI_ERROR,
        BLUETOOTH_PERMISSION_DENIED,
        CHANNEL_BUFFER_FULL,
        ILLEGAL_STATE
    }

    public enum y {
        CARD_DETECTED,
        CARD_NOT_SUPPORTED,
        CARD_REMOVED,
        MULTIPLE_CARD_DETECTED,
        TIMEOUT,
        WAITING_CARD_REMOVAL,
        WAITING_FOR_CARD
    }

    public enum z {
        BYPASS,
        CANCEL,
        ENTERED,
        TIMEOUT,
        WRONG_LENGTH
    }

    public enum k_2 {
        A,
        B,
        C,
        D,
        E,
        F,
        G,
        H,
        I,
        J,
        K,
        L,
        M,
        N,
        O,
        P,
        Q,
        R,
        S,
        T,
        U,
        V,
        W,
        X,
        Y,
        Z,
        DOLLAR,
        DOT,
        SPACE,
        YEN,
        EURO,
        POUND,
        RUPEE,
        WON,
        YUAN,
        RIYAL,
        DIRHAM,
        NEW_SHEKEL,
        RIYAL_2,
        SLASH_AND_DOT
    }

    /**
     * Internal listener of the device layer. Every event has an empty default, so a listener
     * implements only the events it handles.
     */
    public interface d_2 {
        default void aaa003(boolean b, Hashtable<String, com.bbpos.bbdevice001.f_2.ai> dataTable) {
        }

        default void aaa004(String s) {
        }

        default void aaa000(BluetoothDevice d) {
        }

        default void aaa000(Hashtable<Integer, String> dataTable) {
        }

        default void aaa000(List<BluetoothDevice> list) {
        }

        default void aaa000(List<String> aidList, boolean b) {
        }

        default void aaa000(String[] values) {
        }

        default void aaa000(boolean b, Hashtable<String, String> dataTable) {
        }

        default void aaa000(boolean b, String errorMessage) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.a selection, int i) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.aa result, Hashtable<String, String> dataTable) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.ab source) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.ac printResult) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.ad type, String s) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.ad type, boolean b) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.ad type, com.bbpos.bbdevice001.f_2.ae status, String s) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.ah errorType, String errorMessage) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.ai setting) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.ai setting, String s) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.aj status) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.al vasResult, Hashtable<String, Object> dataTable) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.c_2 result) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.e_2 batteryLowType) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.f_3 checkCardMode) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.g_2 result, Hashtable<String, String> dataTable) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.g_2 result, String errorMessage) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.i_2 ledEvent) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.j_2 tone) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.m_2 prompt) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.n_2 displayText) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.t error, String errorMessage) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.y nfcResult, Hashtable<String, Object> dataTable) {
        }

        default void aaa000(com.bbpos.bbdevice001.f_2.z phoneData, String phoneNumber) {
        }

        default void aaa000(com.bbpos.bbdevice001.j_2 capk) {
        }

        default void aaa000(double value) {
        }

        default void aaa001(BluetoothDevice d) {
        }

        default void aaa001(String[] updateInfo) {
        }

        default void aaa001(boolean b) {
        }

        default void aaa001(boolean b, Hashtable<String, String> dataTable) {
        }

        default void aaa001(boolean b, String errorMessage) {
        }

        default void aaa002(boolean b) {
        }

        default void aaa002(boolean b, Hashtable<String, String> dataTable) {
        }

        default void aaa003(Hashtable<String, String> dataTable) {
        }

        default void aaa003(boolean b) {
        }

        default void aaa004(Hashtable<String, Object> obj) {
        }

        default void aaa004(int n) {
        }

        default void aaa005(Hashtable<String, String> dataTable) {
        }

        default void aaa005(String s) {
        }

        default void aaa005(boolean b) {
        }

        default void aaa005(int value) {
        }

        default void aaa006(boolean b) {
        }

        default void aaa007(boolean b) {
        }

        default void aaa008(String s) {
        }

        default void aaa009(String s) {
        }

        default void aaa013(String s) {
        }

        default void aaa016() {
        }

        default void aaa019() {
        }

        default void aaa021() {
        }

        default void aaa024() {
        }

        default void aaa025() {
        }

        default void aaa026() {
        }

        default void aaa027() {
        }

        default void aaa075() {
        }

        default void aaa076() {
        }

        default void aaa077() {
        }

        default void onDeviceDisplayingPrompt() {
        }

        default void onDeviceHere(boolean b) {
        }

        default void onDeviceReset() {
        }

        default void onEnterStandbyMode() {
        }

        default void onPowerButtonPressed() {
        }

        default void onPowerDown() {
        }

        default void onPrintDataCancelled() {
        }

        default void onPrintDataEnd() {
        }

        default void onRequestClearDisplay() {
        }

        default void onRequestFinalConfirm() {
        }

        default void onRequestKeypadResponse() {
        }

        default void onRequestOnlineProcess(String s) {
        }

        default void onRequestPrintData(int index, boolean b) {
        }

        default void onRequestSetAmount() {
        }

        default void onRequestStartEmv() {
        }

        default void onRequestTerminalTime() {
        }

        default void onReturnAmount(Hashtable<String, String> dataTable) {
        }

        default void onReturnAmountConfirmResult(boolean b) {
        }

        default void onReturnApduResult(boolean b, Hashtable<String, String> dataTable) {
        }

        default void onReturnBatchData(String s) {
        }

        default void onReturnCAPKList(List<com.bbpos.bbdevice001.j_2> capkList) {
        }

        default void onReturnCAPKLocation(String s) {
        }

        default void onReturnCancelCheckCardResult(boolean b) {
        }

        default void onReturnControlLEDResult(boolean b, String s) {
        }

        default void onReturnDeviceInfo(Hashtable<String, String> dataTable) {
        }

        default void onReturnDisableAccountSelectionResult(boolean b) {
        }

        default void onReturnDisableInputAmountResult(boolean b) {
        }

        default void onReturnEmvCardDataResult(boolean b, String s) {
        }

        default void onReturnEmvCardNumber(boolean b, String s) {
        }

        default void onReturnEmvReport(String s) {
        }

        default void onReturnEmvReportList(Hashtable<String, String> dataTable) {
        }

        default void onReturnEnableAccountSelectionResult(boolean b) {
        }

        default void onReturnEnableInputAmountResult(boolean b) {
        }

        default void onReturnEncryptDataResult(boolean b, Hashtable<String, String> dataTable) {
        }

        default void onReturnEncryptPinResult(boolean b, Hashtable<String, String> dataTable) {
        }

        default void onReturnInjectSessionKeyResult(boolean b, Hashtable<String, String> dataTable) {
        }

        default void onReturnNfcDataExchangeResult(boolean b, Hashtable<String, String> dataTable) {
        }

        default void onReturnPowerOffIccResult(boolean b) {
        }

        default void onReturnReadAIDResult(Hashtable<String, Object> dataTable) {
        }

        default void onReturnReadGprsSettingsResult(boolean b, Hashtable<String, Object> dataTable) {
        }

        default void onReturnReadWiFiSettingsResult(boolean b, Hashtable<String, Object> dataTable) {
        }

        default void onReturnReversalData(String s) {
        }

        default void onReturnUpdateAIDResult(Hashtable<String, com.bbpos.bbdevice001.f_2.ai> dataTable) {
        }

        default void onReturnUpdateCAPKResult(boolean b) {
        }

        default void onReturnUpdateGprsSettingsResult(boolean b, Hashtable<String, com.bbpos.bbdevice001.f_2.ai> dataTable) {
        }

        default void onReturnUpdateWiFiSettingsResult(boolean b, Hashtable<String, com.bbpos.bbdevice001.f_2.ai> dataTable) {
        }

        default void onSerialConnected() {
        }

        default void onSerialDisconnected() {
        }

        default void onSessionInitialized() {
        }

        default void onUsbConnected() {
        }

        default void onUsbDisconnected() {
        }

        default void onWaitingReprintOrPrintNext() {
        }
    }
}
