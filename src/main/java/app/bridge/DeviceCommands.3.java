package app.bridge;
import com.bbpos.bbdevice.ota.BBDeviceOTAController;
import com.bbpos.bbdevice001.f_2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Dispatches the responses and events received from the device to the controller listener.
 */
public class DeviceCommands {
    public static String[] appDataList;
    public static String[] entryIndexes;
    // Commands of the current APDU batch
    public static String[] entryKeys;
    public static String[] tagNames;
    // Position inside the current APDU batch
    public static int batchIndex;
    public static int lastStatusCode;
    // Responses collected for the current APDU batch, keyed by entry
    public static Hashtable<Integer, String> errorCodes;
    public static byte[] buffer;
    // Parts of a list received over several responses
    public static List<String> pendingTags;
    public static Object keyBlob;
    // Key material sent one after another once the TSK has been accepted
    public static Object pendingTkek;
    public static Object pendingTcmack;
    public static Object pendingKeyBundle;
    public static f_2 device;
    public static CommSession link;
    public static int commandIndex;
    public static Frame currentCommand;
    public static Frame pendingCommand;
    public static int retryCount;
    public static int[] resultCodes;
    public static String statusText = "";
    public static String cardData = "";
    public static int selectedIndex = -1;
    public static int powerSaveStepOne = 0;
    public static int maxRetries = 0;
    public static String cardNumber = "";
    public static String cardHolder = "";
    public static String expiryDate = "";
    public static boolean commandInProgress = false;
    public static boolean awaitingResponse = false;
    public static boolean busy = false;
    // Only the card number is reported for the current card read
    public static boolean authFlag = false;
    public static String pendingAmount = "";
    public static boolean amountDeferred = false;
    public static boolean multiTagMode = false;
    // 0: single CAPK list request, 1 and 2: first and second part of a split request
    public int capkStep = 0;
    public List<com.bbpos.bbdevice001.j_2> capkEntries = null;

    public void handleResponse(Frame response, boolean isDebug) {
        List<ServiceTag> tlv = TlvParser.parse(HexUtil.toHex(response.getData()));
        if (tlv == null && !Arrays.equals(response.getCommand(), Tags.SET_TSK_RESULT) && !Arrays.equals(response.getCommand(), Tags.SET_TKEK_RESULT)
                && !Arrays.equals(response.getCommand(), Tags.SET_TCMACK_RESULT) && !Arrays.equals(response.getCommand(), Tags.SET_KEY_BUNDLE_RESULT)) {
            handleAck((byte) 12);
            return;
        }
        String temp = TlvParser.find(tlv, "DF822D").value;
        if (temp != null) {
            if (Arrays.equals(response.getCommand(), Tags.CLEAR_DISPLAY_REQUEST)) {
                sendCommand(Tags.CLEAR_DISPLAY_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.DISPLAY_TEXT_REQUEST)) {
                sendCommand(Tags.DISPLAY_TEXT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.NUMERIC_EVENT)) {
                sendCommand(Tags.NUMERIC_EVENT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.READER_STATUS_EVENT)) {
                sendCommand(Tags.READER_STATUS_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.CHECK_CARD_RESULT)) {
                sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.PIN_ENTRY_RESULT)) {
                sendCommand(Tags.PIN_ENTRY_RESULT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.PRINT_DATA_REQUEST)) {
                sendCommand(Tags.PRINT_DATA_REQUEST_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.PRINT_END_RESULT)) {
                sendCommand(Tags.PRINT_END_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.PRINT_RESULT)) {
                sendCommand(Tags.PRINT_RESULT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.TERMINAL_TIME_REQUEST)) {
                sendCommand(Tags.TERMINAL_TIME_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.ENCRYPT_DATA_RESULT)) {
                sendCommand(Tags.ENCRYPT_DATA_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.AMOUNT_RESULT)) {
                sendCommand(Tags.AMOUNT_RESULT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.AMOUNT_CONFIRM_RESULT)) {
                sendCommand(Tags.AMOUNT_CONFIRM_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.SELECT_APPLICATION_REQUEST)) {
                sendCommand(Tags.SELECT_APPLICATION_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.PIN_ENTRY_REQUEST)) {
                sendCommand(Tags.PIN_ENTRY_REQUEST_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.TRANSACTION_RESULT)) {
                sendCommand(Tags.TRANSACTION_RESULT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.FINAL_CONFIRM_REQUEST)) {
                sendCommand(Tags.FINAL_CONFIRM_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.EMV_CARD_DATA_RESULT)) {
                sendCommand(Tags.EMV_CARD_DATA_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.RAW_DATA_EVENT)) {
                sendCommand(Tags.RAW_DATA_EVENT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.INPUT_RESULT)) {
                sendCommand(Tags.INPUT_RESULT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.CHECK_CARD_MODE_EVENT)) {
                sendCommand(Tags.CHECK_CARD_MODE_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.SET_AMOUNT_REQUEST)) {
                sendCommand(Tags.SET_AMOUNT_REQUEST_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.ONLINE_PROCESS_REQUEST)) {
                sendCommand(Tags.ONLINE_PROCESS_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.STATUS_MESSAGE_RESULT)) {
                sendCommand(Tags.STATUS_MESSAGE_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.RECORD_LIST_RESULT)) {
                sendCommand(Tags.RECORD_LIST_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.ENTRY_LIST_RESULT)) {
                sendCommand(Tags.ENTRY_LIST_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.PIN_ENTRY_RESULT_EXTENDED)) {
                sendCommand(Tags.PIN_ENTRY_RESULT_EXTENDED_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.DEVICE_NOTICE)) {
                sendCommand(Tags.DEVICE_NOTICE_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.CONFIRMATION_RESULT)) {
                sendCommand(Tags.CONFIRMATION_RESULT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.POWER_BUTTON_PRESSED)) {
                sendCommand(Tags.POWER_BUTTON_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.DEVICE_RESET)) {
                sendCommand(Tags.DEVICE_RESET_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.POWER_DOWN)) {
                sendCommand(Tags.POWER_DOWN_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.ENTER_STANDBY)) {
                sendCommand(Tags.ENTER_STANDBY_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.READY_NOTICE)) {
                sendCommand(Tags.READY_NOTICE_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.ACCOUNT_SELECTION_RESULT)) {
                sendCommand(Tags.ACCOUNT_SELECTION_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.VAS_RESULT)) {
                sendCommand(Tags.VAS_RESULT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.START_EMV_REQUEST)) {
                sendCommand(Tags.START_EMV_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            } else if (Arrays.equals(response.getCommand(), Tags.PROMPT_RESULT)) {
                sendCommand(Tags.PROMPT_RESULT_ACK, (byte) 0);
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(temp));
                return;
            }
        }
        if (Arrays.equals(response.getCommand(), Tags.DEVICE_INFO)) {
            String productId = TlvParser.find(tlv, "D3").value;
            String formatId = TlvParser.find(tlv, "D4").value;
            String vendorId = TlvParser.find(tlv, "DF25").value;
            String supportedExtMode = TlvParser.find(tlv, "DF3A").value;
            String pan = TlvParser.find(tlv, "CD").value;
            String hardwareVersion = TlvParser.find(tlv, "DF12").value;
            String d5Value = TlvParser.find(tlv, "D5").value;
            String bootloaderVersion = TlvParser.find(tlv, "D6").value;
            String firmwareVersion = TlvParser.find(tlv, "D7").value;
            String uid = TlvParser.find(tlv, "D8").value;
            String batteryVoltage = TlvParser.find(tlv, "D9").value;
            String batteryLevel = TlvParser.find(tlv, "DF8239").value;
            String chargingStatus = TlvParser.find(tlv, "DA").value;
            String usbConnectStatus = TlvParser.find(tlv, "DB").value;
            String ksnPin = TlvParser.find(tlv, "DF05").value;
            String ksnEmv = TlvParser.find(tlv, "DF06").value;
            String ksnTrack = TlvParser.find(tlv, "DF07").value;
            String ksnMac = TlvParser.find(tlv, "DF08").value;
            String csn = TlvParser.find(tlv, "DF31").value;
            String coprocessorBootloaderVersion = TlvParser.find(tlv, "DF0F").value;
            String coprocessorVersion = TlvParser.find(tlv, "DF10").value;
            String df11Value = TlvParser.find(tlv, "DF11").value;
            String nfcSupportTag = TlvParser.find(tlv, "DF3F").value;
            String trackSupportTag = TlvParser.find(tlv, "DF40").value;
            String terminalSettingVersion = TlvParser.find(tlv, "DF5E").value;
            String deviceSettingVersion = TlvParser.find(tlv, "DF5D").value;
            String serialNumber = TlvParser.find(tlv, "DF826E").value;
            String modelName = TlvParser.find(tlv, "DF8328").value;
            String batteryPercentage = TlvParser.find(tlv, "DF8237").value;
            String ksnNfc = TlvParser.find(tlv, "DF8349").value;
            String ksnMessage = TlvParser.find(tlv, "DF834A").value;
            String bID = TlvParser.find(tlv, "DF834F").value;
            String publicKeyVersion = TlvParser.find(tlv, "DF8363").value;
            String caKeyVersion = TlvParser.find(tlv, "DF5F").value;
            String df8602 = TlvParser.find(tlv, "DF8602").value;
            String firmwareId = TlvParser.find(tlv, "DF8625").value;
            String bootloaderId = TlvParser.find(tlv, "DF8626").value;
            String mcuInfo = TlvParser.find(tlv, "DF8629").value;

            String productIdText = productId == null ? "" : productId;
            String formatIdText = formatId == null ? "" : new String(HexUtil.toBytes(formatId));
            String vendorIdText = vendorId == null ? "" : vendorId;
            String track1Text = trackSupportTag == null ? "" : "" + trackSupportTag.substring(0, 2).equals("01");
            String track2Text = trackSupportTag == null ? "" : "" + trackSupportTag.substring(2, 4).equals("01");
            String track3Text = trackSupportTag == null ? "" : "" + trackSupportTag.substring(4, 6).equals("01");
            String nfcText = nfcSupportTag == null ? "" : "" + nfcSupportTag.substring(0, 2).equals("01");
            String bootloaderText = bootloaderVersion == null ? "" : new String(HexUtil.toBytes(bootloaderVersion));
            String firmwareText = firmwareVersion == null ? "" : new String(HexUtil.toBytes(firmwareVersion));
            String usbText = usbConnectStatus == null ? "" : "" + usbConnectStatus.substring(0, 2).equals("01");
            String chargingText = chargingStatus == null ? "" : "" + chargingStatus.substring(0, 2).equals("01");
            String batteryLevelText = batteryLevel == null ? "" : new String(HexUtil.toBytes(batteryLevel));
            if (batteryLevelText.equals("")) {
                if (batteryVoltage == null) {
                    batteryLevelText = "";
                } else {
                    // Voltage in volts from the raw ADC reading
                    batteryLevelText = "" + Math.round(Integer.parseInt(batteryVoltage, 16) / 47.0 * 69.0 / 5.0 * 3.0 / 4.096) / 1000.0;
                }
            }
            String hardwareText = hardwareVersion == null ? "" : new String(HexUtil.toBytes(hardwareVersion));
            String pinKsnText = ksnPin == null ? "" : ksnPin;
            String trackKsnText = ksnTrack == null ? "" : ksnTrack;
            String emvKsnText = ksnEmv == null ? "" : ksnEmv;
            String csnText = csn == null ? "" : csn;
            String uidText = uid == null ? "" : uid;
            String terminalSettingText = terminalSettingVersion == null ? "" : new String(HexUtil.toBytes(terminalSettingVersion));
            String deviceSettingText = deviceSettingVersion == null ? "" : new String(HexUtil.toBytes(deviceSettingVersion));
            String coprocessorText = coprocessorVersion == null ? "" : new String(HexUtil.toBytes(coprocessorVersion));
            String coprocessorBootloaderText = coprocessorBootloaderVersion == null ? "" : new String(HexUtil.toBytes(coprocessorBootloaderVersion));
            String serialText = (serialNumber == null ? "" : new String(HexUtil.hexToAscii(serialNumber))).replaceAll("\\u0000", "");
            String modelNameText = modelName == null ? "" : new String(HexUtil.hexToAscii(modelName));
            String batteryPercentageText = batteryPercentage == null ? "" : new String(HexUtil.hexToAscii(batteryPercentage));
            String macKsnText = ksnMac == null ? "" : ksnMac;
            String nfcKsnText = ksnNfc == null ? "" : ksnNfc;
            String messageKsnText = ksnMessage == null ? "" : ksnMessage;
            String bIdText = bID == null ? "" : new String(HexUtil.hexToAscii(bID));
            String publicKeyText = publicKeyVersion == null ? "" : new String(HexUtil.hexToAscii(publicKeyVersion));
            String caKeyText = caKeyVersion == null ? "" : new String(HexUtil.hexToAscii(caKeyVersion));
            String firmwareIdText = firmwareId == null ? "" : new String(HexUtil.toBytes(firmwareId));
            String bootloaderIdText = bootloaderId == null ? "" : new String(HexUtil.toBytes(bootloaderId));
            String mcuInfoText = mcuInfo == null ? "" : mcuInfo;
            if (!batteryPercentageText.equalsIgnoreCase("")) {
                // Reported by the device itself
            } else if (!batteryLevelText.equals("")) {
                // Derive a level index from the voltage thresholds
                double level = Double.parseDouble(batteryLevelText);
                int index = 0;
                for (int step = 0; step < rateTable.length && level > rateTable[step]; step++) {
                    index = step;
                }
                batteryPercentageText = "" + index;
            } else {
                batteryPercentageText = "";
            }
            Hashtable<String, String> hashtable = new Hashtable<>();
            if (productId != null) {
                hashtable.put("productID", productIdText);
                hashtable.put("productId", productIdText);
            }
            if (formatId != null) {
                hashtable.put("formatID", formatIdText);
            }
            if (vendorId != null) {
                hashtable.put("vendorID", vendorIdText);
            }
            if (trackSupportTag != null) {
                hashtable.put("isSupportedTrack1", track1Text);
                hashtable.put("isSupportedTrack2", track2Text);
                hashtable.put("isSupportedTrack3", track3Text);
            }
            if (nfcSupportTag != null) {
                hashtable.put("isSupportedNfc", nfcText);
            }
            if (batteryVoltage != null || batteryLevel != null || batteryPercentage != null) {
                hashtable.put("batteryPercentage", batteryPercentageText);
            }
            if (bootloaderVersion != null) {
                hashtable.put("bootloaderVersion", bootloaderText);
            }
            if (firmwareVersion != null) {
                hashtable.put("firmwareVersion", firmwareText);
            }
            if (usbConnectStatus != null) {
                hashtable.put("isUsbConnected", usbText);
            }
            if (chargingStatus != null) {
                hashtable.put("isCharging", chargingText);
            }
            if (batteryVoltage != null || batteryLevel != null) {
                hashtable.put("batteryLevel", batteryLevelText);
            }
            if (hardwareVersion != null) {
                hashtable.put("hardwareVersion", hardwareText);
            }
            if (ksnPin != null) {
                hashtable.put("pinKsn", pinKsnText);
            }
            if (ksnTrack != null) {
                hashtable.put("trackKsn", trackKsnText);
            }
            if (ksnEmv != null) {
                hashtable.put("emvKsn", emvKsnText);
            }
            if (csn != null) {
                hashtable.put("csn", csnText);
            }
            if (uid != null) {
                hashtable.put("uid", uidText);
            }
            if (terminalSettingVersion != null) {
                hashtable.put("terminalSettingVersion", terminalSettingText);
            }
            if (deviceSettingVersion != null) {
                hashtable.put("deviceSettingVersion", deviceSettingText);
            }
            if (coprocessorVersion != null) {
                hashtable.put("coprocessorVersion", coprocessorText);
            }
            if (coprocessorBootloaderVersion != null) {
                hashtable.put("coprocessorBootloaderVersion", coprocessorBootloaderText);
            }
            if (serialNumber != null) {
                hashtable.put("serialNumber", serialText);
            }
            if (modelName != null) {
                hashtable.put("modelName", modelNameText);
            }
            if (ksnMac != null) {
                hashtable.put("macKsn", macKsnText);
            }
            if (ksnNfc != null) {
                hashtable.put("nfcKsn", nfcKsnText);
            }
            if (ksnMessage != null) {
                hashtable.put("messageKsn", messageKsnText);
            }
            if (bID != null) {
                hashtable.put("bID", bIdText);
            }
            if (publicKeyVersion != null) {
                hashtable.put("publicKeyVersion", publicKeyText);
            }
            if (caKeyVersion != null) {
                hashtable.put("caKeyVersion", caKeyText);
            }
            if (df8602 != null) {
                hashtable.put("df8602", df8602);
            }
            if (firmwareId != null && !firmwareIdText.equals("")) {
                hashtable.put("firmwareID", firmwareIdText);
            }
            if (bootloaderId != null && !bootloaderIdText.equals("")) {
                hashtable.put("bootloaderID", bootloaderIdText);
            }
            if (mcuInfo != null) {
                hashtable.put("mcuInfo", mcuInfoText);
            }
            if (getMode() == f_2.h_2.SERIAL) {
                if (powerSaveStepOne == 1 && maxRetries == 1) {
                    hashtable.put("isSupportedPowerSaving", "true");
                } else {
                    hashtable.put("isSupportedPowerSaving", "false");
                }
            }
            if (commandInProgress) {
                device.onDeviceHere(true);
            } else if (awaitingResponse) {
                try {
                    hashtable.put("isNewProtocol", "true");
                    BBDeviceOTAController.getInstance(null, null).internalFunction2(hashtable);
                } catch (Throwable th) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            } else if (busy) {
                busy = false;
                String account = cardNumber;
                String tsk = HexUtil.randomKey();
                String tkek = HexUtil.randomKey();
                String tcmack = HexUtil.randomKey();
                Hashtable<String, Object> aesKeys = new Hashtable<>();
                aesKeys.put("tsk", HexUtil.encryptKey(account, tsk));
                aesKeys.put("tkek", HexUtil.encryptKey(account, tkek));
                aesKeys.put("tcmack", HexUtil.encryptKey(account, tcmack));
                aesKeys.put("keyBundle", HexUtil.buildKeyBundle(cardHolder, expiryDate, tsk, tkek, tcmack));
                sendKeyBundle(aesKeys);
            } else {
                device.onReturnDeviceInfo(hashtable);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.CLEAR_DISPLAY_REQUEST)) {
            sendCommand(Tags.CLEAR_DISPLAY_ACK, (byte) 0);
            if (!isDebug) {
                device.onRequestClearDisplay();
            }
        } else if (Arrays.equals(response.getCommand(), Tags.DISPLAY_TEXT_REQUEST)) {
            try {
                f_2.n_2 message;
                switch (Integer.parseInt(TlvParser.find(tlv, "DF0D").value, 16)) {
                    case 1:
                        message = f_2.n_2.AMOUNT;
                        break;
                    case 2:
                        message = f_2.n_2.AMOUNT_OK_OR_NOT;
                        break;
                    case 3:
                        message = f_2.n_2.APPROVED;
                        break;
                    case 4:
                        message = f_2.n_2.CALL_YOUR_BANK;
                        break;
                    case 5:
                        message = f_2.n_2.CANCEL_OR_ENTER;
                        break;
                    case 6:
                        message = f_2.n_2.CARD_ERROR;
                        break;
                    case 7:
                        message = f_2.n_2.DECLINED;
                        break;
                    case 8:
                        sendCommand(Tags.DISPLAY_TEXT_ACK, (byte) 0);
                        return;
                    case 9:
                        if (statusText.equals("010000")) {
                            sendCommand(Tags.DISPLAY_TEXT_ACK, (byte) 0);
                            return;
                        }
                        message = f_2.n_2.ENTER_PIN;
                        break;
                    case 10:
                        message = f_2.n_2.INCORRECT_PIN;
                        break;
                    case 11:
                        message = f_2.n_2.INSERT_CARD;
                        break;
                    case 12:
                        message = f_2.n_2.NOT_ACCEPTED;
                        break;
                    case 13:
                        message = f_2.n_2.PIN_OK;
                        break;
                    case 14:
                        message = f_2.n_2.PLEASE_WAIT;
                        break;
                    case 15:
                        message = f_2.n_2.PROCESSING_ERROR;
                        break;
                    case 16:
                        message = f_2.n_2.REMOVE_CARD;
                        break;
                    case 17:
                        message = f_2.n_2.INSERT_SWIPE_OR_TRY_ANOTHER_CARD;
                        break;
                    case 18:
                        message = f_2.n_2.USE_MAG_STRIPE;
                        break;
                    case 19:
                        message = f_2.n_2.TRY_AGAIN;
                        break;
                    case 20:
                        message = f_2.n_2.REFER_TO_YOUR_PAYMENT_DEVICE;
                        break;
                    case 21:
                        message = f_2.n_2.TRANSACTION_TERMINATED;
                        break;
                    case 22:
                        message = f_2.n_2.TRY_ANOTHER_INTERFACE;
                        break;
                    case 23:
                        message = f_2.n_2.ONLINE_REQUIRED;
                        break;
                    case 24:
                        message = f_2.n_2.PROCESSING;
                        break;
                    case 25:
                        message = f_2.n_2.WELCOME;
                        break;
                    case 26:
                        message = f_2.n_2.MULTIPLE_CARDS_DETECTED;
                        break;
                    case 27:
                        message = f_2.n_2.CAPK_LOADING_FAILED;
                        break;
                    case 31:
                        message = f_2.n_2.LAST_PIN_TRY;
                        break;
                    case 32:
                        message = f_2.n_2.INSERT_OR_TAP_CARD;
                        break;
                    case 33:
                        message = f_2.n_2.SELECT_ACCOUNT;
                        break;
                    case 34:
                        message = f_2.n_2.APPROVED_PLEASE_SIGN;
                        break;
                    case 35:
                        message = f_2.n_2.TAP_CARD_AGAIN;
                        break;
                    case 36:
                        message = f_2.n_2.REMOVE_CARD;
                        break;
                    case 37:
                        message = f_2.n_2.AUTHORISING;
                        break;
                    case 38:
                        message = f_2.n_2.INSERT_SWIPE_OR_TRY_ANOTHER_CARD;
                        break;
                    case 39:
                        message = f_2.n_2.INSERT_OR_SWIPE_CARD;
                        break;
                    case 40:
                        message = f_2.n_2.MULTIPLE_CARDS_DETECTED;
                        break;
                    case 43:
                        message = f_2.n_2.TIMEOUT;
                        break;
                    case 44:
                        message = f_2.n_2.APPLICATION_EXPIRED;
                        break;
                    case 45:
                        message = f_2.n_2.FINAL_CONFIRM;
                        break;
                    case 46:
                        message = f_2.n_2.SHOW_THANK_YOU;
                        break;
                    case 47:
                        message = f_2.n_2.REMOVE_CARD;
                        break;
                    case 48:
                        message = f_2.n_2.PIN_TRY_LIMIT_EXCEEDED;
                        break;
                    case 49:
                        message = f_2.n_2.NOT_ICC_CARD;
                        break;
                    case 50:
                        message = f_2.n_2.CARD_INSERTED;
                        break;
                    case 51:
                        message = f_2.n_2.CARD_REMOVED;
                        break;
                    case 52:
                        message = f_2.n_2.NO_EMV_APPS;
                        break;
                    default:
                        sendCommand(Tags.DISPLAY_TEXT_ACK, (byte) 12);
                        return;
                }
                sendCommand(Tags.DISPLAY_TEXT_ACK, (byte) 0);
                if (!isDebug) {
                    device.aaa000(message);
                }
            } catch (Exception e) {
                sendCommand(Tags.DISPLAY_TEXT_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.NUMERIC_EVENT)) {
            try {
                int value = Integer.parseInt(TlvParser.find(tlv, "DF8226").value, 16);
                sendCommand(Tags.NUMERIC_EVENT_ACK, (byte) 0);
                if (!isDebug) {
                    device.aaa004(value);
                }
            } catch (Exception e) {
                sendCommand(Tags.NUMERIC_EVENT_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.READER_STATUS_EVENT)) {
            try {
                String rawData = TlvParser.find(tlv, "DF837D").value;
                int statusCode = Integer.parseInt(rawData.substring(0, 2), 16);
                int eventCode = Integer.parseInt(rawData.substring(2, 4), 16);
                f_2.i_2 readerStatus;
                switch (statusCode) {
                    case 0:
                        readerStatus = null;
                        break;
                    case 1:
                        readerStatus = f_2.i_2.NOT_READY;
                        break;
                    case 2:
                        readerStatus = f_2.i_2.IDLE;
                        break;
                    case 3:
                        readerStatus = f_2.i_2.READY_TO_READ;
                        break;
                    case 4:
                        readerStatus = f_2.i_2.PROCESSING;
                        break;
                    case 5:
                        readerStatus = f_2.i_2.CARD_READ_SUCCESS;
                        break;
                    case 6:
                        readerStatus = f_2.i_2.PROCESSING_ERROR_OR_CARD_NOT_REMOVED;
                        break;
                    default:
                        return;
                }
                f_2.j_2 readerEvent;
                if (eventCode == 0) {
                    readerEvent = null;
                } else if (eventCode == 1) {
                    readerEvent = f_2.j_2.SUCCESS;
                } else if (eventCode == 2) {
                    readerEvent = f_2.j_2.ALERT;
                } else {
                    return;
                }
                if (!isDebug) {
                    if (readerStatus != null) {
                        device.aaa000(readerStatus);
                    }
                    if (readerEvent != null) {
                        device.aaa000(readerEvent);
                    }
                }
            } catch (Exception e) {
                // A malformed status report is ignored
            }
        } else if (Arrays.equals(response.getCommand(), Tags.CHECK_CARD_STATUS)) {
            String cancelResult = TlvParser.find(tlv, "DF35").value;
            String checkCardMode = TlvParser.find(tlv, "DF0E").value;
            String errorText = TlvParser.find(tlv, "DF822D").value;
            if (errorText != null) {
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(errorText));
            } else if (cancelResult != null) {
                try {
                    int readResult = Integer.parseInt(cancelResult, 16);
                    boolean success;
                    if (readResult == 0) {
                        success = true;
                    } else if (readResult == 1) {
                        success = false;
                    } else {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    device.onReturnCancelCheckCardResult(success);
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            } else if (checkCardMode == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
            } else {
                try {
                    f_2.f_3 readerMode;
                    switch (Integer.parseInt(checkCardMode, 16)) {
                        case 1:
                            readerMode = f_2.f_3.SWIPE;
                            break;
                        case 2:
                            readerMode = f_2.f_3.INSERT;
                            break;
                        case 3:
                            readerMode = f_2.f_3.SWIPE_OR_INSERT;
                            break;
                        case 4:
                            readerMode = f_2.f_3.TAP;
                            break;
                        case 5:
                            readerMode = f_2.f_3.SWIPE_OR_TAP;
                            break;
                        case 6:
                            readerMode = f_2.f_3.INSERT_OR_TAP;
                            break;
                        case 7:
                            readerMode = f_2.f_3.SWIPE_OR_INSERT_OR_TAP;
                            break;
                        case 9:
                            readerMode = f_2.f_3.MANUAL_PAN_ENTRY;
                            break;
                        case 10:
                            readerMode = f_2.f_3.QR_CODE;
                            break;
                        default:
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                    }
                    device.aaa000(readerMode);
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.CHECK_CARD_RESULT)) {
            String cancelResult = TlvParser.find(tlv, "DF35").value;
            String cardInfoResult = TlvParser.find(tlv, "DE").value;
            String cardTypeValue = TlvParser.find(tlv, "DF50").value;
            String trackFormat = TlvParser.find(tlv, "CD").value;
            String maskedPanHex = TlvParser.find(tlv, "C4").value;
            String panData = TlvParser.find(tlv, "DF03").value;
            String cardholderName = TlvParser.find(tlv, "5F20").value;
            String serviceCode = TlvParser.find(tlv, "5F30").value;
            String expiry = TlvParser.find(tlv, "5F24").value;
            String encTrack1 = TlvParser.find(tlv, "D0").value;
            String encTrack2 = TlvParser.find(tlv, "D1").value;
            String encTrack3 = TlvParser.find(tlv, "D2").value;
            String firstSubsidiary = TlvParser.find(tlv, "DF00").value;
            String secondSubsidiary = TlvParser.find(tlv, "DF01").value;
            String randomValue = TlvParser.find(tlv, "CA").value;
            String trackBlock = TlvParser.find(tlv, "DF41").value;
            String ksn = TlvParser.find(tlv, "DF07").value;
            String rawErrorMessage = TlvParser.find(tlv, "DF822D").value;
            String nfcUid = TlvParser.find(tlv, "DF821D").value;
            String scriptResultValue = TlvParser.find(tlv, "DF8315").value;
            String pinEntryResult = TlvParser.find(tlv, "DF51").value;
            String mac = TlvParser.find(tlv, "DF0B").value;
            String pan = TlvParser.find(tlv, "5A").value;
            String track1Length = TlvParser.find(tlv, "DF8279").value;
            String track2Length = TlvParser.find(tlv, "DF827A").value;
            String track3Length = TlvParser.find(tlv, "DF827B").value;
            String encTracks = TlvParser.find(tlv, "DF8257").value;
            String cardMac = TlvParser.find(tlv, "DF11").value;
            String macDol = TlvParser.find(tlv, "DF12").value;
            String subTlvEntry = TlvParser.find(tlv, "E1").value;
            String serialHex = TlvParser.find(tlv, "DF826E").value;
            String bIdHex = TlvParser.find(tlv, "DF834F").value;
            String serialText = (serialHex == null ? "" : new String(HexUtil.hexToAscii(serialHex))).replaceAll("\\u0000", "");
            String bIdText = bIdHex == null ? "" : new String(HexUtil.hexToAscii(bIdHex));
            String posEntryMode = TlvParser.find(tlv, "9F39").value;
            String encPan = TlvParser.find(tlv, "C9").value;
            String info1 = TlvParser.find(tlv, "DF8221").value;
            if (pinEntryResult != null) {
                f_2.aa pinResult;
                switch (Integer.parseInt(pinEntryResult, 16)) {
                    case 0:
                        pinResult = f_2.aa.ENTERED;
                        break;
                    case 1:
                        pinResult = f_2.aa.CANCEL;
                        break;
                    case 2:
                        pinResult = f_2.aa.TIMEOUT;
                        break;
                    case 3:
                        pinResult = f_2.aa.KEY_ERROR;
                        break;
                    case 4:
                        pinResult = f_2.aa.BYPASS;
                        break;
                    case 5:
                        pinResult = f_2.aa.WRONG_PIN_LENGTH;
                        break;
                    case 6:
                        pinResult = f_2.aa.INCORRECT_PIN;
                        break;
                    case 7:
                        sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 0);
                        device.aaa000(f_2.t.INPUT_INVALID, "");
                        return;
                    default:
                        sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 12);
                        device.aaa000(f_2.t.UNKNOWN, "Unknown PinEntryResult");
                        return;
                }
                if (!isDebug) {
                    device.aaa000(pinResult, new Hashtable<String, String>());
                }
            }
            if (cancelResult != null) {
                try {
                    int result = Integer.parseInt(cancelResult, 16);
                    boolean b;
                    if (result == 0) {
                        b = true;
                    } else if (result == 1) {
                        b = false;
                    } else {
                        sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 12);
                        return;
                    }
                    sendCommandWithData(Tags.CHECK_CARD_RESULT_ACK, (byte) 0, HexUtil.toBytes("DE0100"));
                    if (!isDebug) {
                        device.onReturnCancelCheckCardResult(b);
                    }
                } catch (Exception e) {
                    sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 12);
                }
            } else if (cardTypeValue == null) {
                sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 12);
            } else {
                try {
                    int cardType = Integer.parseInt(cardTypeValue, 16);
                    f_2.g_2 checkCardResult;
                    Hashtable retTracksData;
                    switch (cardType) {
                        case 0:
                            checkCardResult = f_2.g_2.NO_CARD;
                            retTracksData = null;
                            break;
                        case 1:
                            checkCardResult = f_2.g_2.INSERTED_CARD;
                            retTracksData = null;
                            break;
                        case 2: {
                            checkCardResult = f_2.g_2.MCR;
                            if (trackBlock != null) {
                                TrackDataParser parser = new TrackDataParser(HexUtil.toBytes(trackBlock));
                                if (parser.crcError) {
                                    sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 0);
                                    device.aaa000(f_2.t.CRC_ERROR, "");
                                    return;
                                }
                                retTracksData = parser.getTrackData();
                                if (((String) retTracksData.get("formatID")).equals("61")) {
                                    if (panData == null || serviceCode == null) {
                                        sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 0);
                                        return;
                                    }
                                    retTracksData.put("maskedPAN", new String(HexUtil.toBytes(panData)));
                                    retTracksData.put("serviceCode", serviceCode.substring(0, 3));
                                }
                            } else {
                                retTracksData = null;
                            }
                            if (retTracksData == null) {
                                retTracksData = new Hashtable<>();
                            }
                            String outputFormat = retTracksData.containsKey("formatID") ? (String) retTracksData.get("formatID") : "";
                            retTracksData.put("formatID", outputFormat);
                            if (mac != null) {
                                retTracksData.put("mac", mac);
                            } else if (!retTracksData.containsKey("mac")) {
                                retTracksData.put("mac", "");
                            }
                            if (cardMac != null) {
                                retTracksData.put("mac", cardMac);
                            } else if (!retTracksData.containsKey("mac")) {
                                retTracksData.put("mac", "");
                            }
                            if (maskedPanHex != null) {
                                retTracksData.put("maskedPAN", HexUtil.hexToAscii(maskedPanHex));
                            } else if (!retTracksData.containsKey("maskedPAN")) {
                                retTracksData.put("maskedPAN", "");
                            }
                            if (pan != null) {
                                retTracksData.put("PAN", HexUtil.hexToAscii(pan));
                            } else if (!retTracksData.containsKey("PAN")) {
                                retTracksData.put("PAN", "");
                            }
                            if (panData != null) {
                                if (outputFormat.equals("61")) {
                                    retTracksData.put("maskedPAN", HexUtil.hexToAscii(panData));
                                } else {
                                    retTracksData.put("PAN", HexUtil.hexToAscii(panData));
                                }
                            } else if (!retTracksData.containsKey("PAN")) {
                                retTracksData.put("PAN", "");
                            }
                            if (cardholderName != null) {
                                retTracksData.put("cardholderName", HexUtil.hexToAscii(cardholderName));
                            } else if (!retTracksData.containsKey("cardholderName")) {
                                retTracksData.put("cardholderName", "");
                            }
                            if (serviceCode != null) {
                                retTracksData.put("serviceCode", serviceCode.length() >= 4 ? serviceCode.substring(0, 3) : serviceCode);
                            } else if (!retTracksData.containsKey("serviceCode")) {
                                retTracksData.put("serviceCode", "");
                            }
                            if (expiry != null) {
                                retTracksData.put("expiryDate", expiry);
                            } else if (!retTracksData.containsKey("expiryDate")) {
                                retTracksData.put("expiryDate", "");
                            }
                            if (ksn != null) {
                                retTracksData.put("ksn", ksn);
                            } else if (!retTracksData.containsKey("ksn")) {
                                retTracksData.put("ksn", "");
                            }
                            if (encTrack1 != null) {
                                retTracksData.put("encTrack1", encTrack1);
                            } else if (!retTracksData.containsKey("encTrack1")) {
                                retTracksData.put("encTrack1", "");
                            }
                            if (encTrack2 != null) {
                                retTracksData.put("encTrack2", encTrack2);
                            } else if (!retTracksData.containsKey("encTrack2")) {
                                retTracksData.put("encTrack2", "");
                            }
                            if (encTrack3 != null) {
                                retTracksData.put("encTrack3", encTrack3);
                            } else if (!retTracksData.containsKey("encTrack3")) {
                                retTracksData.put("encTrack3", "");
                            }
                            if (track1Length != null) {
                                retTracksData.put("track1Length", "" + Integer.parseInt(track1Length, 16));
                            } else if (!retTracksData.containsKey("track1Length")) {
                                retTracksData.put("track1Length", "");
                            }
                            if (track2Length != null) {
                                retTracksData.put("track2Length", "" + Integer.parseInt(track2Length, 16));
                            } else if (!retTracksData.containsKey("track2Length")) {
                                retTracksData.put("track2Length", "");
                            }
                            if (track3Length != null) {
                                retTracksData.put("track3Length", "" + Integer.parseInt(track3Length, 16));
                            } else if (!retTracksData.containsKey("track3Length")) {
                                retTracksData.put("track3Length", "");
                            }
                            if (encTracks != null) {
                                retTracksData.put("encTracks", encTracks);
                            } else if (!retTracksData.containsKey("encTracks")) {
                                retTracksData.put("encTracks", "");
                            }
                            if (firstSubsidiary != null) {
                                retTracksData.put("firstSubsidiaryAccountNumber", HexUtil.hexToAscii(firstSubsidiary));
                            } else if (!retTracksData.containsKey("firstSubsidiaryAccountNumber")) {
                                retTracksData.put("firstSubsidiaryAccountNumber", "");
                            }
                            if (secondSubsidiary != null) {
                                retTracksData.put("secondSubsidiaryAccountNumber", HexUtil.hexToAscii(secondSubsidiary));
                            } else if (!retTracksData.containsKey("secondSubsidiaryAccountNumber")) {
                                retTracksData.put("secondSubsidiaryAccountNumber", "");
                            }
                            if (randomValue != null) {
                                retTracksData.put("randomNumber", randomValue);
                            } else if (!retTracksData.containsKey("randomNumber")) {
                                retTracksData.put("randomNumber", "");
                            }
                            if (macDol != null) {
                                retTracksData.put("cardDataMacAlgorithmIdAndMacDOL", macDol);
                            } else if (!retTracksData.containsKey("cardDataMacAlgorithmIdAndMacDOL")) {
                                retTracksData.put("cardDataMacAlgorithmIdAndMacDOL", "");
                            }
                            // The track encoding bit is read but not reported
                            if (trackFormat != null) {
                                int trackEncoding = HexUtil.toBytes(trackFormat)[1] >> 3 & 1;
                            } else {
                                retTracksData.containsKey("trackEncoding");
                            }
                            if (!retTracksData.containsKey("partialTrack")) {
                                retTracksData.put("partialTrack", "");
                            }
                            if (!retTracksData.containsKey("track1Status")) {
                                retTracksData.put("track1Status", "");
                            }
                            if (!retTracksData.containsKey("track2Status")) {
                                retTracksData.put("track2Status", "");
                            }
                            if (!retTracksData.containsKey("track3Status")) {
                                retTracksData.put("track3Status", "");
                            }
                            if (!retTracksData.containsKey("productType")) {
                                retTracksData.put("productType", "");
                            }
                            if (!retTracksData.containsKey("finalMessage")) {
                                retTracksData.put("finalMessage", "");
                            }
                            if (!retTracksData.containsKey("encWorkingKey")) {
                                retTracksData.put("encWorkingKey", "");
                            }
                            if (outputFormat.equals("46") || outputFormat.equals("55") || outputFormat.equals("60") || outputFormat.equals("64")
                                    || outputFormat.equals("65")) {
                                if (((String) retTracksData.get("track1Length")).equals("0")) {
                                    retTracksData.put("encTrack1", "");
                                }
                                if (((String) retTracksData.get("track2Length")).equals("0")) {
                                    retTracksData.put("encTrack2", "");
                                }
                                if (((String) retTracksData.get("track3Length")).equals("0")) {
                                    retTracksData.put("encTrack3", "");
                                }
                                if (((String) retTracksData.get("expiryDate")).equals("0000")) {
                                    retTracksData.put("expiryDate", "");
                                }
                                if (((String) retTracksData.get("serviceCode")).equals("000")) {
                                    retTracksData.put("serviceCode", "");
                                }
                                if (retTracksData.containsKey("PANLength")
                                        && Integer.parseInt((String) retTracksData.get("PANLength")) == 0) {
                                    retTracksData.put("PAN", "");
                                    retTracksData.put("maskedPAN", "");
                                }
                            }
                            if (posEntryMode != null) {
                                retTracksData.put("posEntryMode", posEntryMode);
                            } else if (!retTracksData.containsKey("posEntryMode")) {
                                retTracksData.put("posEntryMode", "");
                            }
                            break;
                        }
                        case 3:
                            checkCardResult = f_2.g_2.TAP_CARD_DETECTED;
                            if (nfcUid != null && !nfcUid.equalsIgnoreCase("")) {
                                retTracksData = new Hashtable<>();
                                retTracksData.put("nfcCardUid", nfcUid);
                            } else {
                                retTracksData = null;
                            }
                            break;
                        case 4:
                            retTracksData = new Hashtable<>();
                            if (maskedPanHex != null) {
                                String maskedPan = maskedPanHex.replaceAll("f", "X").replaceAll("F", "X");
                                while (maskedPan.endsWith("X")) {
                                    maskedPan = maskedPan.substring(0, maskedPan.length() - 1);
                                }
                                retTracksData.put("maskedPAN", maskedPan);
                            } else if (!retTracksData.containsKey("maskedPAN")) {
                                retTracksData.put("maskedPAN", "");
                            }
                            if (encPan != null) {
                                retTracksData.put("encPAN", encPan);
                            } else if (!retTracksData.containsKey("encPAN")) {
                                retTracksData.put("encPAN", "");
                            }
                            if (expiry != null) {
                                retTracksData.put("expiryDate", expiry);
                            } else if (!retTracksData.containsKey("expiryDate")) {
                                retTracksData.put("expiryDate", "");
                            }
                            if (ksn != null) {
                                retTracksData.put("ksn", ksn);
                            } else if (!retTracksData.containsKey("ksn")) {
                                retTracksData.put("ksn", "");
                            }
                            if (posEntryMode != null) {
                                retTracksData.put("posEntryMode", posEntryMode);
                            } else if (!retTracksData.containsKey("posEntryMode")) {
                                retTracksData.put("posEntryMode", "");
                            }
                            checkCardResult = f_2.g_2.MANUAL_PAN_ENTRY;
                            break;
                        case 249:
                            checkCardResult = f_2.g_2.KEY_ERROR;
                            retTracksData = null;
                            break;
                        case 250: {
                            String errorMessage = HexUtil.errorMessage(rawErrorMessage);
                            sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 0);
                            device.aaa000(f_2.t.INPUT_INVALID, errorMessage);
                            return;
                        }
                        case 252:
                            checkCardResult = f_2.g_2.MAG_HEAD_FAIL;
                            retTracksData = null;
                            break;
                        case 254:
                            checkCardResult = f_2.g_2.BAD_SWIPE;
                            retTracksData = null;
                            break;
                        case 255:
                            checkCardResult = f_2.g_2.NOT_ICC;
                            retTracksData = null;
                            break;
                        default:
                            sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 12);
                            return;
                    }
                    sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 0);
                    if (authFlag) {
                        authFlag = false;
                        String cardNumber2;
                        if (checkCardResult == f_2.g_2.MCR) {
                            String pan2 = (String) retTracksData.get("PAN");
                            String maskedPan2 = (String) retTracksData.get("maskedPAN");
                            if (pan2 != null && !pan2.equals("")) {
                                cardNumber2 = pan2;
                            } else if (maskedPan2 != null && !maskedPan2.equals("")) {
                                cardNumber2 = maskedPan2;
                            } else {
                                cardNumber2 = "";
                            }
                        } else {
                            cardNumber2 = "";
                        }
                        if (!isDebug) {
                            device.aaa000(checkCardResult, cardNumber2);
                        }
                    } else if (!isDebug) {
                        if (scriptResultValue != null) {
                            String data = scriptResultValue == null ? "" : scriptResultValue;
                            if (retTracksData == null) {
                                retTracksData = new Hashtable<>();
                            }
                            retTracksData.put("data", "" + data);
                        }
                        if (subTlvEntry != null) {
                            Hashtable<String, String> subTlvList = f_2.decodeTlv(subTlvEntry);
                            if (subTlvList != null) {
                                if (retTracksData == null) {
                                    retTracksData = new Hashtable<>();
                                }
                                Object[] keys = subTlvList.keySet().toArray();
                                Arrays.sort(keys);
                                for (Object key : keys) {
                                    retTracksData.put((String) key, subTlvList.get((String) key));
                                }
                            }
                        }
                        if (retTracksData == null) {
                            retTracksData = new Hashtable<>();
                        }
                        if (!serialText.equals("")) {
                            retTracksData.put("serialNumber", serialText);
                        }
                        if (!bIdText.equals("")) {
                            retTracksData.put("bID", bIdText);
                        }
                        device.aaa000(checkCardResult, retTracksData);
                    }
                } catch (Exception e) {
                    sendCommand(Tags.CHECK_CARD_RESULT_ACK, (byte) 12);
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.CHECK_CARD_MODE_EVENT)) {
            String checkCardMode = TlvParser.find(tlv, "DF0E").value;
            if (checkCardMode == null) {
                sendCommand(Tags.CHECK_CARD_MODE_ACK, (byte) 12);
                return;
            }
            try {
                f_2.f_3 readerMode;
                switch (Integer.parseInt(checkCardMode, 16)) {
                    case 1:
                        readerMode = f_2.f_3.SWIPE;
                        break;
                    case 2:
                        readerMode = f_2.f_3.INSERT;
                        break;
                    case 3:
                        readerMode = f_2.f_3.SWIPE_OR_INSERT;
                        break;
                    case 4:
                        readerMode = f_2.f_3.TAP;
                        break;
                    case 5:
                        readerMode = f_2.f_3.SWIPE_OR_TAP;
                        break;
                    case 6:
                        readerMode = f_2.f_3.INSERT_OR_TAP;
                        break;
                    case 7:
                        readerMode = f_2.f_3.SWIPE_OR_INSERT_OR_TAP;
                        break;
                    case 9:
                        readerMode = f_2.f_3.MANUAL_PAN_ENTRY;
                        break;
                    case 10:
                        readerMode = f_2.f_3.QR_CODE;
                        break;
                    default:
                        sendCommand(Tags.CHECK_CARD_MODE_ACK, (byte) 12);
                        return;
                }
                sendCommand(Tags.CHECK_CARD_MODE_ACK, (byte) 0);
                if (!isDebug) {
                    device.aaa000(readerMode);
                }
            } catch (Exception e) {
                sendCommand(Tags.CHECK_CARD_MODE_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.PIN_ENTRY_STATUS)) {
            String cancelResult = TlvParser.find(tlv, "DF35").value;
            String availableFunction = TlvParser.find(tlv, "DE").value;
            String lcdStatus = TlvParser.find(tlv, "DF8205").value;
            String errorMessage = TlvParser.find(tlv, "DF822D").value;
            if (cancelResult != null) {
                try {
                    int result = Integer.parseInt(cancelResult, 16);
                    boolean cancelled;
                    if (result == 0) {
                        cancelled = true;
                    } else if (result == 1) {
                        cancelled = false;
                    } else {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    if (cancelled) {
                        Hashtable<String, String> results = new Hashtable<>();
                        device.aaa000(f_2.aa.CANCEL, results);
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            } else if (availableFunction == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
            } else {
                try {
                    int result = Integer.parseInt(availableFunction, 16);
                    boolean success;
                    if (result == 0) {
                        success = true;
                    } else if (result == 1) {
                        success = false;
                    } else {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    if (!success) {
                        if (errorMessage != null) {
                            device.aaa000(f_2.t.CMD_NOT_AVAILABLE, HexUtil.errorMessage(errorMessage));
                        } else {
                            device.aaa000(f_2.t.CMD_NOT_AVAILABLE, "");
                        }
                    } else if (!isDebug) {
                        f_2.ab lcdDisplay = lcdStatus != null
                                ? Integer.parseInt(lcdStatus, 16) == 0 ? f_2.ab.PHONE : f_2.ab.KEYPAD
                                : f_2.ab.KEYPAD;
                        device.aaa000(lcdDisplay);
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.PIN_ENTRY_RESULT)) {
            String pinResultCode = TlvParser.find(tlv, "DF51").value;
            String epb = TlvParser.find(tlv, "CE").value;
            String pinKsn = TlvParser.find(tlv, "DF05").value;
            String randomValue = TlvParser.find(tlv, "CA").value;
            String encWorkingKey = TlvParser.find(tlv, "DF5C").value;
            if (pinResultCode == null) {
                sendCommand(Tags.PIN_ENTRY_RESULT_ACK, (byte) 12);
                return;
            }
            try {
                f_2.aa pinResult;
                switch (Integer.parseInt(pinResultCode, 16)) {
                    case 0:
                        pinResult = f_2.aa.ENTERED;
                        break;
                    case 1:
                        pinResult = f_2.aa.CANCEL;
                        break;
                    case 2:
                        pinResult = f_2.aa.TIMEOUT;
                        break;
                    case 3:
                        pinResult = f_2.aa.KEY_ERROR;
                        break;
                    case 4:
                        pinResult = f_2.aa.BYPASS;
                        break;
                    case 5:
                        pinResult = f_2.aa.WRONG_PIN_LENGTH;
                        break;
                    case 6:
                        pinResult = f_2.aa.INCORRECT_PIN;
                        break;
                    case 7:
                        sendCommand(Tags.PIN_ENTRY_RESULT_ACK, (byte) 0);
                        device.aaa000(f_2.t.INPUT_INVALID, "");
                        return;
                    default:
                        sendCommand(Tags.PIN_ENTRY_RESULT_ACK, (byte) 12);
                        return;
                }
                Hashtable<String, String> results = new Hashtable<>();
                results.put("epb", epb == null ? "" : epb);
                results.put("ksn", pinKsn == null ? "" : pinKsn);
                results.put("randomNumber", randomValue == null ? "" : randomValue);
                results.put("encWorkingKey", encWorkingKey == null ? "" : encWorkingKey);
                sendCommand(Tags.PIN_ENTRY_RESULT_ACK, (byte) 0);
                if (!isDebug) {
                    device.aaa000(pinResult, results);
                }
            } catch (Exception e) {
                sendCommand(Tags.PIN_ENTRY_RESULT_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.PIN_ENTRY_RESULT_EXTENDED)) {
            String pinResultCode = TlvParser.find(tlv, "DF51").value;
            String epb = TlvParser.find(tlv, "CE").value;
            String pinKsn = TlvParser.find(tlv, "DF05").value;
            String randomValue = TlvParser.find(tlv, "CA").value;
            String encWorkingKey = TlvParser.find(tlv, "DF5C").value;
            if (pinResultCode == null) {
                sendCommand(Tags.PIN_ENTRY_RESULT_EXTENDED_ACK, (byte) 12);
                return;
            }
            try {
                f_2.aa pinResult;
                switch (Integer.parseInt(pinResultCode, 16)) {
                    case 0:
                        pinResult = f_2.aa.ENTERED;
                        break;
                    case 1:
                        pinResult = f_2.aa.CANCEL;
                        break;
                    case 2:
                        pinResult = f_2.aa.TIMEOUT;
                        break;
                    case 3:
                        pinResult = f_2.aa.KEY_ERROR;
                        break;
                    case 4:
                        pinResult = f_2.aa.BYPASS;
                        break;
                    case 5:
                        pinResult = f_2.aa.WRONG_PIN_LENGTH;
                        break;
                    case 6:
                        pinResult = f_2.aa.INCORRECT_PIN;
                        break;
                    case 7:
                        sendCommand(Tags.PIN_ENTRY_RESULT_EXTENDED_ACK, (byte) 0);
                        device.aaa000(f_2.t.INPUT_INVALID, "");
                        return;
                    default:
                        sendCommand(Tags.PIN_ENTRY_RESULT_EXTENDED_ACK, (byte) 12);
                        return;
                }
                Hashtable<String, String> results = new Hashtable<>();
                results.put("epb", epb == null ? "" : epb);
                results.put("ksn", pinKsn == null ? "" : pinKsn);
                results.put("randomNumber", randomValue == null ? "" : randomValue);
                results.put("encWorkingKey", encWorkingKey == null ? "" : encWorkingKey);
                sendCommand(Tags.PIN_ENTRY_RESULT_EXTENDED_ACK, (byte) 0);
                if (!isDebug) {
                    device.aaa000(pinResult, results);
                }
            } catch (Exception e) {
                sendCommand(Tags.PIN_ENTRY_RESULT_EXTENDED_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.ENCRYPT_DATA_STATUS)) {
            String availableFunction = TlvParser.find(tlv, "DE").value;
            String encData = TlvParser.find(tlv, "DF1F").value;
            String encKsn = TlvParser.find(tlv, "DF06").value;
            try {
                int result = Integer.parseInt(availableFunction, 16);
                if (result != 0) {
                    if (result != 1) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    device.aaa000(f_2.t.CMD_NOT_AVAILABLE, "");
                    return;
                }
            } catch (Exception e) {
                // A malformed status is ignored
            }
        } else if (Arrays.equals(response.getCommand(), Tags.ENCRYPT_DATA_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            String encData = TlvParser.find(tlv, "DF1F").value;
            String encKsn = TlvParser.find(tlv, "DF06").value;
            String mac = TlvParser.find(tlv, "DF0B").value;
            String random = TlvParser.find(tlv, "CA").value;
            String errorMsg = TlvParser.find(tlv, "DF822D").value;
            try {
                int code = Integer.parseInt(result, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    sendCommand(Tags.ENCRYPT_DATA_ACK, (byte) 12);
                    return;
                }
                Hashtable<String, String> results = new Hashtable<>();
                if (success) {
                    if (encData != null) {
                        results.put("encData", encData);
                    }
                    if (encKsn != null) {
                        results.put("ksn", encKsn);
                    }
                    if (mac != null) {
                        results.put("mac", mac);
                    }
                    if (random != null) {
                        results.put("randomNumber", random);
                    }
                }
                if (errorMsg != null) {
                    results.put("errorMessage", HexUtil.errorMessage(errorMsg));
                }
                sendCommand(Tags.ENCRYPT_DATA_ACK, (byte) 0);
                if (!isDebug) {
                    device.onReturnEncryptDataResult(success, results);
                }
            } catch (Exception e) {
                sendCommand(Tags.ENCRYPT_DATA_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.TERMINAL_TIME_REQUEST)) {
            sendCommand(Tags.TERMINAL_TIME_ACK, (byte) 0);
            if (!isDebug) {
                device.onRequestTerminalTime();
            }
        } else if (Arrays.equals(response.getCommand(), Tags.TERMINAL_TIME_REPLY)) {
            // No action for this reply
        } else if (Arrays.equals(response.getCommand(), Tags.COMMAND_STATUS)) {
            String info = TlvParser.find(tlv, "DE").value;
            String errorMessage = TlvParser.find(tlv, "DF822D").value;
            if (info != null) {
                try {
                    int result = Integer.parseInt(info, 16);
                    boolean success;
                    if (result == 0) {
                        success = true;
                    } else if (result == 1) {
                        success = false;
                    } else {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    if (!success) {
                        String message = HexUtil.errorMessage(errorMessage);
                        device.aaa000(HexUtil.errorType(errorMessage), message);
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SET_AMOUNT_REQUEST)) {
            sendCommand(Tags.SET_AMOUNT_REQUEST_ACK, (byte) 0);
            if (!pendingAmount.equals("")) {
                retryCount = 0;
                Frame newFrame = currentCommand = new Frame(Tags.SET_AMOUNT, (byte) 0, (byte) 0, HexUtil.toBytes(pendingAmount));
                pendingAmount = "";
                link.send(newFrame);
            } else {
                amountDeferred = true;
                if (!isDebug) {
                    device.onRequestSetAmount();
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SET_AMOUNT_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            if (result != null) {
                try {
                    int code = Integer.parseInt(result, 16);
                    boolean success;
                    if (code == 0) {
                        success = true;
                    } else if (code == 1) {
                        success = false;
                    } else {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    if (!success) {
                        device.aaa000(f_2.t.INPUT_INVALID, "");
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SELECT_APPLICATION_REQUEST)) {
            String appNames = TlvParser.find(tlv, "DF27").value;
            String resultCode = TlvParser.find(tlv, "DF3E").value;
            String appTemplate = TlvParser.find(tlv, "BF0C").value;
            if (resultCode == null) {
                sendCommand(Tags.SELECT_APPLICATION_ACK, (byte) 12);
            } else if (appNames == null && appTemplate == null) {
                sendCommand(Tags.SELECT_APPLICATION_ACK, (byte) 12);
            } else {
                boolean success;
                try {
                    int code = Integer.parseInt(resultCode, 16);
                    if (code == 0) {
                        success = false;
                    } else if (code == 1) {
                        success = true;
                    } else {
                        sendCommand(Tags.SELECT_APPLICATION_ACK, (byte) 12);
                        return;
                    }
                } catch (Exception e) {
                    sendCommand(Tags.SELECT_APPLICATION_ACK, (byte) 12);
                    return;
                }
                List<String> results = new ArrayList<>();
                if (appTemplate != null) {
                    List<ServiceTag> entries = TlvParser.parse(appTemplate);
                    for (int index = 0; index < entries.size(); index++) {
                        try {
                            results.add(entries.get(index).value);
                        } catch (Exception e) {
                            // Entries without a value are skipped
                        }
                    }
                } else {
                    // Application names are separated by zero bytes
                    byte[] data = HexUtil.toBytes(appNames);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    for (int index = 0; index < data.length; index++) {
                        if (data[index] != 0) {
                            baos.write(data[index]);
                        } else if (baos.size() > 0) {
                            results.add(new String(baos.toByteArray()));
                            baos.reset();
                        }
                    }
                }
                if (results.size() == 0) {
                    sendCommand(Tags.SELECT_APPLICATION_ACK, (byte) 12);
                    return;
                }
                sendCommand(Tags.SELECT_APPLICATION_ACK, (byte) 0);
                if (!isDebug) {
                    device.aaa000(results, success);
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SELECT_APPLICATION_REPLY)) {
            // No action for this reply
        } else if (Arrays.equals(response.getCommand(), Tags.PIN_ENTRY_REQUEST)) {
            String lcdStatus = TlvParser.find(tlv, "DF8205").value;
            sendCommand(Tags.PIN_ENTRY_REQUEST_ACK, (byte) 0);
            if (!isDebug) {
                f_2.ab lcdDisplay = lcdStatus != null
                        ? Integer.parseInt(lcdStatus, 16) == 0 ? f_2.ab.PHONE : f_2.ab.KEYPAD
                        : f_2.ab.PHONE;
                device.aaa000(lcdDisplay);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.PIN_ENTRY_REPLY)) {
            // No action for this reply
        } else if (Arrays.equals(response.getCommand(), Tags.ONLINE_PROCESS_REQUEST)) {
            String tlvData = TlvParser.find(tlv, "DF3B").value;
            String batchData = TlvParser.find(tlv, "DF3C").value;
            String reversalData = TlvParser.find(tlv, "DF3D").value;
            if (tlvData != null) {
                sendCommand(Tags.ONLINE_PROCESS_ACK, (byte) 0);
                if (!isDebug) {
                    device.onRequestOnlineProcess(tlvData);
                } else if (Arrays.equals(currentCommand.getCommand(), Tags.START_EMV)) {
                    handleAck((byte) 0);
                }
            } else if (batchData != null) {
                sendCommand(Tags.ONLINE_PROCESS_ACK, (byte) 0);
                if (!isDebug) {
                    device.onReturnBatchData(batchData);
                }
            } else if (reversalData == null) {
                sendCommand(Tags.ONLINE_PROCESS_ACK, (byte) 12);
            } else {
                sendCommand(Tags.ONLINE_PROCESS_ACK, (byte) 0);
                if (!isDebug) {
                    device.onReturnReversalData(reversalData);
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.ONLINE_RESULT_REPLY)) {
            // No action for this reply
        } else if (Arrays.equals(response.getCommand(), Tags.TRANSACTION_RESULT)) {
            String transactionResult = TlvParser.find(tlv, "DF2A").value;
            String cvmResult = TlvParser.find(tlv, "9F34").value;
            String errorCode = TlvParser.find(tlv, "DF825D").value;
            if (transactionResult == null) {
                sendCommand(Tags.TRANSACTION_RESULT_ACK, (byte) 12);
                return;
            }
            try {
                f_2.aj result;
                switch (Integer.parseInt(transactionResult, 16)) {
                    case 0:
                        result = f_2.aj.APPROVED;
                        break;
                    case 1:
                        result = f_2.aj.TERMINATED;
                        break;
                    case 2:
                        result = f_2.aj.DECLINED;
                        break;
                    case 3:
                        result = f_2.aj.CANCELED_OR_TIMEOUT;
                        break;
                    case 4:
                        result = f_2.aj.CAPK_FAIL;
                        break;
                    case 5:
                        result = f_2.aj.NOT_ICC;
                        break;
                    case 6:
                        result = f_2.aj.CARD_BLOCKED;
                        break;
                    case 7:
                        result = f_2.aj.DEVICE_ERROR;
                        break;
                    case 8:
                        result = f_2.aj.CARD_NOT_SUPPORTED;
                        break;
                    case 9:
                        result = f_2.aj.MISSING_MANDATORY_DATA;
                        break;
                    case 10:
                        result = f_2.aj.NO_EMV_APPS;
                        break;
                    case 11:
                        result = f_2.aj.INVALID_ICC_DATA;
                        break;
                    case 12:
                        result = f_2.aj.CONDITION_NOT_SATISFIED;
                        break;
                    case 13:
                        result = f_2.aj.APPLICATION_BLOCKED;
                        break;
                    case 14:
                        result = f_2.aj.NOT_ACCEPTED;
                        break;
                    case 20:
                        result = f_2.aj.ICC_CARD_REMOVED;
                        break;
                    case 23:
                        result = f_2.aj.CANCELED;
                        break;
                    case 24:
                        result = f_2.aj.TIMEOUT;
                        break;
                    default:
                        sendCommand(Tags.TRANSACTION_RESULT_ACK, (byte) 12);
                        return;
                }
                sendCommand(Tags.TRANSACTION_RESULT_ACK, (byte) 0);
                if (errorCode != null && !errorCode.equalsIgnoreCase("")) {
                    int code;
                    try {
                        code = Integer.parseInt(errorCode, 16);
                    } catch (Exception e) {
                        code = 0;
                    }
                    if (code != 0) {
                        device.aaa000(f_2.t.UNKNOWN, "ErrorCode: " + errorCode);
                    }
                }
                if (!isDebug) {
                    device.aaa000(result);
                }
            } catch (Exception e) {
                sendCommand(Tags.TRANSACTION_RESULT_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.FINAL_CONFIRM_REQUEST)) {
            sendCommand(Tags.FINAL_CONFIRM_ACK, (byte) 0);
            if (!isDebug) {
                device.onRequestFinalConfirm();
            }
        } else if (Arrays.equals(response.getCommand(), Tags.FINAL_CONFIRM_REPLY)) {
            // No action for this reply
        } else if (Arrays.equals(response.getCommand(), Tags.DEVICE_NOTICE)) {
            sendCommand(Tags.DEVICE_NOTICE_ACK, (byte) 0);
            if (!isDebug) {
                device.aaa021();
            }
        } else if (Arrays.equals(response.getCommand(), Tags.CONFIRMATION_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            try {
                int code = Integer.parseInt(result, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    sendCommand(Tags.CONFIRMATION_RESULT_ACK, (byte) 12);
                    return;
                }
                sendCommand(Tags.CONFIRMATION_RESULT_ACK, (byte) 0);
                if (!isDebug) {
                    device.aaa001(success);
                }
            } catch (Exception e) {
                sendCommand(Tags.CONFIRMATION_RESULT_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.EMV_CARD_DATA_STATUS)) {
            String result = TlvParser.find(tlv, "DF35").value;
            if (result != null) {
                try {
                    int code = Integer.parseInt(result, 16);
                    if (code != 0) {
                        if (code != 1) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                    } else if (authFlag) {
                        device.onReturnEmvCardNumber(false, "");
                    } else {
                        device.onReturnEmvCardDataResult(false, "");
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.EMV_CARD_DATA_RESULT)) {
            String emvCardDataResult = TlvParser.find(tlv, "DF46").value;
            sendCommand(Tags.EMV_CARD_DATA_ACK, (byte) 0);
            if (emvCardDataResult != null && emvCardDataResult.length() > 0) {
                if (authFlag) {
                    try {
                        Hashtable<String, String> emvCardData = f_2.decodeTlv(emvCardDataResult);
                        String number = emvCardData.get("5A");
                        if (number == null) {
                            number = emvCardData.get("C4");
                        }
                        String maskedNumber = (number == null ? "" : number).replaceAll("f", "X").replaceAll("F", "X");
                        while (maskedNumber.endsWith("X")) {
                            maskedNumber = maskedNumber.substring(0, maskedNumber.length() - 1);
                        }
                        if (!isDebug) {
                            device.onReturnEmvCardNumber(true, maskedNumber);
                        }
                    } catch (Exception e) {
                        if (!isDebug) {
                            device.onReturnEmvCardNumber(false, "");
                        }
                    }
                } else if (!isDebug) {
                    device.onReturnEmvCardDataResult(true, emvCardDataResult);
                }
            } else if (authFlag) {
                if (!isDebug) {
                    device.onReturnEmvCardNumber(false, "");
                }
            } else if (!isDebug) {
                device.onReturnEmvCardDataResult(false, null);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.RAW_DATA_EVENT)) {
            sendCommand(Tags.RAW_DATA_EVENT_ACK, (byte) 0);
            if (!isDebug) {
                device.aaa008(HexUtil.toHex(response.getData()));
            }
        } else if (Arrays.equals(response.getCommand(), Tags.EMV_CARD_DATA_REPLY)) {
            // No action for this reply
        } else if (Arrays.equals(response.getCommand(), Tags.KSN_RESULT)) {
            String pinKsn = TlvParser.find(tlv, "DF05").value;
            String emvKsn = TlvParser.find(tlv, "DF06").value;
            String trackKsn = TlvParser.find(tlv, "DF07").value;
            String uid = TlvParser.find(tlv, "D8").value;
            String csn = TlvParser.find(tlv, "DF31").value;
            if (pinKsn == null || emvKsn == null || trackKsn == null || uid == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            String csnText = csn == null ? "" : csn;
            Hashtable<String, String> ksnTable = new Hashtable<>();
            ksnTable.put("pinKsn", pinKsn);
            ksnTable.put("emvKsn", emvKsn);
            ksnTable.put("trackKsn", trackKsn);
            ksnTable.put("uid", uid);
            ksnTable.put("csn", csnText);
            device.aaa003(ksnTable);
        } else if (Arrays.equals(response.getCommand(), Tags.POWER_ON_ICC_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            String atr = TlvParser.find(tlv, "DF13").value;
            String atrLength = TlvParser.find(tlv, "DF42").value;
            String ksn = TlvParser.find(tlv, "DF06").value;
            try {
                int code = Integer.parseInt(result, 16);
                boolean isInserted;
                if (code == 0) {
                    isInserted = true;
                } else if (code == 1) {
                    isInserted = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                String atrText = atr == null ? "" : atr;
                String atrLengthText = atrLength == null ? "0" : atrLength;
                String ksnText = ksn == null ? "" : ksn;
                Hashtable iccData = new Hashtable<>();
                iccData.put("atr", atrText);
                iccData.put("atrLength", "" + Integer.parseInt(atrLengthText, 16));
                iccData.put("ksn", ksnText);
                device.aaa002(isInserted, iccData);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.POWER_OFF_ICC_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            try {
                int code = Integer.parseInt(result, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                device.onReturnPowerOffIccResult(success);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.APDU_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            String apduLength = TlvParser.find(tlv, "DF43").value;
            String apdu = TlvParser.find(tlv, "DF15").value;
            String apduSize = TlvParser.find(tlv, "DF44").value;
            try {
                int code = Integer.parseInt(result, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                Hashtable apduData;
                if (success) {
                    if (apdu == null) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    apduData = new Hashtable<>();
                    apduData.put("apdu", apdu);
                    if (apduLength != null) {
                        apduData.put("apduLength", "" + Integer.parseInt(apduLength, 16));
                    }
                } else {
                    apduData = null;
                }
                device.onReturnApduResult(success, apduData);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.READ_TERMINAL_SETTING_RESULT)) {
            String tagResult = TlvParser.find(tlv, "DF54").value;
            String result = TlvParser.find(tlv, "DE").value;
            String readTlv = TlvParser.find(tlv, "E0").value;
            String valueTlv = TlvParser.find(tlv, "E1").value;
            String aidValues = TlvParser.find(tlv, "E3").value;
            String aidResults = TlvParser.find(tlv, "E4").value;
            if (tagResult != null && valueTlv == null && aidValues == null && aidResults == null) {
                try {
                    f_2.ai readResult;
                    switch (Integer.parseInt(tagResult, 16)) {
                        case 0:
                            readResult = f_2.ai.SUCCESS;
                            break;
                        case 1:
                            readResult = f_2.ai.TAG_NOT_FOUND;
                            break;
                        case 2:
                            readResult = f_2.ai.INVALID_LENGTH;
                            break;
                        case 3:
                            readResult = f_2.ai.BOOTLOADER_NOT_SUPPORTED;
                            break;
                        case 5:
                            readResult = f_2.ai.TAG_NOT_ALLOWED_TO_ACCESS;
                            break;
                        case 6:
                            readResult = f_2.ai.USER_DEFINED_DATA_NOT_ENALBLED;
                            break;
                        default:
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                    }
                    String value;
                    if (readResult == f_2.ai.SUCCESS) {
                        // The value comes from the last primitive tag other than the status tag
                        value = "";
                        for (int index = 0; index < tlv.size(); index++) {
                            ServiceTag tag = tlv.get(index);
                            if (!tag.tag.equalsIgnoreCase("DF54")) {
                                if (value.equals("")) {
                                    value = tag.value;
                                } else if (!tag.constructed) {
                                    value = tag.value;
                                }
                            }
                        }
                        if (value.equals("")) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                    } else {
                        value = "";
                    }
                    device.aaa000(readResult, value);
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            } else if (result != null) {
                if (readTlv != null) {
                    Hashtable<String, String> settings = TlvParser.toTable(readTlv);
                    if (settings == null) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    try {
                        int code = Integer.parseInt(result, 16);
                        if (code != 0) {
                            if (code != 1) {
                                device.aaa000(f_2.t.UNKNOWN, "");
                                return;
                            }
                            Object[] keys = settings.keySet().toArray();
                            Arrays.sort(keys);
                            if (keys.length > 0) {
                                Object key = keys[0];
                                try {
                                    f_2.ai readResult;
                                    switch (Integer.parseInt(settings.get(key), 16)) {
                                        case 0:
                                            readResult = f_2.ai.SUCCESS;
                                            break;
                                        case 1:
                                            readResult = f_2.ai.TAG_NOT_FOUND;
                                            break;
                                        case 2:
                                            readResult = f_2.ai.INVALID_LENGTH;
                                            break;
                                        case 3:
                                            readResult = f_2.ai.BOOTLOADER_NOT_SUPPORTED;
                                            break;
                                        case 5:
                                            readResult = f_2.ai.TAG_NOT_ALLOWED_TO_ACCESS;
                                            break;
                                        case 6:
                                            readResult = f_2.ai.USER_DEFINED_DATA_NOT_ENALBLED;
                                            break;
                                        default:
                                            device.aaa000(f_2.t.UNKNOWN, "");
                                            return;
                                    }
                                    if (device.eee092 == f_2.ao.GPRS && key.equals("DF8238")) {
                                        Hashtable<String, Object> gprsResult = new Hashtable<>();
                                        gprsResult.put("gprs", readResult);
                                        device.onReturnReadGprsSettingsResult(false, gprsResult);
                                    } else if (device.eee092 == f_2.ao.WIFI
                                            && (key.equals("DF8209") || key.equals("DF820A") || key.equals("DF8214") || key.equals("DF8212"))) {
                                        Hashtable<String, Object> wifiResult = new Hashtable<>();
                                        if (key.equals("DF8209")) {
                                            wifiResult.put("ssid", readResult);
                                        } else if (key.equals("DF820A")) {
                                            wifiResult.put("password", readResult);
                                        } else if (key.equals("DF8214")) {
                                            wifiResult.put("url", readResult);
                                        } else if (key.equals("DF8212")) {
                                            wifiResult.put("portNumber", readResult);
                                        }
                                        device.onReturnReadWiFiSettingsResult(false, wifiResult);
                                    } else {
                                        Hashtable<String, Object> settingResult = new Hashtable<>();
                                        settingResult.put((String) key, readResult);
                                        device.onReturnReadTerminalSettingResult(settingResult);
                                    }
                                } catch (Exception e) {
                                    device.aaa000(f_2.t.UNKNOWN, "");
                                    return;
                                }
                            }
                        } else {
                            Object[] keys = settings.keySet().toArray();
                            Arrays.sort(keys);
                            if (keys.length > 0) {
                                Object key = keys[0];
                                if (device.eee092 == f_2.ao.GPRS && key.equals("DF8238")) {
                                    // Operator, APN, username and password, each prefixed by its length
                                    Hashtable<String, Object> gprsSettings = new Hashtable<>();
                                    String value = settings.get(key);
                                    int operatorEnd = 4 + (Integer.parseInt(value.substring(0, 2), 16) - 1) * 2;
                                    String operator = value.substring(4, operatorEnd);
                                    int apnStart = operatorEnd + 2;
                                    int apnEnd = Integer.parseInt(value.substring(operatorEnd, apnStart), 16) * 2 + apnStart;
                                    String apn = value.substring(apnStart, apnEnd);
                                    int usernameStart = apnEnd + 2;
                                    int usernameEnd = Integer.parseInt(value.substring(apnEnd, usernameStart), 16) * 2 + usernameStart;
                                    String username = value.substring(usernameStart, usernameEnd);
                                    int passwordStart = usernameEnd + 2;
                                    String password = value.substring(passwordStart,
                                            Integer.parseInt(value.substring(usernameEnd, passwordStart), 16) * 2 + passwordStart);
                                    gprsSettings.put("operator", HexUtil.hexToAscii(operator));
                                    gprsSettings.put("apn", HexUtil.hexToAscii(apn));
                                    gprsSettings.put("username", HexUtil.hexToAscii(username));
                                    gprsSettings.put("password", HexUtil.hexToAscii(password));
                                    device.onReturnReadGprsSettingsResult(true, gprsSettings);
                                } else if (device.eee092 == f_2.ao.WIFI
                                        && (key.equals("DF8209") || key.equals("DF820A") || key.equals("DF8214") || key.equals("DF8212"))) {
                                    Hashtable wifiSettings = new Hashtable<>();
                                    if (key.equals("DF8209")) {
                                        String value = settings.get("DF8209");
                                        wifiSettings.put("ssid", value == null ? "" : HexUtil.hexToAscii(value));
                                    } else if (key.equals("DF8214")) {
                                        String value = settings.get("DF8214");
                                        wifiSettings.put("url", value == null ? "" : HexUtil.hexToAscii(value));
                                    } else if (key.equals("DF8212")) {
                                        // Port number is stored little-endian
                                        String value = settings.get("DF8212");
                                        wifiSettings.put("portNumber", value == null ? ""
                                                : Integer.toString(Integer.parseInt(value.substring(6, 8) + value.substring(4, 6)
                                                + value.substring(2, 4) + value.substring(0, 2), 16)));
                                    } else if (key.equals("DF820A")) {
                                        String value = settings.get("DF820A");
                                        wifiSettings.put("password", value == null ? "" : HexUtil.hexToAscii(value));
                                    }
                                    device.onReturnReadWiFiSettingsResult(true, wifiSettings);
                                } else {
                                    Hashtable<String, Object> settingResult = new Hashtable<>();
                                    settingResult.put((String) key, settings.get(key));
                                    device.onReturnReadTerminalSettingResult(settingResult);
                                }
                            }
                        }
                    } catch (Exception e) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                    }
                } else if (aidValues != null && aidResults != null && device.eee092 != f_2.ao.WIFI) {
                    Hashtable<String, String> values = TlvParser.toTable(aidValues);
                    Hashtable<String, String> results = TlvParser.toTable(aidResults);
                    Hashtable<String, Object> combined = new Hashtable<>();
                    if (values != null) {
                        Object[] keys = values.keySet().toArray();
                        Arrays.sort(keys);
                        for (Object key : keys) {
                            try {
                                if (device.eee092 == f_2.ao.AID) {
                                    combined.put(HexUtil.aidName((String) key), values.get(key));
                                } else {
                                    combined.put((String) key, values.get(key));
                                }
                            } catch (Exception e) {
                                device.aaa000(f_2.t.UNKNOWN, "");
                                return;
                            }
                        }
                    }
                    if (results == null) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    Object[] keys = results.keySet().toArray();
                    Arrays.sort(keys);
                    for (Object key : keys) {
                        try {
                            f_2.ai readResult;
                            switch (Integer.parseInt(results.get(key), 16)) {
                                case 0:
                                    readResult = f_2.ai.SUCCESS;
                                    break;
                                case 1:
                                    readResult = f_2.ai.TAG_NOT_FOUND;
                                    break;
                                case 2:
                                    readResult = f_2.ai.INVALID_LENGTH;
                                    break;
                                case 3:
                                    readResult = f_2.ai.BOOTLOADER_NOT_SUPPORTED;
                                    break;
                                case 5:
                                    readResult = f_2.ai.TAG_NOT_ALLOWED_TO_ACCESS;
                                    break;
                                case 6:
                                    readResult = f_2.ai.USER_DEFINED_DATA_NOT_ENALBLED;
                                    break;
                                default:
                                    device.aaa000(f_2.t.UNKNOWN, "");
                                    return;
                            }
                            if (device.eee092 == f_2.ao.AID) {
                                combined.put(HexUtil.aidName((String) key), readResult);
                            } else {
                                combined.put((String) key, readResult);
                            }
                        } catch (Exception e) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                    }
                    if (device.eee092 == f_2.ao.AID) {
                        device.onReturnReadAIDResult(combined);
                    } else {
                        device.onReturnReadTerminalSettingResult(combined);
                    }
                } else {
                    if (valueTlv == null || device.eee092 != f_2.ao.WIFI && device.eee092 != f_2.ao.GENERAL) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    Hashtable settings = TlvParser.toTable(valueTlv);
                    if (settings == null) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    try {
                        int code = Integer.parseInt(result, 16);
                        Hashtable<String, Object> wifiSettings = new Hashtable<>();
                        Hashtable terminalSettings = new Hashtable<>();
                        if (code != 0) {
                            if (code != 1) {
                                device.aaa000(f_2.t.UNKNOWN, "");
                                return;
                            }
                            Object[] keys = settings.keySet().toArray();
                            Arrays.sort(keys);
                            for (Object key : keys) {
                                try {
                                    f_2.ai readResult;
                                    switch (Integer.parseInt((String) settings.get(key), 16)) {
                                        case 0:
                                            readResult = f_2.ai.SUCCESS;
                                            break;
                                        case 1:
                                            readResult = f_2.ai.TAG_NOT_FOUND;
                                            break;
                                        case 2:
                                            readResult = f_2.ai.INVALID_LENGTH;
                                            break;
                                        case 3:
                                            readResult = f_2.ai.BOOTLOADER_NOT_SUPPORTED;
                                            break;
                                        case 5:
                                            readResult = f_2.ai.TAG_NOT_ALLOWED_TO_ACCESS;
                                            break;
                                        case 6:
                                            readResult = f_2.ai.USER_DEFINED_DATA_NOT_ENALBLED;
                                            break;
                                        default:
                                            device.aaa000(f_2.t.UNKNOWN, "");
                                            return;
                                    }
                                    if (device.eee092 == f_2.ao.WIFI
                                            && (key.equals("DF8209") || key.equals("DF820A") || key.equals("DF8214") || key.equals("DF8212"))) {
                                        if (key.equals("DF8209")) {
                                            wifiSettings.put("ssid", readResult);
                                        } else if (key.equals("DF8214")) {
                                            wifiSettings.put("url", readResult);
                                        } else if (key.equals("DF8212")) {
                                            wifiSettings.put("portNumber", readResult);
                                        } else if (key.equals("DF820A")) {
                                            wifiSettings.put("password", readResult);
                                        }
                                    } else {
                                        terminalSettings.put((String) key, readResult);
                                    }
                                } catch (Exception e) {
                                    device.aaa000(f_2.t.UNKNOWN, "");
                                    return;
                                }
                            }
                            if (device.eee092 == f_2.ao.WIFI) {
                                device.onReturnReadWiFiSettingsResult(false, wifiSettings);
                            } else {
                                device.onReturnReadTerminalSettingResult(terminalSettings);
                            }
                        } else {
                            Object[] keys = settings.keySet().toArray();
                            Arrays.sort(keys);
                            for (Object key : keys) {
                                if (device.eee092 == f_2.ao.WIFI
                                        && (key.equals("DF8209") || key.equals("DF820A") || key.equals("DF8214") || key.equals("DF8212"))) {
                                    if (key.equals("DF8209")) {
                                        String value = (String) settings.get("DF8209");
                                        wifiSettings.put("ssid", value == null ? "" : HexUtil.hexToAscii(value));
                                    }
                                    if (key.equals("DF8214")) {
                                        String value = (String) settings.get("DF8214");
                                        wifiSettings.put("url", value == null ? "" : HexUtil.hexToAscii(value));
                                    }
                                    if (key.equals("DF8212")) {
                                        // Port number is stored little-endian
                                        String value = (String) settings.get("DF8212");
                                        String portNumber;
                                        if (value == null) {
                                            portNumber = "";
                                        } else {
                                            portNumber = Integer.toString(Integer.parseInt(value.substring(6, 8) + value.substring(4, 6)
                                                    + value.substring(2, 4) + value.substring(0, 2), 16));
                                        }
                                        wifiSettings.put("portNumber", portNumber);
                                    }
                                    if (key.equals("DF820A")) {
                                        String value = (String) settings.get("DF820A");
                                        wifiSettings.put("password", value == null ? "" : HexUtil.hexToAscii(value));
                                    }
                                } else {
                                    terminalSettings.put((String) key, settings.get(key));
                                }
                            }
                            if (device.eee092 == f_2.ao.WIFI) {
                                device.onReturnReadWiFiSettingsResult(true, wifiSettings);
                            } else {
                                device.onReturnReadTerminalSettingResult(terminalSettings);
                            }
                        }
                    } catch (Exception e) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                    }
                }
            } else {
                if (tagResult == null || valueTlv == null) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                Hashtable settings = TlvParser.toTable(valueTlv);
                if (settings == null) {
                    try {
                        f_2.ai readResult;
                        switch (Integer.parseInt(tagResult, 16)) {
                            case 0:
                                readResult = f_2.ai.SUCCESS;
                                break;
                            case 1:
                                readResult = f_2.ai.TAG_NOT_FOUND;
                                break;
                            case 2:
                                readResult = f_2.ai.INVALID_LENGTH;
                                break;
                            case 3:
                                readResult = f_2.ai.BOOTLOADER_NOT_SUPPORTED;
                                break;
                            case 5:
                                readResult = f_2.ai.TAG_NOT_ALLOWED_TO_ACCESS;
                                break;
                            case 6:
                                readResult = f_2.ai.USER_DEFINED_DATA_NOT_ENALBLED;
                                break;
                            default:
                                device.aaa000(f_2.t.UNKNOWN, "");
                                return;
                        }
                        device.aaa000(readResult, "");
                        return;
                    } catch (Exception e) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                }
                try {
                    int code = Integer.parseInt(tagResult, 16);
                    Hashtable settingResults = new Hashtable<>();
                    if (code != 0) {
                        if (code != 1 && code != 2 && code != 3 && code != 5 && code != 6) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                        Object[] keys = settings.keySet().toArray();
                        Arrays.sort(keys);
                        for (Object key : keys) {
                            try {
                                f_2.ai readResult;
                                switch (Integer.parseInt((String) settings.get(key), 16)) {
                                    case 0:
                                        readResult = f_2.ai.SUCCESS;
                                        break;
                                    case 1:
                                        readResult = f_2.ai.TAG_NOT_FOUND;
                                        break;
                                    case 2:
                                        readResult = f_2.ai.INVALID_LENGTH;
                                        break;
                                    case 3:
                                        readResult = f_2.ai.BOOTLOADER_NOT_SUPPORTED;
                                        break;
                                    case 5:
                                        readResult = f_2.ai.TAG_NOT_ALLOWED_TO_ACCESS;
                                        break;
                                    case 6:
                                        readResult = f_2.ai.USER_DEFINED_DATA_NOT_ENALBLED;
                                        break;
                                    default:
                                        device.aaa000(f_2.t.UNKNOWN, "");
                                        return;
                                }
                                settingResults.put((String) key, readResult);
                            } catch (Exception e) {
                                device.aaa000(f_2.t.UNKNOWN, "");
                                return;
                            }
                        }
                        device.onReturnReadTerminalSettingResult(settingResults);
                    } else {
                        Object[] keys = settings.keySet().toArray();
                        Arrays.sort(keys);
                        for (Object key : keys) {
                            settingResults.put((String) key, settings.get(key));
                        }
                        device.onReturnReadTerminalSettingResult(settingResults);
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.UPDATE_TERMINAL_SETTING_RESULT)) {
            String tagResult = TlvParser.find(tlv, "DF55").value;
            String result = TlvParser.find(tlv, "DE").value;
            String singleTlv = TlvParser.find(tlv, "E0").value;
            String multiTlv = TlvParser.find(tlv, "E1").value;
            if (tagResult != null) {
                try {
                    f_2.ai updateResult;
                    switch (Integer.parseInt(tagResult, 16)) {
                        case 0:
                            updateResult = f_2.ai.SUCCESS;
                            break;
                        case 1:
                            updateResult = f_2.ai.TAG_NOT_FOUND;
                            break;
                        case 2:
                            updateResult = f_2.ai.INVALID_LENGTH;
                            break;
                        case 3:
                            updateResult = f_2.ai.INVALID_TLV_FORMAT;
                            break;
                        case 4:
                            updateResult = f_2.ai.BOOTLOADER_NOT_SUPPORTED;
                            break;
                        case 5:
                            updateResult = f_2.ai.TAG_NOT_ALLOWED_TO_ACCESS;
                            break;
                        case 6:
                            updateResult = f_2.ai.USER_DEFINED_DATA_NOT_ENALBLED;
                            break;
                        case 7:
                            updateResult = f_2.ai.TAG_NOT_WRITTEN_CORRECTLY;
                            break;
                        case 8:
                            updateResult = f_2.ai.INVALID_VALUE;
                            break;
                        default:
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                    }
                    device.aaa000(updateResult);
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            } else if (result == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
            } else if (singleTlv != null) {
                Hashtable<String, String> results = f_2.decodeTlv(singleTlv);
                if (results == null) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                try {
                    int code = Integer.parseInt(result, 16);
                    boolean success;
                    if (code == 0) {
                        success = true;
                    } else if (code == 1) {
                        success = false;
                    } else {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    Hashtable<String, f_2.ai> updateResults = new Hashtable<>();
                    Object[] keys = results.keySet().toArray();
                    Arrays.sort(keys);
                    if (keys.length > 0) {
                        Object key = keys[0];
                        f_2.ai updateResult;
                        switch (Integer.parseInt(results.get(key), 16)) {
                            case 0:
                                updateResult = f_2.ai.SUCCESS;
                                break;
                            case 1:
                                updateResult = f_2.ai.TAG_NOT_FOUND;
                                break;
                            case 2:
                                updateResult = f_2.ai.INVALID_LENGTH;
                                break;
                            case 3:
                                updateResult = f_2.ai.INVALID_TLV_FORMAT;
                                break;
                            case 4:
                                updateResult = f_2.ai.BOOTLOADER_NOT_SUPPORTED;
                                break;
                            case 5:
                                updateResult = f_2.ai.TAG_NOT_ALLOWED_TO_ACCESS;
                                break;
                            case 6:
                                updateResult = f_2.ai.USER_DEFINED_DATA_NOT_ENALBLED;
                                break;
                            case 7:
                                updateResult = f_2.ai.TAG_NOT_WRITTEN_CORRECTLY;
                                break;
                            case 8:
                                updateResult = f_2.ai.INVALID_VALUE;
                                break;
                            default:
                                device.aaa000(f_2.t.UNKNOWN, "");
                                return;
                        }
                        if (device.eee092 == f_2.ao.GPRS && key.equals("DF8238")) {
                            updateResults.put("gprs", updateResult);
                            device.onReturnUpdateGprsSettingsResult(success, updateResults);
                        } else if (device.eee092 == f_2.ao.WIFI
                                && (key.equals("DF8209") || key.equals("DF820A") || key.equals("DF8214") || key.equals("DF8212"))) {
                            if (key.equals("DF8209")) {
                                updateResults.put("ssid", updateResult);
                            } else if (key.equals("DF820A")) {
                                updateResults.put("password", updateResult);
                            } else if (key.equals("DF8214")) {
                                updateResults.put("url", updateResult);
                            } else if (key.equals("DF8212")) {
                                updateResults.put("portNumber", updateResult);
                            }
                            device.onReturnUpdateWiFiSettingsResult(success, updateResults);
                        } else {
                            device.aaa000(updateResult);
                        }
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            } else if (multiTlv == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
            } else {
                Hashtable<String, String> results = f_2.decodeTlv(multiTlv);
                if (results == null) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                try {
                    int code = Integer.parseInt(result, 16);
                    boolean success;
                    if (code == 0) {
                        success = true;
                    } else if (code == 1) {
                        success = false;
                    } else {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    Hashtable<String, f_2.ai> updateResults = new Hashtable<>();
                    Object[] keys = results.keySet().toArray();
                    Arrays.sort(keys);
                    for (Object key : keys) {
                        try {
                            f_2.ai updateResult;
                            switch (Integer.parseInt(results.get(key), 16)) {
                                case 0:
                                    updateResult = f_2.ai.SUCCESS;
                                    break;
                                case 1:
                                    updateResult = f_2.ai.TAG_NOT_FOUND;
                                    break;
                                case 2:
                                    updateResult = f_2.ai.INVALID_LENGTH;
                                    break;
                                case 3:
                                    updateResult = f_2.ai.INVALID_TLV_FORMAT;
                                    break;
                                case 4:
                                    updateResult = f_2.ai.BOOTLOADER_NOT_SUPPORTED;
                                    break;
                                case 5:
                                    updateResult = f_2.ai.TAG_NOT_ALLOWED_TO_ACCESS;
                                    break;
                                case 6:
                                    updateResult = f_2.ai.USER_DEFINED_DATA_NOT_ENALBLED;
                                    break;
                                case 7:
                                    updateResult = f_2.ai.TAG_NOT_WRITTEN_CORRECTLY;
                                    break;
                                case 8:
                                    updateResult = f_2.ai.INVALID_VALUE;
                                    break;
                                default:
                                    device.aaa000(f_2.t.UNKNOWN, "");
                                    return;
                            }
                            if (device.eee092 == f_2.ao.WIFI
                                    && (results.containsKey("DF8209") || results.containsKey("DF8214")
                                    || results.containsKey("DF8212") || results.containsKey("DF820A"))) {
                                if (key.equals("DF8209")) {
                                    updateResults.put("ssid", updateResult);
                                } else if (key.equals("DF820A")) {
                                    updateResults.put("password", updateResult);
                                } else if (key.equals("DF8214")) {
                                    updateResults.put("url", updateResult);
                                } else if (key.equals("DF8212")) {
                                    updateResults.put("portNumber", updateResult);
                                }
                            } else if (device.eee092 == f_2.ao.AID) {
                                updateResults.put(HexUtil.aidName((String) key), updateResult);
                            } else {
                                updateResults.put((String) key, updateResult);
                            }
                        } catch (Exception e) {
                            // Entries with a malformed result are skipped
                        }
                    }
                    if (device.eee092 == f_2.ao.WIFI
                            && (results.containsKey("DF8209") || results.containsKey("DF8214")
                            || results.containsKey("DF8212") || results.containsKey("DF820A"))) {
                        device.onReturnUpdateWiFiSettingsResult(success, updateResults);
                    } else if (device.eee092 == f_2.ao.AID) {
                        device.onReturnUpdateAIDResult(updateResults);
                    } else {
                        device.aaa003(success, updateResults);
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.ENCRYPT_PIN_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            String epb = TlvParser.find(tlv, "CE").value;
            String ksn = TlvParser.find(tlv, "DF05").value;
            String randomValue = TlvParser.find(tlv, "CA").value;
            String encWorkingKey = TlvParser.find(tlv, "DF5C").value;
            String errorMessage = TlvParser.find(tlv, "DF822D").value;
            boolean hasResult;
            if (result != null) {
                try {
                    int code = Integer.parseInt(result, 16);
                    if (code != 0) {
                        if (code != 1) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                        Hashtable<String, String> results = new Hashtable<>();
                        if (errorMessage != null) {
                            results.put("errorMessage", HexUtil.errorMessage(errorMessage));
                        }
                        device.onReturnEncryptPinResult(false, results);
                        return;
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                hasResult = true;
            } else {
                hasResult = false;
            }
            boolean success = epb != null ? true : hasResult;
            String epbText = epb == null ? "" : epb;
            String ksnText = ksn == null ? "" : ksn;
            String randomText = randomValue == null ? "" : randomValue;
            String workingKeyText = encWorkingKey == null ? "" : encWorkingKey;
            Hashtable<String, String> results = new Hashtable<>();
            results.put("epb", epbText);
            results.put("ksn", ksnText);
            results.put("randomNumber", randomText);
            results.put("encWorkingKey", workingKeyText);
            if (errorMessage != null) {
                results.put("errorMessage", HexUtil.errorMessage(errorMessage));
                success = false;
            }
            device.onReturnEncryptPinResult(success, results);
        } else if (Arrays.equals(response.getCommand(), Tags.LOOPBACK_TEST_RESULT)) {
            // The device echoes a byte sequence counting up from zero
            String pattern = TlvParser.find(tlv, "DF45").value;
            if (pattern == null) {
                Config.setTestResult(false);
            } else {
                byte[] realData = HexUtil.toBytes(pattern);
                for (int index = 0; index < realData.length; index++) {
                    if ((realData[index] & 0xff) != (index & 0xff)) {
                        Config.setTestResult(false);
                        return;
                    }
                }
                Config.setTestResult(true);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.AMOUNT_CONFIRM_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            try {
                int code = Integer.parseInt(result, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    sendCommand(Tags.AMOUNT_CONFIRM_ACK, (byte) 12);
                    return;
                }
                sendCommand(Tags.AMOUNT_CONFIRM_ACK, (byte) 0);
                if (!isDebug) {
                    device.onReturnAmountConfirmResult(success);
                }
            } catch (Exception e) {
                sendCommand(Tags.AMOUNT_CONFIRM_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.KEYPAD_RESPONSE_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            try {
                if (result == null) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                int code = Integer.parseInt(result, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (!success) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (device.eee093 == f_2.l_2.DISPLAY_ONLY) {
                    device.onDeviceDisplayingPrompt();
                } else {
                    device.onRequestKeypadResponse();
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.ENABLE_ACCOUNT_SELECTION_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            try {
                if (result == null) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                int code = Integer.parseInt(result, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                device.onReturnEnableAccountSelectionResult(success);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.PROMPT_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            String buttonResult = TlvParser.find(tlv, "DF8524").value;
            if (buttonResult == null) {
                sendCommand(Tags.PROMPT_RESULT_ACK, (byte) 12);
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                switch (Integer.parseInt(buttonResult, 16)) {
                    case 0:
                        sendCommand(Tags.PROMPT_RESULT_ACK, (byte) 0);
                        if (!isDebug) {
                            device.aaa000(f_2.m_2.CONFIRM_BUTTON_PRESSED);
                        }
                        break;
                    case 1:
                        sendCommand(Tags.PROMPT_RESULT_ACK, (byte) 0);
                        if (!isDebug) {
                            device.aaa000(f_2.m_2.CANCEL_BUTTON_PRESSED);
                        }
                        break;
                    case 2:
                        sendCommand(Tags.PROMPT_RESULT_ACK, (byte) 0);
                        if (!isDebug) {
                            device.aaa000(f_2.m_2.BUTTON_CONFIRMATION_TIMEOUT);
                        }
                        break;
                    case 3:
                        sendCommand(Tags.PROMPT_RESULT_ACK, (byte) 0);
                        if (!isDebug) {
                            device.aaa000(f_2.m_2.DISPLAY_END);
                        }
                        break;
                    case 255:
                        sendCommand(Tags.PROMPT_RESULT_ACK, (byte) 0);
                        if (!isDebug) {
                            device.aaa000(f_2.t.INPUT_INVALID, "");
                        }
                        break;
                    default:
                        sendCommand(Tags.PROMPT_RESULT_ACK, (byte) 12);
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                }
            } catch (Exception e) {
                sendCommand(Tags.PROMPT_RESULT_ACK, (byte) 12);
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.ACCOUNT_SELECTION_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            String selectionResult = TlvParser.find(tlv, "DF860E").value;
            String selectedAccount = TlvParser.find(tlv, "DF860C").value;
            if (selectionResult == null) {
                sendCommand(Tags.ACCOUNT_SELECTION_ACK, (byte) 12);
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                switch (Integer.parseInt(selectionResult, 16)) {
                    case 0:
                        if (selectedAccount == null) {
                            sendCommand(Tags.ACCOUNT_SELECTION_ACK, (byte) 12);
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                        sendCommand(Tags.ACCOUNT_SELECTION_ACK, (byte) 0);
                        if (!isDebug) {
                            device.aaa000(f_2.a.SUCCESS, Integer.parseInt(selectedAccount, 16));
                        }
                        break;
                    case 1:
                        sendCommand(Tags.ACCOUNT_SELECTION_ACK, (byte) 0);
                        if (!isDebug) {
                            device.aaa000(f_2.a.TIMEOUT, 0);
                        }
                        break;
                    case 2:
                        sendCommand(Tags.ACCOUNT_SELECTION_ACK, (byte) 0);
                        if (!isDebug) {
                            device.aaa000(f_2.a.CANCEL, 0);
                        }
                        break;
                    case 3:
                        sendCommand(Tags.ACCOUNT_SELECTION_ACK, (byte) 0);
                        if (!isDebug) {
                            device.aaa000(f_2.a.INVALID_SELECTION, 0);
                        }
                        break;
                    default:
                        sendCommand(Tags.ACCOUNT_SELECTION_ACK, (byte) 12);
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                }
            } catch (Exception e) {
                sendCommand(Tags.ACCOUNT_SELECTION_ACK, (byte) 12);
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.INPUT_AMOUNT_STATUS)) {
            String result = TlvParser.find(tlv, "DE").value;
            String cancelResult = TlvParser.find(tlv, "DF35").value;
            try {
                if (cancelResult != null) {
                    int code = Integer.parseInt(cancelResult, 16);
                    boolean success;
                    if (code == 0) {
                        success = true;
                    } else if (code == 1) {
                        success = false;
                    } else {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    device.onReturnDisableInputAmountResult(success);
                } else {
                    if (result == null) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    int code = Integer.parseInt(result, 16);
                    boolean success;
                    if (code == 0) {
                        success = true;
                    } else if (code == 1) {
                        success = false;
                    } else {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    device.onReturnEnableInputAmountResult(success);
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.AMOUNT_RESULT)) {
            String amount = TlvParser.find(tlv, "9F02").value;
            String otherAmount = TlvParser.find(tlv, "9F03").value;
            String currencyCode = TlvParser.find(tlv, "5F2A").value;
            String exponent = TlvParser.find(tlv, "5F36").value;
            String transactionType = TlvParser.find(tlv, "9C").value;
            String action = TlvParser.find(tlv, "DF53").value;
            String tipsAmount = TlvParser.find(tlv, "DF861F").value;
            if (action == null) {
                sendCommand(Tags.AMOUNT_RESULT_ACK, (byte) 12);
                return;
            }
            try {
                int code = Integer.parseInt(action, 16);
                if (code == 0) {
                    if (amount != null && currencyCode != null && exponent != null) {
                        int tempExponent = Integer.parseInt(exponent, 16);
                        if (tempExponent > 0) {
                            amount = amount.substring(0, amount.length() - tempExponent) + "."
                                    + amount.substring(amount.length() - tempExponent);
                        }
                        while (amount.startsWith("0") && !amount.startsWith("0.")) {
                            amount = amount.substring(1);
                        }
                        Hashtable<String, String> amountData = new Hashtable<>();
                        amountData.put("amount", amount);
                        amountData.put("currencyCode", currencyCode);
                        sendCommand(Tags.AMOUNT_RESULT_ACK, (byte) 0);
                        if (!isDebug) {
                            device.onReturnAmount(amountData);
                        }
                    } else {
                        if (tipsAmount == null || currencyCode == null || exponent == null) {
                            sendCommand(Tags.AMOUNT_RESULT_ACK, (byte) 12);
                            return;
                        }
                        int tempExponent = Integer.parseInt(exponent, 16);
                        if (tempExponent > 0) {
                            tipsAmount = tipsAmount.substring(0, tipsAmount.length() - tempExponent) + "."
                                    + tipsAmount.substring(tipsAmount.length() - tempExponent);
                        }
                        while (tipsAmount.startsWith("0") && !tipsAmount.startsWith("0.")) {
                            tipsAmount = tipsAmount.substring(1);
                        }
                        Hashtable<String, String> amountData = new Hashtable<>();
                        amountData.put("tipsAmount", tipsAmount);
                        amountData.put("currencyCode", currencyCode);
                        sendCommand(Tags.AMOUNT_RESULT_ACK, (byte) 0);
                        if (!isDebug) {
                            device.onReturnAmount(amountData);
                        }
                    }
                } else if (code == 1 || code == 2) {
                    sendCommand(Tags.AMOUNT_RESULT_ACK, (byte) 0);
                    if (!isDebug) {
                        device.onReturnDisableInputAmountResult(true);
                    }
                } else if (code == 7) {
                    sendCommand(Tags.AMOUNT_RESULT_ACK, (byte) 0);
                    device.aaa000(f_2.t.INPUT_INVALID, "");
                } else {
                    sendCommand(Tags.AMOUNT_RESULT_ACK, (byte) 12);
                }
            } catch (Exception e) {
                sendCommand(Tags.AMOUNT_RESULT_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.INPUT_STATUS)) {
            String result = TlvParser.find(tlv, "DE").value;
            String cancelResult = TlvParser.find(tlv, "DF35").value;
            try {
                if (cancelResult != null) {
                    int code = Integer.parseInt(cancelResult, 16);
                    if (code != 0) {
                        if (code != 1) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                        device.aaa000(f_2.t.CMD_NOT_AVAILABLE, "");
                    } else {
                        device.aaa000(f_2.z.CANCEL, "");
                    }
                } else {
                    if (result == null) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    int code = Integer.parseInt(result, 16);
                    if (code != 0) {
                        if (code != 1) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                        device.aaa000(f_2.t.CMD_NOT_AVAILABLE, "");
                    }
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.INPUT_RESULT)) {
            String cancelResult = TlvParser.find(tlv, "DF35").value;
            String inputResultCode = TlvParser.find(tlv, "DF56").value;
            String inputValue = TlvParser.find(tlv, "DF2D").value;
            try {
                if (cancelResult != null) {
                    int code = Integer.parseInt(cancelResult, 16);
                    if (code != 0) {
                        if (code != 1) {
                            sendCommand(Tags.INPUT_RESULT_ACK, (byte) 12);
                            return;
                        }
                        sendCommand(Tags.INPUT_RESULT_ACK, (byte) 0);
                        device.aaa000(f_2.t.CMD_NOT_AVAILABLE, "");
                    } else {
                        sendCommand(Tags.INPUT_RESULT_ACK, (byte) 0);
                        if (!isDebug) {
                            device.aaa000(f_2.z.CANCEL, "");
                        }
                    }
                } else {
                    if (inputResultCode == null) {
                        sendCommand(Tags.INPUT_RESULT_ACK, (byte) 12);
                        return;
                    }
                    f_2.z inputResult;
                    switch (Integer.parseInt(inputResultCode, 16)) {
                        case 0: {
                            if (inputValue == null) {
                                sendCommand(Tags.INPUT_RESULT_ACK, (byte) 12);
                                return;
                            }
                            // Each byte holds one entered digit
                            byte[] digits = HexUtil.toBytes(inputValue);
                            String entered = "";
                            for (int index = 0; index < digits.length; index++) {
                                entered = entered + (int) digits[index];
                            }
                            inputResult = f_2.z.ENTERED;
                            inputValue = entered;
                            break;
                        }
                        case 1:
                            inputResult = f_2.z.TIMEOUT;
                            break;
                        case 2:
                            inputResult = f_2.z.WRONG_LENGTH;
                            break;
                        case 3:
                            inputResult = f_2.z.CANCEL;
                            break;
                        case 4:
                            inputResult = f_2.z.BYPASS;
                            break;
                        default:
                            sendCommand(Tags.INPUT_RESULT_ACK, (byte) 12);
                            return;
                    }
                    String value = inputValue == null ? "" : inputValue;
                    sendCommand(Tags.INPUT_RESULT_ACK, (byte) 0);
                    if (!isDebug) {
                        device.aaa000(inputResult, value);
                    }
                }
            } catch (Exception e) {
                sendCommand(Tags.INPUT_RESULT_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.CANCEL_COMMAND_RESULT)) {
            String result = TlvParser.find(tlv, "DE").value;
            String cancelledCommand = TlvParser.find(tlv, "DF59").value;
            if (result == null || cancelledCommand == null || cancelledCommand.length() != 4) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                byte[] command = HexUtil.toBytes(cancelledCommand);
                int code = Integer.parseInt(result, 16);
                if (code != 0) {
                    if (code != 1) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                    if (Arrays.equals(command, Tags.CHECK_CARD)) {
                        device.onReturnCancelCheckCardResult(false);
                    } else if (Arrays.equals(command, Tags.INPUT_REQUEST)) {
                        device.aaa000(f_2.t.CMD_NOT_AVAILABLE, "");
                    } else if (Arrays.equals(command, Tags.PIN_ENTRY_COMMAND)) {
                        device.aaa000(f_2.t.CMD_NOT_AVAILABLE, "");
                    } else if (Arrays.equals(command, Tags.SELECT_APPLICATION)) {
                        device.aaa000(f_2.t.CMD_NOT_AVAILABLE, "");
                    } else if (Arrays.equals(command, Tags.SET_AMOUNT)) {
                        device.aaa000(f_2.t.CMD_NOT_AVAILABLE, "");
                    } else if (Arrays.equals(command, Tags.INPUT_AMOUNT)) {
                        device.onReturnDisableInputAmountResult(false);
                    } else if (Arrays.equals(command, Tags.START_PIN_ENTRY)) {
                        device.aaa000(f_2.t.CMD_NOT_AVAILABLE, "");
                    } else if (Arrays.equals(command, Tags.CHECK_CARD_ALTERNATE)) {
                        device.onReturnCancelCheckCardResult(false);
                    } else if (Arrays.equals(command, Tags.ACCOUNT_SELECTION)) {
                        device.onReturnDisableAccountSelectionResult(false);
                    } else {
                        if (!Arrays.equals(command, Tags.PROMPT)) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                        device.aaa000(f_2.m_2.CANCELLED_BY_COMMAND);
                    }
                } else if (Arrays.equals(command, Tags.CHECK_CARD)) {
                    device.onReturnCancelCheckCardResult(true);
                } else if (Arrays.equals(command, Tags.INPUT_REQUEST)) {
                    device.aaa000(f_2.z.CANCEL, "");
                } else if (Arrays.equals(command, Tags.PIN_ENTRY_COMMAND)) {
                    device.aaa000(f_2.aa.CANCEL, null);
                } else if (!Arrays.equals(command, Tags.SELECT_APPLICATION) && !Arrays.equals(command, Tags.SET_AMOUNT)) {
                    if (Arrays.equals(command, Tags.INPUT_AMOUNT)) {
                        device.onReturnDisableInputAmountResult(true);
                    } else if (Arrays.equals(command, Tags.START_PIN_ENTRY)) {
                        device.aaa000(f_2.aa.CANCEL, null);
                    } else if (Arrays.equals(command, Tags.CHECK_CARD_ALTERNATE)) {
                        device.onReturnCancelCheckCardResult(true);
                    } else if (Arrays.equals(command, Tags.ACCOUNT_SELECTION)) {
                        device.onReturnDisableAccountSelectionResult(true);
                    } else {
                        if (!Arrays.equals(command, Tags.PROMPT)) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                        device.aaa000(f_2.m_2.CANCELLED_BY_COMMAND);
                    }
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.ICC_APDU_RESULT)) {
            String apduResponse = TlvParser.find(tlv, "DF2C").value;
            String apduStatus = TlvParser.find(tlv, "DF2E").value;
            if (apduResponse == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
            } else if (!multiTagMode) {
                device.aaa005(apduResponse);
            } else {
                int index = batchIndex;
                if (index < entryKeys.length) {
                    errorCodes.put(resultCodes[index], apduResponse);
                    if (++batchIndex < entryKeys.length) {
                        sendAppDataList();
                    }
                }
                int next = batchIndex;
                if (next >= entryKeys.length) {
                    errorCodes.put(resultCodes[next - 1], apduResponse);
                    // The batch stops at the first response without the success status word
                    if (!apduResponse.endsWith("9000")) {
                        device.aaa000(errorCodes);
                        return;
                    }
                    sendNextAppData();
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.OTA_RESPONSE)) {
            String htable = HexUtil.toHex(response.getData());
            try {
                BBDeviceOTAController.getInstance(null, null).internalFunction1(false, htable);
            } catch (Throwable th) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.PRINT_STATUS)) {
            String status = TlvParser.find(tlv, "DF52").value;
            if (status != null) {
                f_2.ac printResult;
                switch (Integer.parseInt(status, 16)) {
                    case 0:
                        printResult = f_2.ac.SUCCESS;
                        break;
                    case 1:
                        printResult = f_2.ac.NO_PAPER_OR_COVER_OPENED;
                        break;
                    case 2:
                        printResult = f_2.ac.WRONG_PRINTER_COMMAND;
                        break;
                    case 3:
                        printResult = f_2.ac.OVERHEAT;
                        break;
                    case 4:
                        printResult = f_2.ac.PRINTER_ERROR;
                        break;
                    default:
                        return;
                }
                if (!isDebug && printResult != f_2.ac.SUCCESS) {
                    device.aaa000(printResult);
                    device.onWaitingReprintOrPrintNext();
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.PRINT_DATA_REQUEST)) {
            String offset = TlvParser.find(tlv, "DF1A").value;
            String endFlag = TlvParser.find(tlv, "DF1B").value;
            String abortReason = TlvParser.find(tlv, "DF8222").value;

            if (abortReason != null) {
                int abort = Integer.parseInt(abortReason, 16);
                if (abort != 0) {
                    sendCommand(Tags.PRINT_DATA_REQUEST_ACK, (byte) 0);
                    sendFirmwareChunk(abort);
                    return;
                }
            }

            if (offset == null || endFlag == null) {
                sendCommand(Tags.PRINT_DATA_REQUEST_ACK, (byte) 12);
                return;
            }

            boolean needWriteToDevice = !offset.equalsIgnoreCase("00");

            int index3 = Integer.parseInt(endFlag, 16);

            sendCommand(Tags.PRINT_DATA_REQUEST_ACK, (byte) 0);

            if (!isDebug) {
                device.onRequestPrintData(index3 - 1, needWriteToDevice);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.PRINT_DATA_REPLY)) {
            // No action for this reply
        } else if (Arrays.equals(response.getCommand(), Tags.PRINT_RESULT)) {
            String status = TlvParser.find(tlv, "DF52").value;
            if (status != null) {
                f_2.ac error;
                switch (Integer.parseInt(status, 16)) {
                    case 0:
                        error = f_2.ac.SUCCESS;
                        break;
                    case 1:
                        error = f_2.ac.NO_PAPER_OR_COVER_OPENED;
                        break;
                    case 2:
                        error = f_2.ac.WRONG_PRINTER_COMMAND;
                        break;
                    case 3:
                        error = f_2.ac.OVERHEAT;
                        break;
                    case 4:
                        error = f_2.ac.PRINTER_ERROR;
                        break;
                    default:
                        sendCommand(Tags.PRINT_RESULT_ACK, (byte) 12);
                        return;
                }
                sendCommand(Tags.PRINT_RESULT_ACK, (byte) 0);
                if (!isDebug) {
                    device.aaa000(error);
                    device.onWaitingReprintOrPrintNext();
                }
            } else {
                sendCommand(Tags.PRINT_RESULT_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.PRINT_END_RESULT)) {
            String status = TlvParser.find(tlv, "DF8216").value;
            if (status != null) {
                int code = Integer.parseInt(status, 16);
                boolean ended;
                if (code == 0) {
                    ended = true;
                } else if (code == 1) {
                    ended = false;
                } else {
                    sendCommand(Tags.PRINT_END_ACK, (byte) 12);
                    return;
                }
                sendCommand(Tags.PRINT_END_ACK, (byte) 0);
                if (!isDebug) {
                    if (ended) {
                        device.onPrintDataEnd();
                    } else {
                        device.onPrintDataCancelled();
                    }
                }
            } else {
                sendCommand(Tags.PRINT_END_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.STATUS_MESSAGE_STATUS)) {
            String status = TlvParser.find(tlv, "DF35").value;
            if (status != null) {
                try {
                    int code = Integer.parseInt(status, 16);
                    if (code != 0) {
                        if (code != 1) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                    } else {
                        device.aaa000(false, "");
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.STATUS_MESSAGE_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String message = TlvParser.find(tlv, "DF7E").value;
            if (status == null) {
                sendCommand(Tags.STATUS_MESSAGE_ACK, (byte) 12);
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    sendCommand(Tags.STATUS_MESSAGE_ACK, (byte) 12);
                    return;
                }
                sendCommand(Tags.STATUS_MESSAGE_ACK, (byte) 0);
                String messageText = message == null ? "" : message;
                if (!isDebug) {
                    device.aaa000(success, messageText);
                }
            } catch (Exception e) {
                sendCommand(Tags.STATUS_MESSAGE_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.RECORD_LIST_STATUS)) {
            String status = TlvParser.find(tlv, "DF35").value;
            if (status != null) {
                try {
                    int code = Integer.parseInt(status, 16);
                    if (code != 0) {
                        if (code != 1) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                    } else {
                        device.aaa000((String[]) null);
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.RECORD_LIST_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String entry = TlvParser.find(tlv, "DF7F").value;
            if (status == null) {
                sendCommand(Tags.RECORD_LIST_ACK, (byte) 12);
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                if (code != 0 && code != 1) {
                    sendCommand(Tags.RECORD_LIST_ACK, (byte) 12);
                    return;
                }
                sendCommand(Tags.RECORD_LIST_ACK, (byte) 0);
                if (entry == null) {
                    entry = "";
                }
                // An empty entry ends the list
                if (entry.equals("")) {
                    String[] tags = new String[pendingTags.size()];
                    for (int index = 0; index < pendingTags.size(); index++) {
                        tags[index] = pendingTags.get(index);
                    }
                    if (!isDebug) {
                        device.aaa000(tags);
                    }
                } else {
                    pendingTags.add(entry);
                }
            } catch (Exception e) {
                sendCommand(Tags.RECORD_LIST_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.ENTRY_LIST_STATUS)) {
            String status = TlvParser.find(tlv, "DF35").value;
            if (status != null) {
                try {
                    int code = Integer.parseInt(status, 16);
                    if (code != 0) {
                        if (code != 1) {
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                        }
                    } else {
                        device.aaa001((String[]) null);
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.ENTRY_LIST_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String entry = TlvParser.find(tlv, "DF7F").value;
            if (status == null) {
                sendCommand(Tags.ENTRY_LIST_ACK, (byte) 12);
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                if (code != 0 && code != 1) {
                    sendCommand(Tags.ENTRY_LIST_ACK, (byte) 12);
                    return;
                }
                sendCommand(Tags.ENTRY_LIST_ACK, (byte) 0);
                if (entry == null) {
                    entry = "";
                }
                // An empty entry ends the list
                if (entry.equals("")) {
                    String[] tags = new String[pendingTags.size()];
                    for (int index = 0; index < pendingTags.size(); index++) {
                        tags[index] = pendingTags.get(index);
                    }
                    if (!isDebug) {
                        device.aaa001(tags);
                    }
                } else {
                    pendingTags.add(entry);
                }
            } catch (Exception e) {
                sendCommand(Tags.ENTRY_LIST_ACK, (byte) 12);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.CAPK_LIST_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (success) {
                    if (capkStep == 1) {
                        // Request the second part of the list
                        capkStep = 2;
                        capkEntries = HexUtil.parseCapkList(tlv);
                        String request = "DF824A" + HexUtil.lengthField(1) + "19";
                        Frame newFrame = currentCommand = new Frame(Tags.READ_CAPK_LIST, (byte) 0, (byte) 0, HexUtil.toBytes(request));
                        link.send(newFrame);
                    } else if (capkStep == 2) {
                        capkStep = 0;
                        List<com.bbpos.bbdevice001.j_2> chunkCapkList = HexUtil.parseCapkList(tlv);
                        if (capkEntries != null) {
                            for (int index = 0; index < chunkCapkList.size(); index++) {
                                com.bbpos.bbdevice001.j_2 capk = chunkCapkList.get(index);
                                boolean exists = false;
                                for (int known = 0; known < capkEntries.size(); known++) {
                                    if (capkEntries.get(known).location.equalsIgnoreCase(capk.location)) {
                                        exists = true;
                                        break;
                                    }
                                }
                                if (!exists) {
                                    capkEntries.add(capk);
                                }
                            }
                            device.onReturnCAPKList(capkEntries);
                        } else {
                            device.onReturnCAPKList(chunkCapkList);
                        }
                    } else {
                        device.onReturnCAPKList(HexUtil.parseCapkList(tlv));
                    }
                } else {
                    device.onReturnCAPKList(null);
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.CAPK_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                List<com.bbpos.bbdevice001.j_2> capkList = HexUtil.parseCapkList(tlv);
                if (success && capkList.size() > 0) {
                    device.aaa000(capkList.get(0));
                } else {
                    device.aaa000((com.bbpos.bbdevice001.j_2) null);
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.CAPK_LOCATION_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String capkLocation = TlvParser.find(tlv, "DF824A").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (success) {
                    device.onReturnCAPKLocation(capkLocation);
                } else {
                    device.onReturnCAPKLocation("");
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.UPDATE_CAPK_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String errorInfo = TlvParser.find(tlv, "DF822D").value;
            if (errorInfo != null) {
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(errorInfo));
                return;
            }
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (success) {
                    device.onReturnUpdateCAPKResult(true);
                } else {
                    device.onReturnUpdateCAPKResult(false);
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.EMV_REPORT_LIST_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (success) {
                    device.onReturnEmvReportList(HexUtil.parseEmvReportList(tlv));
                } else {
                    device.onReturnEmvReportList(null);
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.EMV_REPORT_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (success) {
                    // Re-encode every tag except the status tag
                    String emvReport = "";
                    for (int index = 0; index < tlv.size(); index++) {
                        ServiceTag tag = tlv.get(index);
                        if (!tag.tag.equalsIgnoreCase("DE")) {
                            emvReport = emvReport + tag.tag + tag.length + tag.value;
                        }
                    }
                    device.onReturnEmvReport(emvReport);
                } else {
                    device.onReturnEmvReport("");
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SET_TSK_RESULT)) {
            if (response.getData().length == 1 && response.getData()[0] == 0) {
                String keyHex = HexUtil.toHexString(pendingTkek, byte[].class);
                String session = keyHex == null ? "" : keyHex;
                retryCount = 0;
                Frame newFrame = currentCommand = new Frame(Tags.SET_TKEK, (byte) 0, (byte) 0, HexUtil.toBytes(session));
                link.send(newFrame);
            } else {
                Hashtable<String, String> errors = new Hashtable<>();
                errors.put("errorMessage", "Failed to set TSK");
                device.aaa001(false, errors);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SET_TKEK_RESULT)) {
            if (response.getData().length == 1 && response.getData()[0] == 0) {
                String keyHex = HexUtil.toHexString(pendingTcmack, byte[].class);
                String session = keyHex == null ? "" : keyHex;
                retryCount = 0;
                Frame newFrame = currentCommand = new Frame(Tags.SET_TCMACK, (byte) 0, (byte) 0, HexUtil.toBytes(session));
                link.send(newFrame);
            } else {
                Hashtable<String, String> errors = new Hashtable<>();
                errors.put("errorMessage", "Failed to set TKEK");
                device.aaa001(false, errors);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SET_TCMACK_RESULT)) {
            if (response.getData().length == 1 && response.getData()[0] == 0) {
                String keyHex = HexUtil.toHexString(pendingKeyBundle, byte[].class);
                String session = keyHex == null ? "" : keyHex;
                retryCount = 0;
                Frame newFrame = currentCommand = new Frame(Tags.SET_KEY_BUNDLE, (byte) 0, (byte) 0, HexUtil.toBytes(session));
                link.send(newFrame);
            } else {
                Hashtable<String, String> errors = new Hashtable<>();
                errors.put("errorMessage", "Failed to set TCMACK");
                device.aaa001(false, errors);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SET_KEY_BUNDLE_RESULT)) {
            if (response.getData().length == 1 && response.getData()[0] == 0) {
                device.aaa001(true, (Hashtable) null);
            } else {
                Hashtable<String, String> errors = new Hashtable<>();
                errors.put("errorMessage", "Failed to set TCMACK");
                device.aaa001(false, errors);
            }
        } else if (Arrays.equals(response.getCommand(), Tags.KEY_DATA_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String updateResult = TlvParser.find(tlv, "DF827E").value;
            String errorMessage = TlvParser.find(tlv, "DF827F").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (updateResult == null) {
                    updateResult = "";
                }
                String errorText = errorMessage == null ? "" : new String(HexUtil.toBytes(errorMessage));
                Hashtable keyResult = new Hashtable<>();
                if (success) {
                    keyResult.put("data", "" + updateResult);
                } else {
                    keyResult.put("errorMessage", errorText);
                }
                device.aaa001(success, keyResult);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.KEY_EXPORT_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String updateResult = TlvParser.find(tlv, "DF827E").value;
            String errorMessage = TlvParser.find(tlv, "DF827F").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (updateResult == null) {
                    updateResult = "";
                }
                String errorText = errorMessage == null ? "" : new String(HexUtil.toBytes(errorMessage));
                Hashtable keyResult = new Hashtable<>();
                if (success) {
                    keyResult.put("data", "" + updateResult);
                } else {
                    keyResult.put("errorMessage", errorText);
                }
                device.aaa000(success, keyResult);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.KEY_UPDATE_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String errorMessage = TlvParser.find(tlv, "DF827F").value;
            String errorInfo = TlvParser.find(tlv, "DF822D").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                Hashtable<String, String> keyResult = new Hashtable<>();
                if (!success) {
                    if (errorInfo != null) {
                        keyResult.put("errorMessage", HexUtil.errorMessage(errorInfo));
                    } else {
                        keyResult.put("errorMessage", errorMessage == null ? "" : new String(HexUtil.toBytes(errorMessage)));
                    }
                }
                device.aaa001(success, keyResult);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.FLAG_UPDATE_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                device.aaa003(success);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.INJECT_SESSION_KEY_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                Hashtable<String, String> keyResult = new Hashtable<>();
                device.onReturnInjectSessionKeyResult(success, keyResult);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.INJECT_SESSION_KEY_DATA_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String errorMessage = TlvParser.find(tlv, "DF827F").value;
            String errorInfo = TlvParser.find(tlv, "DF822D").value;
            String updateResult = TlvParser.find(tlv, "DF827E").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                Hashtable<String, String> keyResult = new Hashtable<>();
                if (success) {
                    keyResult.put("data", updateResult == null ? "" : updateResult);
                } else if (errorInfo != null) {
                    keyResult.put("errorMessage", HexUtil.errorMessage(errorInfo));
                } else {
                    keyResult.put("errorMessage", errorMessage == null ? "" : new String(HexUtil.toBytes(errorMessage)));
                }
                device.onReturnInjectSessionKeyResult(success, keyResult);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.MODE_CHANGE_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                device.aaa002(success);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SETTING_CHANGE_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                device.aaa005(success);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SLEEP_NOTICE)) {
            if (Config.testMode) {
                Config.setTestResult(false);
            } else {
                // Resend the last command if it was a request, otherwise report power down
                Frame lastCommand = currentCommand;
                if (lastCommand != null && lastCommand.getCommand()[1] % 2 == 0) {
                    link.send(currentCommand);
                } else {
                    device.onPowerDown();
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.RANDOM_NUMBER_RESULT)) {
            String randomValue = TlvParser.find(tlv, "CA").value;
            String ksn = TlvParser.find(tlv, "DF70").value;
            try {
                Hashtable<String, String> results = new Hashtable<>();
                results.put("randomNumber", randomValue == null ? "" : randomValue);
                results.put("ksn", ksn == null ? "" : ksn);
                device.aaa005(results);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SEND_SRED_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                device.aaa006(success);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.VALUE_REPORT)) {
            String retval = TlvParser.find(tlv, "DF8329").value;
            if (retval == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            device.aaa013(retval);
        } else if (Arrays.equals(response.getCommand(), Tags.NFC_COMMAND_RESULT)) {
            String errorMessage = TlvParser.find(tlv, "DF822D").value;
            if (errorMessage != null) {
                device.aaa000(f_2.t.INPUT_INVALID, HexUtil.errorMessage(errorMessage));
            }
        } else if (Arrays.equals(response.getCommand(), Tags.NFC_REPLY)) {
            // No action for this reply
        } else if (Arrays.equals(response.getCommand(), Tags.NFC_DATA_EXCHANGE_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String ndefRecord = TlvParser.find(tlv, "DF8359").value;
            String errorMessage = TlvParser.find(tlv, "DF822D").value;
            if (ndefRecord == null) {
                ndefRecord = "";
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (!success) {
                    Hashtable<String, String> results = new Hashtable<>();
                    results.put("errorMessage", HexUtil.errorMessage(errorMessage));
                    device.onReturnNfcDataExchangeResult(success, results);
                } else {
                    Hashtable results = new Hashtable<>();
                    results.put("ndefRecord", "" + ndefRecord);
                    device.onReturnNfcDataExchangeResult(success, results);
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.NFC_CARD_STATUS)) {
            sendCommand(Tags.NFC_CARD_STATUS_ACK, (byte) 0);
            String deviceStatus = TlvParser.find(tlv, "DF835A").value;
            String tagInfo = TlvParser.find(tlv, "DF8357").value;
            String cardUID = TlvParser.find(tlv, "DF821D").value;
            String errorMessage = TlvParser.find(tlv, "DF822D").value;
            String statusText = deviceStatus == null ? "" : deviceStatus;
            try {
                f_2.y cardStatus;
                switch (Integer.parseInt(statusText, 16)) {
                    case 0:
                        cardStatus = f_2.y.WAITING_FOR_CARD;
                        break;
                    case 1:
                        cardStatus = f_2.y.CARD_DETECTED;
                        break;
                    case 2:
                        cardStatus = f_2.y.WAITING_CARD_REMOVAL;
                        break;
                    case 3:
                        cardStatus = f_2.y.CARD_REMOVED;
                        break;
                    case 4:
                        cardStatus = f_2.y.TIMEOUT;
                        break;
                    case 5:
                        cardStatus = f_2.y.CARD_NOT_SUPPORTED;
                        break;
                    case 6:
                        cardStatus = f_2.y.MULTIPLE_CARD_DETECTED;
                        break;
                    default:
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                }
                Hashtable<String, Object> results = new Hashtable<>();
                if (tagInfo != null && !tagInfo.equals("")) {
                    results.put("nfcTagInfo", tagInfo);
                }
                if (cardUID != null && !cardUID.equals("")) {
                    results.put("nfcCardUID", cardUID);
                }
                if (errorMessage != null && !errorMessage.equals("")) {
                    results.put("errorMessage", HexUtil.errorMessage(errorMessage));
                }
                device.aaa000(cardStatus, results);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.SESSION_INIT_RESULT)) {
            String challengeReq = TlvParser.find(tlv, "DF826F").value;
            if (challengeReq != null) {
                // Derive the session key and check it against the token returned by the device
                String sessionData = CryptoUtil.decrypt(challengeReq.substring(0, challengeReq.length() - 6), CryptoUtil.toKey(device.aaa006()));
                String checkValue = CryptoUtil.encrypt("70BB5FCDE822CCD6", CryptoUtil.toKey(sessionData));
                String sessionKey = CryptoUtil.encrypt(HexUtil.xorHex(sessionData, "3776E3F109A98F0A"), CryptoUtil.toKey(device.aaa006()));
                if (checkValue.substring(0, 6).equalsIgnoreCase(challengeReq.substring(16, 22))) {
                    device.aaa004(sessionKey);
                    device.onSessionInitialized();
                } else {
                    device.aaa000(f_2.ah.SessionError_InvalidVendorToken, "");
                }
            } else {
                device.aaa000(f_2.ah.SessionError_FirmwareNotSupported, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.TAMPER_NOTICE)) {
            String tamperMode = TlvParser.find(tlv, "DF8270").value;
            String tamperStatus = TlvParser.find(tlv, "DF8271").value;
            String tamperTime = TlvParser.find(tlv, "DF8272").value;
            device.aaa000(f_2.t.TAMPER, "Tamper Mode : " + tamperMode + ", Tamper Status : " + tamperStatus + ", Tamper Time : " + tamperTime);
        } else if (Arrays.equals(response.getCommand(), Tags.POWER_BUTTON_PRESSED)) {
            sendCommand(Tags.POWER_BUTTON_ACK, (byte) 0);
            if (!isDebug) {
                device.onPowerButtonPressed();
            }
        } else if (Arrays.equals(response.getCommand(), Tags.DEVICE_RESET)) {
            sendCommand(Tags.DEVICE_RESET_ACK, (byte) 0);
            if (!isDebug) {
                device.onDeviceReset();
            }
        } else if (Arrays.equals(response.getCommand(), Tags.POWER_DOWN)) {
            sendCommand(Tags.POWER_DOWN_ACK, (byte) 0);
            if (!isDebug) {
                device.onPowerDown();
            }
        } else if (Arrays.equals(response.getCommand(), Tags.ENTER_STANDBY)) {
            sendCommand(Tags.ENTER_STANDBY_ACK, (byte) 0);
            if (!isDebug) {
                device.onEnterStandbyMode();
            }
        } else if (Arrays.equals(response.getCommand(), Tags.GENERAL_REPLY)) {
            // No action for this reply
        } else if (Arrays.equals(response.getCommand(), Tags.MODE_ERROR_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String errorInfo = TlvParser.find(tlv, "DF822D").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (!success && errorInfo != null) {
                    device.aaa000(f_2.t.INVALID_FUNCTION_IN_CURRENT_MODE, HexUtil.errorMessage(errorInfo));
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.READY_NOTICE)) {
            sendCommand(Tags.READY_NOTICE_ACK, (byte) 0);
            device.aaa026();
        } else if (Arrays.equals(response.getCommand(), Tags.CONTROL_LED_RESULT)) {
            String status = TlvParser.find(tlv, "DE").value;
            String errorInfo = TlvParser.find(tlv, "DF822D").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                boolean success;
                if (code == 0) {
                    success = true;
                } else if (code == 1) {
                    success = false;
                } else {
                    device.aaa000(f_2.t.UNKNOWN, "");
                    return;
                }
                if (!success && errorInfo != null) {
                    device.onReturnControlLEDResult(success, HexUtil.errorMessage(errorInfo));
                } else {
                    device.onReturnControlLEDResult(success, "");
                }
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.VAS_RESULT)) {
            sendCommand(Tags.VAS_RESULT_ACK, (byte) 0);
            String vasError = TlvParser.find(tlv, "DF8619").value;
            String mobileToken = TlvParser.find(tlv, "9F2A").value;
            String vasData = TlvParser.find(tlv, "9F27").value;
            String merchantId = TlvParser.find(tlv, "DF8611").value;
            if (vasError == null) {
                vasError = "";
            }
            if (mobileToken == null) {
                mobileToken = "";
            }
            if (vasData == null) {
                vasData = "";
            }
            if (merchantId == null) {
                merchantId = "";
            }
            try {
                f_2.al vasResult;
                switch (Integer.parseInt(vasError, 16)) {
                    case 0:
                        vasResult = f_2.al.SUCCESS;
                        break;
                    case 1:
                        vasResult = f_2.al.VAS_DATA_NOT_FOUND;
                        break;
                    case 2:
                        vasResult = f_2.al.VAS_DATA_NOT_ACTIVATED;
                        break;
                    case 3:
                        vasResult = f_2.al.USER_INTERVENTION_REQUIRED;
                        break;
                    case 4:
                        vasResult = f_2.al.INCORRECT_COMMAND_DATA;
                        break;
                    case 5:
                        vasResult = f_2.al.NON_VAS_CARD_DETECTED;
                        break;
                    case 6:
                        vasResult = f_2.al.UNSUPPORTED_APP_VERSION;
                        break;
                    default:
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                }
                Hashtable<String, Object> results = new Hashtable<>();
                results.put("mobileToken", mobileToken);
                results.put("vasData", vasData);
                results.put("merchantID", merchantId);
                device.aaa000(vasResult, results);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.START_EMV_REQUEST)) {
            sendCommand(Tags.START_EMV_ACK, (byte) 0);
            if (!isDebug) {
                device.onRequestStartEmv();
            }
        } else if (Arrays.equals(response.getCommand(), Tags.PRODUCTION_TEST_RESULT)) {
            String testType = TlvParser.find(tlv, "DF8231").value;
            String testData = TlvParser.find(tlv, "DF8232").value;
            String testResult = TlvParser.find(tlv, "DF8234").value;
            if (testType == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int type = Integer.parseInt(testType, 16);
                f_2.ad defaultTest = f_2.ad.TEST_UID;
                f_2.ad test;
                switch (type) {
                    case 0:
                        test = f_2.ad.TEST_UID;
                        break;
                    case 1:
                        test = f_2.ad.TEST_BUZZER;
                        break;
                    case 2:
                        test = f_2.ad.TEST_KEYPAD;
                        break;
                    case 3:
                        test = f_2.ad.TEST_LCD;
                        break;
                    case 4:
                        test = f_2.ad.TEST_ICC;
                        break;
                    case 5:
                        test = f_2.ad.TEST_MAGHEAD;
                        break;
                    case 6:
                        test = f_2.ad.TEST_LED;
                        break;
                    case 7:
                        test = f_2.ad.TEST_EXTFLASH;
                        break;
                    case 8:
                        test = f_2.ad.TEST_NFC;
                        break;
                    case 9:
                        test = f_2.ad.TEST_BLUETOOTH;
                        break;
                    case 10:
                        test = f_2.ad.TEST_TAMPER;
                        break;
                    case 11:
                        test = f_2.ad.TEST_SAMCARD;
                        break;
                    case 12:
                        test = f_2.ad.TEST_GPIO;
                        break;
                    case 13:
                        test = f_2.ad.TEST_NFC_CARRIER;
                        break;
                    default:
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                }
                if (testResult != null) {
                    try {
                        if (Integer.parseInt(testResult, 16) == 0) {
                            device.aaa000(test, true);
                        } else {
                            device.aaa000(test, false);
                        }
                        return;
                    } catch (Exception e) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                }
                String data = testData == null ? "" : testData;
                device.aaa000(test, data);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.PRODUCTION_TEST_STATUS)) {
            String testType = TlvParser.find(tlv, "DF8231").value;
            String testStage = TlvParser.find(tlv, "DF8233").value;
            String testData = TlvParser.find(tlv, "DF8232").value;
            if (testType != null && testStage != null) {
                try {
                    int type = Integer.parseInt(testType, 16);
                    f_2.ad defaultTest = f_2.ad.TEST_UID;
                    f_2.ad test;
                    switch (type) {
                        case 0:
                            test = f_2.ad.TEST_UID;
                            break;
                        case 1:
                            test = f_2.ad.TEST_BUZZER;
                            break;
                        case 2:
                            test = f_2.ad.TEST_KEYPAD;
                            break;
                        case 3:
                            test = f_2.ad.TEST_LCD;
                            break;
                        case 4:
                            test = f_2.ad.TEST_ICC;
                            break;
                        case 5:
                            test = f_2.ad.TEST_MAGHEAD;
                            break;
                        case 6:
                            test = f_2.ad.TEST_LED;
                            break;
                        case 7:
                            test = f_2.ad.TEST_EXTFLASH;
                            break;
                        case 8:
                            test = f_2.ad.TEST_NFC;
                            break;
                        case 9:
                            test = f_2.ad.TEST_BLUETOOTH;
                            break;
                        case 10:
                            test = f_2.ad.TEST_TAMPER;
                            break;
                        case 11:
                            test = f_2.ad.TEST_SAMCARD;
                            break;
                        case 12:
                            test = f_2.ad.TEST_GPIO;
                            break;
                        case 13:
                            test = f_2.ad.TEST_NFC_CARRIER;
                            break;
                        default:
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                    }
                    int stage = Integer.parseInt(testStage, 16);
                    f_2.ae defaultStatus = f_2.ae.SUCCESS;
                    f_2.ae testStatus;
                    switch (stage) {
                        case 0:
                            testStatus = f_2.ae.SUCCESS;
                            break;
                        case 1:
                            testStatus = f_2.ae.FAIL;
                            break;
                        case 2:
                            testStatus = f_2.ae.CANCEL;
                            break;
                        case 3:
                            testStatus = f_2.ae.TIMEOUT;
                            break;
                        case 4:
                            testStatus = f_2.ae.NOT_DEFINE;
                            break;
                        case 5:
                            testStatus = f_2.ae.INVESTIGATE;
                            break;
                        default:
                            device.aaa000(f_2.t.UNKNOWN, "");
                            return;
                    }
                    sendCommand(Tags.PRODUCTION_TEST_STATUS_ACK, (byte) 0);
                    if (testData == null) {
                        testData = "";
                    }
                    if (!isDebug) {
                        device.aaa000(test, testStatus, testData);
                    }
                } catch (Exception e) {
                    device.aaa000(f_2.t.UNKNOWN, "");
                }
            }
        } else if (Arrays.equals(response.getCommand(), Tags.LEVEL_REPORT)) {
            String level = TlvParser.find(tlv, "DF73").value;
            if (level == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int value = Integer.parseInt(level, 16);
                device.aaa005(value);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else if (Arrays.equals(response.getCommand(), Tags.TOGGLE_RESULT)) {
            boolean success = false;
            String status = TlvParser.find(tlv, "DE").value;
            if (status == null) {
                device.aaa000(f_2.t.UNKNOWN, "");
                return;
            }
            try {
                int code = Integer.parseInt(status, 16);
                if (code != 0) {
                    if (code != 1) {
                        device.aaa000(f_2.t.UNKNOWN, "");
                        return;
                    }
                } else {
                    success = true;
                }
                device.aaa007(success);
            } catch (Exception e) {
                device.aaa000(f_2.t.UNKNOWN, "");
            }
        } else {
            device.aaa000(f_2.t.UNKNOWN,
                    "API receive unknown command, maybe API is too old to support new firmware command, please try to update API");
        }
    }
}
