/*
 * Relays callbacks from the device SDK's internal listener interface com.bbpos.bbdevice001.f_2.d_2
 * to the BBDeviceController held in the controller field. Along the way it turns the internal enum
 * values into the controller's public enums and reshapes some result tables. Many methods pass
 * their arguments on unchanged, some convert them through ResultConverter, and a number have empty
 * bodies, so those events go no further. The USB disconnect callback and four of the error cases
 * first clear the static bbb009 and bbb008 fields and call aaa000 with
 * ConnectionModeInternal.NONE, and only then call the controller's own callback or onError. The
 * adapter holds no state of its own besides the controller reference.
 */
package app.device.bridge;

import android.bluetooth.BluetoothDevice;

import com.bbpos.bbdevice.BBDeviceController;
import com.bbpos.bbdevice.CAPK;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Thin adapter forwarding callbacks from the BBPOS SDK's internal listener
 * interface to the {@link BBDeviceController} facade.
 */
public class DeviceControllerAdapter implements com.bbpos.bbdevice001.f_2.d_2 {

  /**
   * The only state in the adapter. Every forwarding method reads this field at the moment of the
   * call, so a controller assigned later receives all later events. A null value makes the first
   * forwarded callback throw NullPointerException.
   */
  public BBDeviceController controller;

  /**
   * Stores the reference without checking it, so a null controller only shows up when a callback
   * first dereferences it.
   */
  public DeviceControllerAdapter(BBDeviceController controller) {
    this.controller = controller;
  }

  // ── Connection lifecycle ────────────────────────────────────────────────

  @Override public void onSerialConnected()              { controller.onSerialConnected(); }
  /**
   * Serial and session events are forwarded and change no state here. Only the USB disconnect
   * below resets connection state before it notifies the controller.
   */
  @Override public void onSerialDisconnected()           { controller.onSerialDisconnected(); }
  @Override public void onSessionInitialized()           { controller.onSessionInitialized(); }

  /**
   * The connect side does no bookkeeping and just forwards, which is unlike the disconnect handler
   * that follows.
   */
  @Override public void onUsbConnected() {
    controller.onUsbConnected();
  }
  @Override public void onUsbDisconnected() {
    // bbb009 and bbb008 are static, so clearing them affects every BBDeviceController in the
    // process, not just this adapter's. The steps run in order: clear both fields, call aaa000
    // with NONE, call aaa004, and only then call onUsbDisconnected. Code reached from that
    // callback therefore already finds bbb009 false and bbb008 null.
    com.bbpos.bbdevice.BBDeviceController.bbb009 = false;
    com.bbpos.bbdevice.BBDeviceController.bbb008 = null;
    controller.aaa000(com.bbpos.bbdevice.BBDeviceController.ConnectionModeInternal.NONE);
    controller.aaa004();
    controller.onUsbDisconnected();
  }

  // ── Internal callbacks ──────────────────────────────────────────────────

  @Override public void aaa005(Hashtable<String, String> dataTable) {  }
  /**
   * The table overload of aaa005 above and aaa019 here have empty bodies, so the controller never
   * hears of these events. The string overloads that follow are forwarded.
   */
  @Override public void aaa019() {  }
  /**
   * Passed to the controller's aaa005 with the same string. Java picks the overload by argument
   * type, so this call does not land on the table overload.
   */
  @Override public void aaa005(String s) {
    controller.aaa005(s);
  }
  @Override public void aaa008(String s) {
    controller.aaa008(s);
  }

  // ── Power / lifecycle ───────────────────────────────────────────────────

  @Override public void onPowerDown()                    { controller.onPowerDown(); }
  @Override public void onEnterStandbyMode()             { controller.onEnterStandbyMode(); }
  @Override public void onDeviceHere(boolean b)          { controller.onDeviceHere(b); }
  @Override public void onDeviceReset()                  { controller.onDeviceReset(); }
  /**
   * The internal aaa004 callback with an int is forwarded as onRequestDisplayAsterisk, with the
   * count passed through unchanged.
   */
  @Override public void aaa004(int n)                     { controller.onRequestDisplayAsterisk(n); }
  @Override public void onRequestTerminalTime()           { controller.onRequestTerminalTime(); }
  @Override public void onPowerButtonPressed()            { controller.onPowerButtonPressed(); }
  @Override public void onDeviceDisplayingPrompt()        { controller.onDeviceDisplayingPrompt(); }
  @Override public void onWaitingReprintOrPrintNext()     { controller.onWaitingReprintOrPrintNext(); }
  @Override public void onPrintDataCancelled()            { controller.onPrintDataCancelled(); }
  @Override public void onPrintDataEnd()                  { controller.onPrintDataEnd(); }
  @Override public void onRequestKeypadResponse()         { controller.onRequestKeypadResponse(); }

  @Override public void onRequestSetAmount()              { controller.onRequestSetAmount(); }
  /**
   * Both the index and the flag reach the controller as received, with no range check on the
   * index.
   */
  @Override public void onRequestPrintData(int index, boolean b) {
    controller.onRequestPrintData(index, b);
  }
  @Override public void onRequestOnlineProcess(String s) {
    controller.onRequestOnlineProcess(s);
  }
  @Override public void onRequestFinalConfirm()           { controller.onRequestFinalConfirm(); }
  @Override public void onRequestClearDisplay()           { controller.onRequestClearDisplay(); }
  @Override public void onRequestStartEmv()               { controller.onRequestStartEmv(); }

  // ── Connection events and card waiting ──────────────────────────────────

  @Override public void aaa000(BluetoothDevice d)         { controller.aaa000(BluetoothState.current); }
  @Override public void aaa001(BluetoothDevice d)         { controller.aaa001(BluetoothState.current); }
  /**
   * aaa075 has an empty body, while the two audio plug events after it are forwarded under their
   * public names.
   */
  @Override public void aaa075()                          {  }
  @Override public void aaa076()                          { controller.onAudioDevicePlugged(); }
  @Override public void aaa077()                          { controller.onAudioDeviceUnplugged(); }

  @Override
  public void aaa000(com.bbpos.bbdevice001.f_2.f_3 checkCardMode) {
    // Each internal mode maps to the CheckCardMode constant with the same name. A value with no
    // case makes no call, and a null argument throws NullPointerException at the switch, as it
    // does for every enum switch in this class.
    switch (checkCardMode) {
      case INSERT:                   controller.onWaitingForCard(com.bbpos.bbdevice.BBDeviceController.CheckCardMode.INSERT); break;
      case SWIPE:                    controller.onWaitingForCard(com.bbpos.bbdevice.BBDeviceController.CheckCardMode.SWIPE); break;
      case SWIPE_OR_INSERT:          controller.onWaitingForCard(com.bbpos.bbdevice.BBDeviceController.CheckCardMode.SWIPE_OR_INSERT); break;
      case TAP:                      controller.onWaitingForCard(com.bbpos.bbdevice.BBDeviceController.CheckCardMode.TAP); break;
      case SWIPE_OR_TAP:             controller.onWaitingForCard(com.bbpos.bbdevice.BBDeviceController.CheckCardMode.SWIPE_OR_TAP); break;
      case INSERT_OR_TAP:            controller.onWaitingForCard(com.bbpos.bbdevice.BBDeviceController.CheckCardMode.INSERT_OR_TAP); break;
      case SWIPE_OR_INSERT_OR_TAP:   controller.onWaitingForCard(com.bbpos.bbdevice.BBDeviceController.CheckCardMode.SWIPE_OR_INSERT_OR_TAP); break;
    }
  }

  // ── Forwarded internal callbacks ────────────────────────────────────────

  @Override public void aaa001(String[] updateInfo)       { controller.aaa001(updateInfo); }
  @Override public void aaa000(String[] values)           { controller.aaa000(values); }
  @Override public void aaa026()                          { controller.aaa026(); }
  @Override public void aaa021()                          { controller.aaa021(); }
  @Override public void aaa016()                          { controller.aaa016(); }

  @Override public void aaa003(boolean b)                 { controller.aaa003(b); }
  @Override public void aaa001(boolean b)         { controller.aaa001(b); }
  @Override public void aaa002(boolean b)              { controller.aaa002(b); }

  /**
   * The integer-keyed table is passed on as the same object, not copied.
   */
  @Override public void aaa000(Hashtable<Integer, String> dataTable) {
    controller.aaa000(dataTable);
  }
  /**
   * When "atrLength" is missing or not a decimal number, 0 is passed, as DeviceCommands does for a
   * reply without a length. A null dataTable throws NullPointerException, and then
   * onReturnPowerOnIccResult is never called. The controller takes ksn before atr, the reverse of
   * the order they are read here.
   */
  @Override public void aaa002(boolean b, Hashtable<String, String> dataTable) {
    String atr = dataTable.get("atr");
    int atrLength;
    try {
      atrLength = Integer.parseInt(dataTable.get("atrLength"));
    } catch (NumberFormatException e) {
      atrLength = 0;
    }
    // A missing "ksn" or "atr" entry reaches the controller as null. Unlike the APDU handler
    // further down, no empty-string default is applied here.
    String ksn = dataTable.get("ksn");
    controller.onReturnPowerOnIccResult(b, ksn, atr, atrLength);
  }
  /**
   * The callbacks from here to aaa007 have empty bodies. Their arguments are dropped and the
   * controller is not told of the event.
   */
  @Override public void aaa003(Hashtable<String, String> dataTable) {  }
  @Override public void aaa005(int value)           {  }
  @Override public void aaa005(boolean  b)       {  }
  @Override public void aaa006(boolean  b)       {  }
  @Override public void aaa007(boolean  b)     {  }
  /**
   * Forwarded with the flag and message as received.
   */
  @Override public void aaa000(boolean b, String errorMessage) {
    controller.aaa000(b, errorMessage);
  }
  /**
   * This aaa001 has the same parameter types as the aaa000 just above, but unlike it this one is
   * dropped. The list, aaa009 and aaa013 handlers after it are dropped too.
   */
  @Override public void aaa001(boolean b, String errorMessage) {  }
  @Override public void aaa000(List<BluetoothDevice> list)        {  }
  @Override public void aaa009(String s)                    {  }
  @Override public void aaa013(String s)                      {  }
  @Override public void aaa000(com.bbpos.bbdevice001.f_2.ac printResult) {
    // Each print result maps to the PrintResult constant with the same name. A value not listed
    // here makes no onReturnPrintResult call.
    switch (printResult) {
      case SUCCESS:                    controller.onReturnPrintResult(com.bbpos.bbdevice.BBDeviceController.PrintResult.SUCCESS); break;
      case NO_PAPER_OR_COVER_OPENED:   controller.onReturnPrintResult(com.bbpos.bbdevice.BBDeviceController.PrintResult.NO_PAPER_OR_COVER_OPENED); break;
      case OVERHEAT:                   controller.onReturnPrintResult(com.bbpos.bbdevice.BBDeviceController.PrintResult.OVERHEAT); break;
      case WRONG_PRINTER_COMMAND:      controller.onReturnPrintResult(com.bbpos.bbdevice.BBDeviceController.PrintResult.WRONG_PRINTER_COMMAND); break;
      case PRINTER_ERROR:              controller.onReturnPrintResult(com.bbpos.bbdevice.BBDeviceController.PrintResult.PRINTER_ERROR); break;
    }
  }
  /**
   * Three more event callbacks with empty bodies. Nothing reaches the controller for them.
   */
  @Override public void   aaa024() {   }
  @Override public void   aaa025() {   }
  @Override public void   aaa027() {   }
  @Override public void aaa000(com.bbpos.bbdevice001.f_2.n_2 displayText) {
    // Most internal texts map to the DisplayText constant with the same name. The two renamed
    // cases are marked below, and any text without a case produces no onRequestDisplayText call.
    switch (displayText) {
      case APPROVED:                    controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.APPROVED); break;
      case CALL_YOUR_BANK:              controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.CALL_YOUR_BANK); break;
      case DECLINED:                    controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.DECLINED); break;
      case ENTER_PIN:                   controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.ENTER_PIN); break;
      case INCORRECT_PIN:               controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.INCORRECT_PIN); break;
      case INSERT_CARD:                 controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.INSERT_CARD); break;
      case LAST_PIN_TRY:                controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.LAST_PIN_TRY); break;
      case NOT_ACCEPTED:                controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.NOT_ACCEPTED); break;
      case PIN_OK:                      controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.PIN_OK); break;
      case PLEASE_WAIT:                 controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.PLEASE_WAIT); break;
      case PROCESSING:                  controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.PROCESSING); break;
      case REFER_TO_YOUR_PAYMENT_DEVICE:controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.REFER_TO_YOUR_PAYMENT_DEVICE); break;
      case REMOVE_CARD:                 controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.REMOVE_CARD); break;
      case TRANSACTION_TERMINATED:      controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.TRANSACTION_TERMINATED); break;
      case TRY_AGAIN:                   controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.TRY_AGAIN); break;
      case USE_MAG_STRIPE:              controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.USE_MAG_STRIPE); break;
      // Renamed case: INSERT_OR_TAP_CARD arrives at the controller as PRESENT_CARD. In the same
      // way, TAP_CARD_AGAIN further down becomes PRESENT_CARD_AGAIN.
      case INSERT_OR_TAP_CARD:          controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.PRESENT_CARD); break;
      case SELECT_ACCOUNT:              controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.SELECT_ACCOUNT); break;
      case APPROVED_PLEASE_SIGN:        controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.APPROVED_PLEASE_SIGN); break;
      case TAP_CARD_AGAIN:              controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.PRESENT_CARD_AGAIN); break;
      case AUTHORISING:                 controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.AUTHORISING); break;
      case INSERT_SWIPE_OR_TRY_ANOTHER_CARD: controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.INSERT_SWIPE_OR_TRY_ANOTHER_CARD); break;
      case INSERT_OR_SWIPE_CARD:        controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.INSERT_OR_SWIPE_CARD); break;
      case MULTIPLE_CARDS_DETECTED:     controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.MULTIPLE_CARDS_DETECTED); break;
      case TIMEOUT:                     controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.TIMEOUT); break;
      case APPLICATION_EXPIRED:         controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.APPLICATION_EXPIRED); break;
      case FINAL_CONFIRM:               controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.FINAL_CONFIRM); break;
      case SHOW_THANK_YOU:              controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.SHOW_THANK_YOU); break;
      case PIN_TRY_LIMIT_EXCEEDED:      controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.PIN_TRY_LIMIT_EXCEEDED); break;
      case NOT_ICC_CARD:                controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.NOT_ICC_CARD); break;
      case CARD_INSERTED:               controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.CARD_INSERTED); break;
      case CARD_REMOVED:                controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.CARD_REMOVED); break;
      case NO_EMV_APPS:                 controller.onRequestDisplayText(com.bbpos.bbdevice.BBDeviceController.DisplayText.NO_EMV_APPS); break;
    }
  }
  @Override public void aaa000(com.bbpos.bbdevice001.f_2.ab source) {
    // Only PHONE and KEYPAD are handled, and each maps to the PinEntrySource constant with the
    // same name.
    switch (source) {
      case PHONE:  controller.onRequestPinEntry(com.bbpos.bbdevice.BBDeviceController.PinEntrySource.PHONE); break;
      case KEYPAD: controller.onRequestPinEntry(com.bbpos.bbdevice.BBDeviceController.PinEntrySource.KEYPAD); break;
    }
  }

  // ── Card type / data ────────────────────────────────────────────────────

  @Override public void aaa000(List<String> aidList, boolean b) {
    // Only the list reaches onRequestSelectApplication. The boolean argument is not passed on.
    controller.onRequestSelectApplication((java.util.ArrayList<String>) aidList);
  }

  @Override
  public void aaa000(com.bbpos.bbdevice001.f_2.j_2 tone) {
    // The tone enum is translated by ResultConverter.toAudioTone before it is forwarded.
    controller.onRequestProduceAudioTone(ResultConverter.toAudioTone(tone));
  }

  // ── Result callbacks ────────────────────────────────────────────────────

  @Override public void onReturnAmount(Hashtable<String, String> dataTable)   { controller.onReturnAmount(dataTable); }
  /**
   * The amount table above and this flag are forwarded unchanged.
   */
  @Override public void onReturnAmountConfirmResult(boolean b)               { controller.onReturnAmountConfirmResult(b); }

  /**
   * Unlike the power-on ICC handler, this one accepts a null table. A null table becomes an empty
   * Hashtable, so the controller always gets a non-null table, and a missing "apdu" entry becomes
   * the empty string.
   */
  @Override
  public void onReturnApduResult(boolean b, Hashtable<String, String> dataTable) {
    if (dataTable == null) {
      controller.onReturnApduResult(b, new Hashtable<>());
    } else {
      String apdu = dataTable.get("apdu");
      if (apdu == null) {
        apdu = "";
      }
      boolean hasLength = false;
      int apduLength;
      try {
        // Parsing catches any Exception, not just NumberFormatException. A null or non-numeric
        // value therefore lands in the catch, whereas the ICC handler catches only
        // NumberFormatException. For example, "12" stores the Integer 12 under apduLength, while a
        // missing entry leaves only the apdu key in the result.
        apduLength = Integer.parseInt(dataTable.get("apduLength"));
        hasLength = true;
      } catch (Exception e) {
        apduLength = apdu.length();
      }
      // The result is a new table typed to Object, so apdu is stored as a String and apduLength as
      // a boxed Integer. Only these two keys are copied, and any other entries in the device table
      // never reach the controller.
      Hashtable<String, Object> result = new Hashtable<>();
      result.put("apdu", apdu);
      // the length is only reported when the device supplied a valid one
      if (hasLength) {
        result.put("apduLength", apduLength);
      }
      controller.onReturnApduResult(b, result);
    }
  }

  /**
   * The batch data string is forwarded unchanged.
   */
  @Override public void onReturnBatchData(String s)                          { controller.onReturnBatchData(s); }

  @Override
  public void onReturnCAPKList(List<com.bbpos.bbdevice001.j_2> capkList) {
    // The conversion builds a list with one CAPK per input entry, in the same order, using
    // ResultConverter.toCapk. An empty input yields an empty list, and a null list throws
    // NullPointerException at size().
    List<CAPK> converted = new ArrayList<>();
    for (int i = 0; i < capkList.size(); i++) {
      converted.add(ResultConverter.toCapk(capkList.get(i)));
    }
    controller.onReturnCAPKList(converted);
  }

  /**
   * A single CAPK detail goes through the same toCapk converter that the list handler uses.
   */
  @Override public void aaa000(com.bbpos.bbdevice001.j_2 capk) {
    controller.onReturnCAPKDetail(ResultConverter.toCapk(capk));
  }

  /**
   * The callbacks from here to onReturnPowerOffIccResult forward their arguments unchanged to the
   * controller methods with the same names.
   */
  @Override public void onReturnCAPKLocation(String s)                       { controller.onReturnCAPKLocation(s); }
  @Override public void onReturnCancelCheckCardResult(boolean b)             { controller.onReturnCancelCheckCardResult(b); }
  @Override public void onReturnControlLEDResult(boolean b, String s)        { controller.onReturnControlLEDResult(b, s); }
  @Override public void onReturnDeviceInfo(Hashtable<String, String> dataTable) { controller.onReturnDeviceInfo(dataTable); }
  @Override public void onReturnDisableAccountSelectionResult(boolean b)     { controller.onReturnDisableAccountSelectionResult(b); }
  @Override public void onReturnDisableInputAmountResult(boolean b)          { controller.onReturnDisableInputAmountResult(b); }
  @Override public void onReturnEmvCardDataResult(boolean b, String s)       { controller.onReturnEmvCardDataResult(b, s); }
  @Override public void onReturnEmvCardNumber(boolean b, String s)           { controller.onReturnEmvCardNumber(b, s); }
  @Override public void onReturnEmvReport(String s)                          { controller.onReturnEmvReport(s); }
  @Override public void onReturnEmvReportList(Hashtable<String, String> dataTable) { controller.onReturnEmvReportList(dataTable); }
  @Override public void onReturnEnableAccountSelectionResult(boolean b)      { controller.onReturnEnableAccountSelectionResult(b); }
  @Override public void onReturnEnableInputAmountResult(boolean b)           { controller.onReturnEnableInputAmountResult(b); }
  /**
   * The encrypt, session key and NFC exchange tables are passed as the same objects the adapter
   * received. Any change the controller makes to them is seen by whoever still holds them.
   */
  @Override public void onReturnEncryptDataResult(boolean b, Hashtable<String, String> dataTable) { controller.onReturnEncryptDataResult(b, dataTable); }
  @Override public void onReturnEncryptPinResult(boolean b, Hashtable<String, String> dataTable)  { controller.onReturnEncryptPinResult(b, dataTable); }
  @Override public void onReturnInjectSessionKeyResult(boolean b, Hashtable<String, String> dataTable) { controller.onReturnInjectSessionKeyResult(b, dataTable); }
  @Override public void onReturnNfcDataExchangeResult(boolean b, Hashtable<String, String> dataTable)  { controller.onReturnNfcDataExchangeResult(b, dataTable); }
  @Override public void onReturnPowerOffIccResult(boolean b)                 { controller.onReturnPowerOffIccResult(b); }

  @Override public void onReturnReadAIDResult(Hashtable<String, Object> dataTable) {
    // The AID read result is reshaped by ResultConverter.convertReadResult, the same converter the
    // terminal setting read uses below.
    controller.onReturnReadAIDResult(ResultConverter.convertReadResult(dataTable));
  }
  /**
   * Unlike the AID and terminal setting reads, the GPRS and WiFi read tables reach the controller
   * unconverted, together with the success flag.
   */
  @Override public void onReturnReadGprsSettingsResult(boolean b, Hashtable<String, Object> dataTable) {
    controller.onReturnReadGprsSettingsResult(b, dataTable);
  }
  @Override public void onReturnReadWiFiSettingsResult(boolean b, Hashtable<String, Object> dataTable) {
    controller.onReturnReadWiFiSettingsResult(b, dataTable);
  }
  /**
   * The reversal data string is forwarded unchanged.
   */
  @Override public void onReturnReversalData(String s)                       { controller.onReturnReversalData(s); }
  @Override public void onReturnUpdateAIDResult(Hashtable<String, com.bbpos.bbdevice001.f_2.ai> dataTable) {
    // The per-entry status values are translated by ResultConverter.convertStatusTable. The GPRS
    // and WiFi update handlers below use the same converter and pass their flag alongside.
    controller.onReturnUpdateAIDResult(ResultConverter.convertStatusTable(dataTable));
  }
  /**
   * The CAPK update flag is forwarded with no conversion.
   */
  @Override public void onReturnUpdateCAPKResult(boolean b)                  { controller.onReturnUpdateCAPKResult(b); }
  @Override public void onReturnUpdateGprsSettingsResult(boolean b, Hashtable<String, com.bbpos.bbdevice001.f_2.ai> dataTable) {
    controller.onReturnUpdateGprsSettingsResult(b, ResultConverter.convertStatusTable(dataTable));
  }
  @Override public void onReturnUpdateWiFiSettingsResult(boolean b, Hashtable<String, com.bbpos.bbdevice001.f_2.ai> dataTable) {
    controller.onReturnUpdateWiFiSettingsResult(b, ResultConverter.convertStatusTable(dataTable));
  }

  @Override
  public void aaa004(Hashtable<String, Object> obj) {
    // The terminal setting read result gets the same convertReadResult treatment as the AID read.
    controller.onReturnReadTerminalSettingResult(ResultConverter.convertReadResult(obj));
  }
  @Override
  public void aaa000(com.bbpos.bbdevice001.f_2.al vasResult, Hashtable<String, Object> dataTable) {
    // Only the VAS result enum is converted, and the data table is forwarded as received. The NFC
    // detect handler below follows the same pattern.
    controller.onReturnVasResult(ResultConverter.toVasResult(vasResult), dataTable);
  }
  @Override
  public void aaa000(com.bbpos.bbdevice001.f_2.y nfcResult, Hashtable<String, Object> dataTable) {
    controller.onReturnNfcDetectCardResult(ResultConverter.toNfcDetectCardResult(nfcResult), dataTable);
  }
  @Override
  public void aaa000(boolean b, Hashtable<String, String> dataTable) {
    // This overload and aaa001 below pass the flag and table to the controller overloads with the
    // same names.
    controller.aaa000(b, dataTable);
  }
  @Override
  public void aaa001(boolean b, Hashtable<String, String> dataTable) {
    controller.aaa001(b, dataTable);
  }
  /**
   * The callbacks from here to the ad-typed overloads have empty bodies and report nothing to the
   * controller.
   */
  @Override
  public void aaa000(double value) {  }
  @Override
  public void aaa000(com.bbpos.bbdevice001.f_2.ad type, com.bbpos.bbdevice001.f_2.ae status, String s) {  }
  @Override
  public void aaa000(com.bbpos.bbdevice001.f_2.ad type, String s) {  }
  @Override
  public void aaa000(com.bbpos.bbdevice001.f_2.ad type, boolean b) {  }
  @Override
  public void aaa000(com.bbpos.bbdevice001.f_2.a selection, int i)  {
    // The selection enum is converted by ResultConverter.toAccountSelectionResult, and the int is
    // passed through unchanged.
    controller.onReturnAccountSelectionResult(ResultConverter.toAccountSelectionResult(selection), i);
  }
  @Override
  public void aaa000(com.bbpos.bbdevice001.f_2.m_2 prompt) {
    // The prompt result is converted by ResultConverter.toDisplayPromptResult before it is
    // forwarded.
    controller.onReturnDisplayPromptResult(ResultConverter.toDisplayPromptResult(prompt));
  }

  @Override
  public void aaa000(com.bbpos.bbdevice001.f_2.g_2 result, Hashtable<String, String> dataTable) {
    // Most check card results map to CheckCardResult constants with the same names. MCR is
    // renamed, and KEY_ERROR is sent down the error path instead. A value without a case produces
    // no call.
    switch (result) {
      case NO_CARD:         controller.onReturnCheckCardResult(com.bbpos.bbdevice.BBDeviceController.CheckCardResult.NO_CARD, dataTable); break;
      case BAD_SWIPE:       controller.onReturnCheckCardResult(com.bbpos.bbdevice.BBDeviceController.CheckCardResult.BAD_SWIPE, dataTable); break;
      // Renamed case: the internal MCR result is reported to the controller as MSR.
      case MCR:             controller.onReturnCheckCardResult(com.bbpos.bbdevice.BBDeviceController.CheckCardResult.MSR, dataTable); break;
      case NOT_ICC:         controller.onReturnCheckCardResult(com.bbpos.bbdevice.BBDeviceController.CheckCardResult.NOT_ICC, dataTable); break;
      case INSERTED_CARD:   controller.onReturnCheckCardResult(com.bbpos.bbdevice.BBDeviceController.CheckCardResult.INSERTED_CARD, dataTable); break;
      case TAP_CARD_DETECTED: controller.onReturnCheckCardResult(com.bbpos.bbdevice.BBDeviceController.CheckCardResult.TAP_CARD_DETECTED, dataTable); break;
      case USE_ICC_CARD:    controller.onReturnCheckCardResult(com.bbpos.bbdevice.BBDeviceController.CheckCardResult.USE_ICC_CARD, dataTable); break;
      case MAG_HEAD_FAIL:   controller.onReturnCheckCardResult(com.bbpos.bbdevice.BBDeviceController.CheckCardResult.MAG_HEAD_FAIL, dataTable); break;
      case MANUAL_PAN_ENTRY:controller.onReturnCheckCardResult(com.bbpos.bbdevice.BBDeviceController.CheckCardResult.MANUAL_PAN_ENTRY, dataTable); break;
      // A KEY_ERROR result never reaches onReturnCheckCardResult. The controller gets onError with
      // INPUT_INVALID and an empty message, and the dataTable is dropped.
      case KEY_ERROR:       controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.INPUT_INVALID, ""); break;
    }
  }
  @Override
  public void aaa000(com.bbpos.bbdevice001.f_2.z phoneData, String phoneNumber) {
    // Each phone entry outcome maps to the PhoneEntryResult constant with the same name, and the
    // entered number is forwarded unchanged.
    switch (phoneData) {
      case ENTERED:     controller.onReturnPhoneNumber(com.bbpos.bbdevice.BBDeviceController.PhoneEntryResult.ENTERED, phoneNumber); break;
      case TIMEOUT:     controller.onReturnPhoneNumber(com.bbpos.bbdevice.BBDeviceController.PhoneEntryResult.TIMEOUT, phoneNumber); break;
      case CANCEL:      controller.onReturnPhoneNumber(com.bbpos.bbdevice.BBDeviceController.PhoneEntryResult.CANCEL, phoneNumber); break;
      case WRONG_LENGTH:controller.onReturnPhoneNumber(com.bbpos.bbdevice.BBDeviceController.PhoneEntryResult.WRONG_LENGTH, phoneNumber); break;
      case BYPASS:      controller.onReturnPhoneNumber(com.bbpos.bbdevice.BBDeviceController.PhoneEntryResult.BYPASS, phoneNumber); break;
    }
  }
  @Override
  public void aaa000(com.bbpos.bbdevice001.f_2.ai setting, String s) {
    // The setting status is translated by ResultConverter.convertStatus, and the string is passed
    // alongside to the controller's aaa000.
    controller.aaa000(ResultConverter.convertStatus(setting), s);
  }
  @Override
  public void aaa000(com.bbpos.bbdevice001.f_2.aa result, Hashtable<String, String> dataTable) {
    // As in the check card handler, KEY_ERROR becomes onError with INPUT_INVALID and an empty
    // message, and the dataTable is dropped. Every other listed outcome maps to the PinEntryResult
    // constant with the same name.
    switch (result) {
      case KEY_ERROR:         controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.INPUT_INVALID, ""); break;
      case WRONG_PIN_LENGTH:  controller.onReturnPinEntryResult(com.bbpos.bbdevice.BBDeviceController.PinEntryResult.WRONG_PIN_LENGTH, dataTable); break;
      case CANCEL:            controller.onReturnPinEntryResult(com.bbpos.bbdevice.BBDeviceController.PinEntryResult.CANCEL, dataTable); break;
      case TIMEOUT:           controller.onReturnPinEntryResult(com.bbpos.bbdevice.BBDeviceController.PinEntryResult.TIMEOUT, dataTable); break;
      case INCORRECT_PIN:     controller.onReturnPinEntryResult(com.bbpos.bbdevice.BBDeviceController.PinEntryResult.INCORRECT_PIN, dataTable); break;
      case BYPASS:            controller.onReturnPinEntryResult(com.bbpos.bbdevice.BBDeviceController.PinEntryResult.BYPASS, dataTable); break;
      case ENTERED:           controller.onReturnPinEntryResult(com.bbpos.bbdevice.BBDeviceController.PinEntryResult.ENTERED, dataTable); break;
    }
  }

  @Override
  public void aaa000(com.bbpos.bbdevice001.f_2.aj status) {
    com.bbpos.bbdevice.BBDeviceController.TransactionResult result;
    // Each listed status is mapped to the TransactionResult constant with the same name.
    // NOT_ACCEPTED and any status without a case return early, so the controller gets no result
    // for them.
    switch (status) {
      case APPROVED:   result = com.bbpos.bbdevice.BBDeviceController.TransactionResult.APPROVED; break;
      case TIMEOUT:    result = com.bbpos.bbdevice.BBDeviceController.TransactionResult.TIMEOUT; break;
      case DECLINED:   result = com.bbpos.bbdevice.BBDeviceController.TransactionResult.DECLINED; break;
      case CANCELED:   result = com.bbpos.bbdevice.BBDeviceController.TransactionResult.CANCELED; break;
      case TERMINATED: result = com.bbpos.bbdevice.BBDeviceController.TransactionResult.TERMINATED; break;
      case NOT_ICC:    result = com.bbpos.bbdevice.BBDeviceController.TransactionResult.NOT_ICC; break;
      case CARD_NOT_SUPPORTED: result = com.bbpos.bbdevice.BBDeviceController.TransactionResult.CARD_NOT_SUPPORTED; break;
      case MISSING_MANDATORY_DATA: result = com.bbpos.bbdevice.BBDeviceController.TransactionResult.MISSING_MANDATORY_DATA; break;
      case CARD_BLOCKED:       result = com.bbpos.bbdevice.BBDeviceController.TransactionResult.CARD_BLOCKED; break;
      case NO_EMV_APPS:        result = com.bbpos.bbdevice.BBDeviceController.TransactionResult.NO_EMV_APPS; break;
      case INVALID_ICC_DATA:   result = com.bbpos.bbdevice.BBDeviceController.TransactionResult.INVALID_ICC_DATA; break;
      case CONDITION_NOT_SATISFIED: result = com.bbpos.bbdevice.BBDeviceController.TransactionResult.CONDITION_NOT_SATISFIED; break;
      case APPLICATION_BLOCKED: result = com.bbpos.bbdevice.BBDeviceController.TransactionResult.APPLICATION_BLOCKED; break;
      case CAPK_FAIL:          result = com.bbpos.bbdevice.BBDeviceController.TransactionResult.CAPK_FAIL; break;
      case DEVICE_ERROR:       result = com.bbpos.bbdevice.BBDeviceController.TransactionResult.DEVICE_ERROR; break;
      case CANCELED_OR_TIMEOUT:result = com.bbpos.bbdevice.BBDeviceController.TransactionResult.CANCELED_OR_TIMEOUT; break;
      case ICC_CARD_REMOVED:   result = com.bbpos.bbdevice.BBDeviceController.TransactionResult.ICC_CARD_REMOVED; break;
      case NOT_ACCEPTED: {
        // not reported to the controller
        com.bbpos.bbdevice.BBDeviceController.TransactionResult unreported = com.bbpos.bbdevice.BBDeviceController.TransactionResult.TERMINATED;
        return;
      }
      default: return;
    }
    // Reached only after a case has assigned result. A fresh empty Hashtable goes along with it
    // each time, so the controller never receives transaction data through this path.
    controller.aaa000(result, new Hashtable<String, String>());
  }

  @Override
  public void aaa000(com.bbpos.bbdevice001.f_2.ai setting) {
    // The update terminal setting status goes through the same convertStatus call as the aaa000
    // overload that takes a string.
    controller.onReturnUpdateTerminalSettingResult(ResultConverter.convertStatus(setting));
  }

  /**
   * aaa000 with the c_2 result has an empty body, so nothing is forwarded for it.
   */
  @Override public void aaa000(com.bbpos.bbdevice001.f_2.c_2 result) {  }

  @Override
  public void aaa000(com.bbpos.bbdevice001.f_2.i_2 ledEvent) {
    // The LED event is translated by ResultConverter.toLedIndicator before it is forwarded.
    controller.onRequestDisplayLEDIndicator(ResultConverter.toLedIndicator(ledEvent));
  }

  @Override
  public void aaa000(com.bbpos.bbdevice001.f_2.g_2 result, String errorMessage) {
    // mapped by the enum's declaration order
    switch (result.ordinal()) {
      case 0: controller.aaa000(com.bbpos.bbdevice.BBDeviceController.CheckCardResult.NO_CARD, errorMessage); break;
      case 3: controller.aaa000(com.bbpos.bbdevice.BBDeviceController.CheckCardResult.BAD_SWIPE, errorMessage); break;
      case 4: controller.aaa000(com.bbpos.bbdevice.BBDeviceController.CheckCardResult.MSR, errorMessage); break;
      case 2: controller.aaa000(com.bbpos.bbdevice.BBDeviceController.CheckCardResult.NOT_ICC, errorMessage); break;
      case 1: controller.aaa000(com.bbpos.bbdevice.BBDeviceController.CheckCardResult.INSERTED_CARD, errorMessage); break;
      case 5: controller.aaa000(com.bbpos.bbdevice.BBDeviceController.CheckCardResult.MAG_HEAD_FAIL, errorMessage); break;
      case 9: controller.aaa000(com.bbpos.bbdevice.BBDeviceController.CheckCardResult.MANUAL_PAN_ENTRY, errorMessage); break;
      default: break;
    }
  }

  // ── Battery / power ─────────────────────────────────────────────────────

  @Override
  public void aaa000(com.bbpos.bbdevice001.f_2.e_2 batteryLowType) {
    // Only LOW and CRITICALLY_LOW are mapped. Any other battery value reaches the default-less
    // switch and makes no onBatteryLow call.
    switch (batteryLowType) {
      case LOW:
        controller.onBatteryLow(com.bbpos.bbdevice.BBDeviceController.BatteryStatus.LOW); break;
      case CRITICALLY_LOW:
        controller.onBatteryLow(com.bbpos.bbdevice.BBDeviceController.BatteryStatus.CRITICALLY_LOW); break;
    }
  }

  // ── Errors ──────────────────────────────────────────────────────────────

  @Override
  public void aaa000(com.bbpos.bbdevice001.f_2.t error, String errorMessage) {
    // Most errors map to the Error constant with the same name. The renamed and merged cases are
    // marked below, and the four connection failures reset connection state before they report.
    switch (error) {
      case COMM_LINK_UNINITIALIZED:          controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.COMM_LINK_UNINITIALIZED, errorMessage); break;
      case TAMPER:                           controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.TAMPER, errorMessage); break;
      case HARDWARE_NOT_SUPPORTED:           controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.HARDWARE_NOT_SUPPORTED, errorMessage); break;
      case VOLUME_WARNING_NOT_ACCEPTED:      controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.VOLUME_WARNING_NOT_ACCEPTED, errorMessage); break;
      case CASHBACK_NOT_SUPPORTED:           controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.CASHBACK_NOT_SUPPORTED, errorMessage); break;
      case PCI_ERROR:                        controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.PCI_ERROR, errorMessage); break;
      // Renamed case: INVALID_FUNCTION_IN_CURRENT_MODE becomes
      // INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE in the public Error enum.
      case INVALID_FUNCTION_IN_CURRENT_MODE: controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE, errorMessage); break;
      case CMD_NOT_AVAILABLE:                controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.CMD_NOT_AVAILABLE, errorMessage); break;
      case TIMEOUT:                          controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.TIMEOUT, errorMessage); break;
      case DEVICE_BUSY:                      controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.DEVICE_BUSY, errorMessage); break;
      case INPUT_INVALID:                    controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.INPUT_INVALID, errorMessage); break;
      case COMM_ERROR:                       controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.COMM_ERROR, errorMessage); break;
      case UNKNOWN:                          controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.UNKNOWN, errorMessage); break;
      // These steps match the USB disconnect handler: clear the static bbb009 and bbb008, call
      // aaa000 with NONE, then aaa004. All of this happens before onError, so an error listener
      // already sees the reset state. USB_DEVICE_PERMISSION_DENIED and USB_NOT_SUPPORTED below run
      // the same four steps.
      case USB_DEVICE_NOT_FOUND:
        com.bbpos.bbdevice.BBDeviceController.bbb009 = false;
        com.bbpos.bbdevice.BBDeviceController.bbb008 = null;
        controller.aaa000(com.bbpos.bbdevice.BBDeviceController.ConnectionModeInternal.NONE);
        controller.aaa004();
        controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.USB_DEVICE_NOT_FOUND, errorMessage);
        break;
      case USB_DEVICE_PERMISSION_DENIED:
        com.bbpos.bbdevice.BBDeviceController.bbb009 = false;
        com.bbpos.bbdevice.BBDeviceController.bbb008 = null;
        controller.aaa000(com.bbpos.bbdevice.BBDeviceController.ConnectionModeInternal.NONE);
        controller.aaa004();
        controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.USB_DEVICE_PERMISSION_DENIED, errorMessage);
        break;
      // Unlike the three USB failure cases, this serial start failure clears the two static fields
      // and sets NONE but does not call aaa004 before reporting the error.
      case FAIL_TO_START_SERIAL:
        com.bbpos.bbdevice.BBDeviceController.bbb009 = false;
        com.bbpos.bbdevice.BBDeviceController.bbb008 = null;
        controller.aaa000(com.bbpos.bbdevice.BBDeviceController.ConnectionModeInternal.NONE);
        controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.FAIL_TO_START_SERIAL, errorMessage);
        break;
      case USB_NOT_SUPPORTED:
        com.bbpos.bbdevice.BBDeviceController.bbb009 = false;
        com.bbpos.bbdevice.BBDeviceController.bbb008 = null;
        controller.aaa000(com.bbpos.bbdevice.BBDeviceController.ConnectionModeInternal.NONE);
        controller.aaa004();
        controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.USB_NOT_SUPPORTED, errorMessage);
        break;
      // CMD_NOT_SUPPORT and CMD_NOT_AVAILABLE both arrive as CMD_NOT_AVAILABLE, so the controller
      // cannot tell them apart.
      case CMD_NOT_SUPPORT:                  controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.CMD_NOT_AVAILABLE, errorMessage); break;
      case BLUETOOTH_PERMISSION_DENIED:      controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.BLUETOOTH_PERMISSION_DENIED, errorMessage); break;
      // FAIL_TO_START_BTV2 and ILLEGAL_STATE both arrive as FAIL_TO_START_BT. In the same way,
      // WAITING_FOR_DEVICE arrives as DEVICE_BUSY, the same constant that DEVICE_BUSY itself maps
      // to.
      case FAIL_TO_START_BTV2:               controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.FAIL_TO_START_BT, errorMessage); break;
      case CRC_ERROR:                        controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.CRC_ERROR, errorMessage); break;
      case CHANNEL_BUFFER_FULL:              controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.CHANNEL_BUFFER_FULL, errorMessage); break;
      case ILLEGAL_STATE:                    controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.FAIL_TO_START_BT, errorMessage); break;
      case WAITING_FOR_DEVICE:               controller.onError(com.bbpos.bbdevice.BBDeviceController.Error.DEVICE_BUSY, errorMessage); break;
    }
  }

  @Override
  public void aaa000(com.bbpos.bbdevice001.f_2.ah errorType, String errorMessage) {
    // The session error type is translated by ResultConverter.toSessionError, and the message is
    // passed through unchanged.
    controller.onSessionError(ResultConverter.toSessionError(errorType), errorMessage);
  }
}
