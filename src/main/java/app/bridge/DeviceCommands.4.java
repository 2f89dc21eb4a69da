package app.bridge;

import com.bbpos.bbdevice001.f_2;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * All state is static, so every instance shares the same link, device and command slots. Command
 * methods run on their own threads and report results through device.
 */
public class DeviceCommands {

  public static String[] textItems;
  public static byte[] rawData;

  public static Link link;
  public static com.bbpos.bbdevice001.f_2 device;

  /**
   * Holds only the command code of the last command that got a final reply. It is set in
   * onResponse.
   */
  public static Packet pendingCommand;
  public static Packet currentCommand;

  public static String statusText = "";
  public static String cardData = "";
  public static int selectedIndex = -1;
  public static String cardHolder = "";
  /**
   * Set once LOW has been reported, so the report is not repeated. onResponse clears it.
   */
  public static boolean lowBatteryNotified = false;
  public static boolean stateFlag = false;
  public static boolean modeFlag = false;

  /**
   * Builds and sends START_PIN_ENTRY on a new thread, so the caller returns at once. Failures are
   * reported through device callbacks, never by exceptions or return values.
   */
  public void startPinEntry(final Hashtable<String, Object> params) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        // The checks run in this order: a missing link gives COMM_LINK_UNINITIALIZED, then aaa045
        // being false hands off to aaa075, then audio start-up, then a non-null f_2.eee087 rejects
        // the command.
        if (getCurrentConnection() == null) {
          getDevice().aaa000(f_2.t.COMM_LINK_UNINITIALIZED, "");
          return;
        }
        if (!getDevice().aaa045()) {
          getDevice().aaa075();
          return;
        }
        // An audio link has to be brought up before a command can be sent
        if (getCurrentConnection().getConnectionType()
            == f_2.h_2.AUDIO && !getCurrentConnection().audioReady && f_2.eee087 == null) {
          getCurrentConnection().startAudio();
          // Go on only if starting audio brought the link up or set f_2.eee087. Otherwise return
          // with no callback at all.
          if (getCurrentConnection().audioReady || f_2.eee087 != null) {
          } else {
            return;
          }
        }
        if (f_2.eee087 != null) {
          getDevice().aaa000(f_2.t.CMD_NOT_SUPPORT, "");
          return;
        }
        String dataField = "";
        // All three parameters are optional and are appended in the order DF61, CA, DF03. A value
        // that cannot be encoded, or whose encoding throws, aborts the command with INPUT_INVALID.
        try {
          if (params.get("pinEntryTimeout") != null) {
            String hex = HexUtils.toTlv(params.get("pinEntryTimeout"), "DF61");
            if (hex == null) {
              getDevice().aaa000(f_2.t.INPUT_INVALID, "");
              return;
            }
            dataField += hex;
          }
          if (params.get("randomNumber") != null) {
            String hex = HexUtils.toTlv(params.get("randomNumber"), "CA");
            if (hex == null) {
              getDevice().aaa000(f_2.t.INPUT_INVALID, "");
              return;
            }
            dataField += hex;
          }
          if (params.get("pan") != null) {
            String hex = HexUtils.toTlv(params.get("pan"), "DF03");
            if (hex == null) {
              getDevice().aaa000(f_2.t.INPUT_INVALID, "");
              return;
            }
            dataField += hex;
          }
        } catch (Exception ex) {
          getDevice().aaa000(f_2.t.INPUT_INVALID, "");
          return;
        }
        // The counter is reset and the packet is recorded as the current command before it goes
        // out on the link.
        setCounter(0);
        setCurrentCommand(
            new Packet(Tags.START_PIN_ENTRY, (byte) 0x00,
                (byte) 0x00, HexUtils.hexToBytes(dataField)));
        getCurrentConnection().send(getCurrentCommand());
      }
    }).start();
  }

  /**
   * Sends the frame with a null data field.
   */
  public void sendCommand(byte[] frame, byte subsession) {
    sendFrame(frame, subsession, null);
  }

  /**
   * Uses the same precondition and audio checks as startPinEntry and sends only DF60. When the
   * timeout is absent, the data field is empty.
   */
  public void setNfcCardRemovalTimeout(final Hashtable<String, Object> params) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        if (getCurrentConnection() == null) {
          getDevice().aaa000(f_2.t.COMM_LINK_UNINITIALIZED, "");
          return;
        }
        if (!getDevice().aaa045()) {
          getDevice().aaa075();
          return;
        }
        if (getCurrentConnection()
            .getConnectionType() == f_2.h_2.AUDIO
            && !getCurrentConnection().audioReady
            && f_2.eee087 == null) {
          getCurrentConnection().startAudio();
          if (getCurrentConnection().audioReady || f_2.eee087 != null) {
          } else {
            return;
          }
        }
        if (f_2.eee087 != null) {
          getDevice().aaa000(f_2.t.CMD_NOT_SUPPORT, "");
          return;
        }
        String dataField = "";
        try {
          if (params.get("nfcCardRemovalTimeout") != null) {
            String nfcCardRemovalTimeoutTLV = HexUtils.toTlv(params.get("nfcCardRemovalTimeout"), "DF60");
            if (nfcCardRemovalTimeoutTLV == null) {
              getDevice().aaa000(f_2.t.INPUT_INVALID, "");
              return;
            }
            dataField += nfcCardRemovalTimeoutTLV;
          }
        } catch (Exception ex) {
          getDevice().aaa000(f_2.t.INPUT_INVALID, "");
          return;
        }
        setCounter(0);
        setCurrentCommand(
            new Packet(Tags.SET_NFC_CARD_REMOVAL_TIMEOUT, (byte) 0x00,
                (byte) 0x00, HexUtils.hexToBytes(dataField)));
        getCurrentConnection().send(getCurrentCommand());
      }
    }).start();
  }

  /**
   * Sends straight over the static link, skipping the connection, audio and support checks, and
   * does not record a current command.
   */
  public void sendFrame(byte[] frame, byte subsession, byte[] dataField) {
    Packet tlvRequest = new Packet(frame, (byte) 0x00, subsession, dataField);
    link.send(tlvRequest);
  }

  public void setEmvAppConfig(final Hashtable<String, String> params) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        if (getCurrentConnection() == null) {
          getDevice().aaa000(f_2.t.COMM_LINK_UNINITIALIZED, "");
          return;
        }
        if (!getDevice().aaa045()) {
          getDevice().aaa075();
          return;
        }
        if (getCurrentConnection()
            .getConnectionType() == f_2.h_2.AUDIO
            && !getCurrentConnection().audioReady
            && f_2.eee087 == null) {
          getCurrentConnection().startAudio();
          if (getCurrentConnection().audioReady || f_2.eee087 != null) {
          } else {
            return;
          }
        }
        if (f_2.eee087 != null) {
          getDevice().aaa000(f_2.t.CMD_NOT_SUPPORT, "");
          return;
        }
        if (!params.containsKey("appIndex")) {
          getDevice().aaa000(f_2.t.INPUT_INVALID, "Missing appIndex");
          return;
        }
        String appIndex = params.get("appIndex");
        if (!HexUtils.isHex(appIndex)) {
          getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (appIndex)");
          return;
        }
        // appIndex is always sent as exactly 8 hex digits (4 bytes). For example, "1A" becomes
        // "0000001A", and "123456789" keeps its last 8 digits, "23456789".
        if (appIndex.length() > 8) {
          appIndex = appIndex.substring(appIndex.length() - 8);
        }
        while (appIndex.length() < 8) {
          appIndex = "0" + appIndex;
        }
        String appTags = "DF837C" + HexUtils.encodeLength(appIndex.length() / 2) + appIndex;
        // Each optional field is appended only when its key is present, in this fixed tag order. A
        // single bad hex value aborts the whole call with INPUT_INVALID, and nothing is sent.
        if (params.containsKey("aid")) {
          String aid = params.get("aid");
          // A present but null or empty aid is sent as 16 bytes of 0xFF.
          if (aid == null || aid.equalsIgnoreCase("")) {
            aid = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
          }
          if (!HexUtils.isHex(aid)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (aid)");
            return;
          }
          appTags += "9F06" + HexUtils.encodeLength(aid.length() / 2) + aid;
        }
        if (params.containsKey("appVersion")) {
          String appVersion = params.get("appVersion");
          if (!HexUtils.isHex(appVersion)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (appVersion)");
            return;
          }
          appTags += "9F09" + HexUtils.encodeLength(appVersion.length() / 2) + appVersion;
        }
        if (params.containsKey("terminalFloorLimit")) {
          String terminalFloorLimit = params.get("terminalFloorLimit");
          if (!HexUtils.isHex(terminalFloorLimit)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (terminalFloorLimit)");
            return;
          }
          appTags += "9F1B" + HexUtils.encodeLength(terminalFloorLimit.length() / 2) + terminalFloorLimit;
        }
        if (params.containsKey("contactTACDefault")) {
          String contactTACDefault = params.get("contactTACDefault");
          if (!HexUtils.isHex(contactTACDefault)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (contactTACDefault)");
            return;
          }
          appTags += "DF8120" + HexUtils.encodeLength(contactTACDefault.length() / 2) + contactTACDefault;
        }
        if (params.containsKey("contactTACDenial")) {
          String contactTACDenial = params.get("contactTACDenial");
          if (!HexUtils.isHex(contactTACDenial)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (contactTACDenial)");
            return;
          }
          appTags += "DF8121" + HexUtils.encodeLength(contactTACDenial.length() / 2) + contactTACDenial;
        }
        if (params.containsKey("contactTACOnline")) {
          String contactTACOnline = params.get("contactTACOnline");
          if (!HexUtils.isHex(contactTACOnline)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (contactTACOnline)");
            return;
          }
          appTags += "DF8122" + HexUtils.encodeLength(contactTACOnline.length() / 2) + contactTACOnline;
        }
        if (params.containsKey("defaultTDOL")) {
          String defaultTDOL = params.get("defaultTDOL");
          if (!HexUtils.isHex(defaultTDOL)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (defaultTDOL)");
            return;
          }
          appTags += "97" + HexUtils.encodeLength(defaultTDOL.length() / 2) + defaultTDOL;
        }
        if (params.containsKey("defaultDDOL")) {
          String defaultDDOL = params.get("defaultDDOL");
          if (!HexUtils.isHex(defaultDDOL)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (defaultDDOL)");
            return;
          }
          appTags += "9F49" + HexUtils.encodeLength(defaultDDOL.length() / 2) + defaultDDOL;
        }
        if (params.containsKey("contactlessTransactionLimit")) {
          String contactlessTransactionLimit = params.get("contactlessTransactionLimit");
          if (!HexUtils.isHex(contactlessTransactionLimit)) {
            getDevice()
                .aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (contactlessTransactionLimit)");
            return;
          }
          appTags += "DF24" + HexUtils.encodeLength(contactlessTransactionLimit.length() / 2) + contactlessTransactionLimit;
        }
        if (params.containsKey("contactlessCVMRequiredLimit")) {
          String contactlessCVMRequiredLimit = params.get("contactlessCVMRequiredLimit");
          if (!HexUtils.isHex(contactlessCVMRequiredLimit)) {
            getDevice()
                .aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (contactlessCVMRequiredLimit)");
            return;
          }
          appTags += "DF26" + HexUtils.encodeLength(contactlessCVMRequiredLimit.length() / 2) + contactlessCVMRequiredLimit;
        }
        if (params.containsKey("contactlessFloorLimit")) {
          String contactlessFloorLimit = params.get("contactlessFloorLimit");
          if (!HexUtils.isHex(contactlessFloorLimit)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (contactlessFloorLimit)");
            return;
          }
          appTags += "DF23" + HexUtils.encodeLength(contactlessFloorLimit.length() / 2) + contactlessFloorLimit;
        }
        if (params.containsKey("contactlessTACDefault")) {
          String contactlessTACDefault = params.get("contactlessTACDefault");
          if (!HexUtils.isHex(contactlessTACDefault)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (contactlessTACDefault)");
            return;
          }
          appTags += "DF20" + HexUtils.encodeLength(contactlessTACDefault.length() / 2) + contactlessTACDefault;
        }
        if (params.containsKey("contactlessTACDenial")) {
          String contactlessTACDenial = params.get("contactlessTACDenial");
          if (!HexUtils.isHex(contactlessTACDenial)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (contactlessTACDenial)");
            return;
          }
          appTags += "DF21" + HexUtils.encodeLength(contactlessTACDenial.length() / 2) + contactlessTACDenial;
        }
        if (params.containsKey("contactlessTACOnline")) {
          String contactlessTACOnline = params.get("contactlessTACOnline");
          if (!HexUtils.isHex(contactlessTACOnline)) {
            getDevice().aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (contactlessTACOnline)");
            return;
          }
          appTags += "DF22" + HexUtils.encodeLength(contactlessTACOnline.length() / 2) + contactlessTACOnline;
        }
        if (params.containsKey("contactlessTransactionLimitODCV")) {
          String contactlessTransactionLimitODCV = params.get("contactlessTransactionLimitODCV");
          if (!HexUtils.isHex(contactlessTransactionLimitODCV)) {
            getDevice()
                .aaa000(f_2.t.INPUT_INVALID, "Invalid HEX string (contactlessTransactionLimitODCV)");
            return;
          }
          appTags += "DF25" + HexUtils.encodeLength(contactlessTransactionLimitODCV.length() / 2) + contactlessTransactionLimitODCV;
        }
        if (appTags.equalsIgnoreCase("")) {
          getDevice().aaa000(f_2.t.INPUT_INVALID, "");
          return;
        }
        // The TLV string goes out through sendRawHex, and this method does not call setCounter or
        // setCurrentCommand.
        sendRawHex(appTags);
      }
    }).start();
  }

  public void onResponse(byte[] data, boolean launchNonBBPOSApp) {
    byte defaultResponse = 0x0f;
    if (data.length <= 5) {
      handleAck(defaultResponse);
      return;
    }
    // Bytes 3 and 4 hold the payload length; the byte after header and payload is the checksum
    int lc = (int) (((data[3] & 0xFF) << 8) | (data[4] & 0xFF));
    // Example: length bytes 0x01 0x2C give lc = 300, so at least 306 bytes are needed: 5 header
    // bytes, 300 payload bytes and one checksum byte. Extra trailing bytes are accepted.
    if (data.length < lc + 6) {
      handleAck(defaultResponse);
      return;
    }
    byte[] payload = new byte[lc + 5];
    System.arraycopy(data, 0, payload, 0, payload.length);
    // The checksum covers indexes 0 to lc + 4 and is compared with the byte at index lc + 5. A
    // mismatch is answered the same way as a short frame.
    byte lrc = Checksum.compute(payload);
    if (lrc != data[payload.length]) {
      handleAck(defaultResponse);
      return;
    }
    Packet tlvResponse = new Packet(data);
    // Any final (non-interim) reply ends the current command unless launchNonBBPOSApp is set. Its
    // command code is kept in pendingCommand without data, and currentCommand is cleared. Interim
    // replies leave both untouched.
    if (!Arrays.equals(tlvResponse.getCommand(), Tags.INTERIM_RESPONSE) && !launchNonBBPOSApp) {
      Packet command = currentCommand;
      if (command != null) {
        pendingCommand = new Packet(
            command.getCommand(),
            (byte) 0x00, (byte) 0x00, null);
      }
      currentCommand = null;
    }
    // Status 1 reports LOW only once. lowBatteryNotified stays set until a reply with a status
    // other than 1 or 2 clears it.
    if (tlvResponse.getBatteryStatus() == 1) {
      if (!lowBatteryNotified) {
        device.aaa000(f_2.e_2.LOW);
        lowBatteryNotified = true;
      }
    } else if (tlvResponse.getBatteryStatus() == 2) {
      // With status 2, only the listed commands and interim replies go on to response-code
      // handling. Every other reply reports CRITICALLY_LOW and gets no callback for its response
      // code, after currentCommand has already been cleared above.
      if (!Arrays.equals(tlvResponse.getCommand(), Tags.CRITICAL_BATTERY_ALLOWED_1)
          && !Arrays.equals(tlvResponse.getCommand(), Tags.INTERIM_RESPONSE)
          && !Arrays.equals(tlvResponse.getCommand(), Tags.CRITICAL_BATTERY_ALLOWED_2)
          && !Arrays.equals(tlvResponse.getCommand(), Tags.CRITICAL_BATTERY_ALLOWED_3)
          && !Arrays.equals(tlvResponse.getCommand(), Tags.CRITICAL_BATTERY_ALLOWED_4)
          && !Arrays.equals(tlvResponse.getCommand(), Tags.CRITICAL_BATTERY_ALLOWED_5)) {
        device.aaa000(f_2.e_2.CRITICALLY_LOW);
        return;
      }
    } else {
      lowBatteryNotified = false;
    }
    // Response code 0x0A and any code not listed here produce no callback.
    if (tlvResponse.getResponseCode() == 0) {
      handleResponse(tlvResponse, launchNonBBPOSApp);
    } else if (tlvResponse.getResponseCode() == (byte) 0x0F) {
      // An explicit 0x0F reply is acknowledged with 0, while malformed frames are acknowledged
      // with 0x0F.
      handleAck((byte) 0);
    } else if (tlvResponse.getResponseCode() == (byte) 0x0D) {
      device.aaa000(f_2.t.CMD_NOT_SUPPORT, "");
    } else if (tlvResponse.getResponseCode() == (byte) 0x0C) {
      device.aaa000(f_2.t.INPUT_INVALID, "");
    } else if (tlvResponse.getResponseCode() == (byte) 0x0B) {
      // For a busy reply, the DF59 tag names the command the device is still handling. The message
      // stays empty when there is no data or no DF59. When the tag matches none of these, the
      // message ends with an empty name.
      String cmd = "";
      byte[] backupDf7eBytesLocal = tlvResponse.getData();
      if (backupDf7eBytesLocal != null && backupDf7eBytesLocal.length > 0) {
        String df59 = TlvParser.find(TlvParser.parse(HexUtils.bytesToHex(backupDf7eBytesLocal)), "DF59").value;
        if (df59 != null) {
          byte[] df59Bytes = HexUtils.hexToBytes(df59);
          if (Arrays.equals(df59Bytes, Tags.CHECK_CARD)) {
            cmd = "checkCard";
          } else if (Arrays.equals(df59Bytes, Tags.START_PIN_ENTRY)) {
            cmd = "startPinEntry";
          } else if (Arrays.equals(df59Bytes, Tags.ENCRYPT_DATA_WITH_SETTINGS)) {
            cmd = "encryptDataWithSettings";
          } else if (Arrays.equals(df59Bytes, Tags.DISPLAY_PROMPT)) {
            cmd = "displayPrompt";
          } else if (Arrays.equals(df59Bytes, Tags.ENABLE_ACCOUNT_SELECTION)) {
            cmd = "enableAccountSelection";
          } else if (Arrays.equals(df59Bytes, Tags.ENABLE_INPUT_AMOUNT)) {
            cmd = "enableInputAmount";
          } else if (Arrays.equals(df59Bytes, Tags.SET_AMOUNT)) {
            cmd = "setAmount";
          } else if (Arrays.equals(df59Bytes, Tags.START_GET_PHONE_NUMBER)) {
            cmd = "startGetPhoneNumber";
          } else if (df59.equalsIgnoreCase("820E")) {
            cmd = "onRequestEnablePinEntry";
          } else if (Arrays.equals(df59Bytes, Tags.REQUEST_SET_AMOUNT)) {
            cmd = "onRequestSetAmount";
          } else if (Arrays.equals(df59Bytes, Tags.WAITING_FOR_CARD)) {
            cmd = "onWaitingForCard";
          } else if (Arrays.equals(df59Bytes, Tags.REQUEST_SELECT_APPLICATION)) {
            cmd = "onRequestSelectApplication";
          } else if (Arrays.equals(df59Bytes, Tags.REQUEST_PIN_ENTRY)) {
            cmd = "onRequestPinEntry";
          } else if (Arrays.equals(df59Bytes, Tags.REQUEST_FINAL_CONFIRM)) {
            cmd = "onRequestFinalConfirm";
          } else if (Arrays.equals(df59Bytes, Tags.REQUEST_ONLINE_PROCESS)) {
            cmd = "onRequestOnlineProcess/onReturnBatchData/onReturnReversalData/onReturnTransactionResult";
          }
          cmd = "Device busy with command or waiting for callback: " + cmd;
        }
      }
      device.aaa000(f_2.t.DEVICE_BUSY, cmd);
    } else if (tlvResponse.getResponseCode() == (byte) 0x0A) {

    } else if (tlvResponse.getResponseCode() == (byte) 0x09) {
      device.aaa000(f_2.t.HARDWARE_NOT_SUPPORTED, "");
    }
  }

  public void setApnConfig(final Hashtable<String, String> params) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        if (getCurrentConnection() == null) {
          getDevice().aaa000(f_2.t.COMM_LINK_UNINITIALIZED, "");
          return;
        }
        if (!getDevice().aaa045()) {
          getDevice().aaa075();
          return;
        }
        if (getCurrentConnection()
            .getConnectionType() == f_2.h_2.AUDIO
            && !getCurrentConnection().audioReady
            && f_2.eee087 == null) {
          getCurrentConnection().startAudio();
          if (getCurrentConnection().audioReady || f_2.eee087 != null) {
          } else {
            return;
          }
        }
        if (f_2.eee087 != null) {
          getDevice().aaa000(f_2.t.CMD_NOT_SUPPORT, "");
          return;
        }
        // All four keys are required even when username or password is empty. Hashtable holds no
        // null values, so each get below returns a string.
        if (!params.containsKey("operator")) {
          getDevice().aaa000(f_2.t.INPUT_INVALID, "Missing key \"operator\"");
          return;
        }
        if (!params.containsKey("apn")) {
          getDevice().aaa000(f_2.t.INPUT_INVALID, "Missing key \"apn\"");
          return;
        }
        if (!params.containsKey("username")) {
          getDevice().aaa000(f_2.t.INPUT_INVALID, "Missing key \"username\"");
          return;
        }
        if (!params.containsKey("password")) {
          getDevice().aaa000(f_2.t.INPUT_INVALID, "Missing key \"password\"");
          return;
        }
        // operator and apn must be 1 to 63 characters. username and password may be empty but must
        // stay below 64. This keeps each length within the single length byte written below.
        String operator = params.get("operator");
        if (operator.length() <= 0) {
          getDevice().aaa000(f_2.t.INPUT_INVALID,
              "Invalid length \"operator\". Length should be larger than 0 and smaller than 64");
          return;
        }
        if (operator.length() >= 64) {
          getDevice().aaa000(f_2.t.INPUT_INVALID,
              "Invalid length \"operator\". Length should be larger than 0 and smaller than 64");
          return;
        }
        String apn = params.get("apn");
        if (apn.length() <= 0) {
          getDevice().aaa000(f_2.t.INPUT_INVALID,
              "Invalid length \"apn\". Length should be larger than 0 and smaller than 64");
          return;
        }
        if (apn.length() >= 64) {
          getDevice().aaa000(f_2.t.INPUT_INVALID,
              "Invalid length \"apn\". Length should be larger than 0 and smaller than 64");
          return;
        }
        String username = params.get("username");
        if (username.length() >= 64) {
          getDevice().aaa000(f_2.t.INPUT_INVALID,
              "Invalid length \"username\". Length should be smaller than 64");
          return;
        }
        String password = params.get("password");
        if (password.length() >= 64) {
          getDevice().aaa000(f_2.t.INPUT_INVALID,
              "Invalid length \"password\". Length should be smaller than 64");
          return;
        }
        // The first length byte also counts the following 01 byte. For a 3-character operator it
        // is 04, followed by 01 and the three encoded characters.
        String operatorData = HexUtils.byteToHex((byte) (operator.length() + 1)) + "01";
        operatorData += HexUtils.stringToHex(operator);
        operatorData += HexUtils.byteToHex((byte) apn.length());
        operatorData += HexUtils.stringToHex(apn);
        operatorData += HexUtils.byteToHex((byte) username.length());
        operatorData += HexUtils.stringToHex(username);
        operatorData += HexUtils.byteToHex((byte) password.length());
        operatorData += HexUtils.stringToHex(password);
        // The four length-prefixed fields are wrapped in a DF8238 TLV whose length is half the hex
        // string length.
        operatorData = "DF8238" + HexUtils.encodeLength(operatorData.length() / 2) + operatorData;
        operatorData = operatorData + "E0" + HexUtils.encodeLength(operatorData.length() / 2) + operatorData;
        setCounter(0);
        setCurrentCommand(new Packet(
            Tags.SET_APN_CONFIG, (byte) 0x00, (byte) 0x00,
            HexUtils.hexToBytes(operatorData)));
        getCurrentConnection().send(getCurrentCommand());
      }
    }).start();
  }
}
