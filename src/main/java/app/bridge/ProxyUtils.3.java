package app.bridge;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothSocket;

import com.bbpos.bbdevice.BBDeviceController;
import com.bbpos.bbdevice.VASMerchantConfig;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Hashtable;
import java.util.List;

/**
 * The fields other than records are static, so every instance reads and writes the same link,
 * device, message and flags.
 */
public class ProxyUtils {
    public static String[] stringEntries;
    public static String[] pendingStrings;
    public static List<String> stringList;
    public static com.bbpos.bbdevice001.f_2 device;
    public static CommSession link;
    public static Packet pendingCommand;
    /**
     * Holds already encoded hex that startTransaction appends, once, when the request has no
     * amount or cashback.
     */
    public static String message = "";
    public static String auxMessage = "";
    public static String statusMessage = "";
    public static boolean audioReady = false;
    public static boolean authFlag = false;
    public List<com.bbpos.bbdevice001.j_2> records = null;

    /**
     * Runs on a new thread and returns at once. Failures are reported through getDevice().aaa000,
     * not thrown, and nothing is sent when any check or encoding fails.
     */
    public void startTransaction(final Hashtable<String, Object> startTransResponse) {
        new Thread(new Runnable() {
            public void run() {
                // Guard shared by all start methods: a connection must exist and aaa045() must
                // hold. Otherwise an error is reported or aaa075() is called, and nothing is sent.
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.COMM_LINK_UNINITIALIZED, "");
                    return;
                } else if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                } else {
                    // Audio is connected on demand only when eee087 is null. If it is still not
                    // connected afterwards, the method returns without reporting any error.
                    if (getCurrentConnection().getMode() == com.bbpos.bbdevice001.f_2.h_2.AUDIO && getCurrentConnection().audioConnected == false && com.bbpos.bbdevice001.f_2.eee087 == null) {
                        getCurrentConnection().connectAudio();
                        if (getCurrentConnection().audioConnected == false && com.bbpos.bbdevice001.f_2.eee087 == null) {
                            return;
                        }
                    }
                }
                // An attached EMV kernel takes the request as is, with its enums converted
                if (com.bbpos.bbdevice001.f_2.eee087 != null) {
                    // This path rewrites the caller's Hashtable in place, so after the call its
                    // emvOption, checkCardMode and transactionType hold the converted values. A
                    // value of the wrong type fails its cast, and the catch reports INPUT_INVALID.
                    try {
                        com.bbpos.bbdevice001.f_2.o_2 emvOption = (com.bbpos.bbdevice001.f_2.o_2) startTransResponse.get("emvOption");
                        if (emvOption != null) {
                            startTransResponse.put("emvOption", StatusConverter.mapStartMode(emvOption));
                        }
                        com.bbpos.bbdevice001.f_2.f_3 checkCardMode = (com.bbpos.bbdevice001.f_2.f_3) startTransResponse.get("checkCardMode");
                        if (checkCardMode != null) {
                            startTransResponse.put("checkCardMode", StatusConverter.mapEntryMode(checkCardMode));
                        }
                        com.bbpos.bbdevice001.f_2.ak transactionType = (com.bbpos.bbdevice001.f_2.ak) startTransResponse.get("transactionType");
                        if (transactionType != null) {
                            startTransResponse.put("transactionType", StatusConverter.mapServiceType(transactionType));
                        }
                        com.bbpos.bbdevice001.f_2.eee087.startEmv(startTransResponse);
                    } catch (Exception e) {
                        getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "");
                    }
                    // The kernel path never builds or sends a packet over the connection.
                    return;
                }
                String data = "";
                // DF39 with the connection's mode code always comes first. The other tags follow
                // in the order of the checks below.
                data += HexUtils.encodeTlv(CommSession.modeCodes.get(getCurrentConnection().getMode()), "DF39");
                try {
                    // Every optional key follows the same rule: an absent key is skipped, while a
                    // present key that encodeTlv rejects with null aborts the whole command.
                    if (startTransResponse.get("emvOption") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("emvOption"), "DF20");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid emvOption");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("orderID") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("orderID"), "DF21");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid orderID");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("randomNumber") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("randomNumber"), "CA");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid randomNumber");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("epbRandomNumber") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("epbRandomNumber"), "DF8321");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid epbRandomNumber");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("checkCardMode") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("checkCardMode"), "DF0E");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid checkCardMode");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("checkCardTimeout") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("checkCardTimeout"), "DF60");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid checkCardTimeout");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("pinEntryTimeout") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("pinEntryTimeout"), "DF61");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid pinEntryTimeout");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("selectApplicationTimeout") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("selectApplicationTimeout"), "DF64");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid selectApplicationTimeout");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("setAmountTimeout") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("setAmountTimeout"), "DF65");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid setAmountTimeout");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("onlineProcessTimeout") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("onlineProcessTimeout"), "DF67");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid onlineProcessTimeout");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("finalConfirmTimeout") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("finalConfirmTimeout"), "DF68");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid finalConfirmTimeout");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    // When amount or cashbackAmount is present, the stored message is cleared and
                    // not sent. Only when neither is present is a non-empty stored message
                    // appended as already encoded hex, and then cleared so it goes out once.
                    if ((startTransResponse.get("amount") != null) || startTransResponse.get("cashbackAmount") != null) {
                        Object amount = startTransResponse.get("amount");
                        Object amountOther = startTransResponse.get("cashbackAmount");
                        // currencyCode, transactionType and currencyExponent are only read here,
                        // when an amount or cashback is given.
                        Object currencyCode = startTransResponse.get("currencyCode");
                        Object transactionType = startTransResponse.get("transactionType");
                        Object currencyExponent = startTransResponse.get("currencyExponent");

                        // A one-element array serves as an out parameter, letting encodeAmountTlv
                        // report which check failed alongside its null result.
                        int[] errorIndex = new int[1];
                        String dataLength = HexUtils.encodeAmountTlv(amount, amountOther, currencyCode, transactionType, errorIndex, currencyExponent);
                        // Codes 1 to 5 map to specific errors. A null result with any other code,
                        // including the initial 0, falls through to a generic INPUT_INVALID.
                        if (dataLength == null && errorIndex[0] == 1) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.CASHBACK_NOT_SUPPORTED, "Cashback not supported");
                            return;
                        } else if (dataLength == null && errorIndex[0] == 2) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "currencyCode is missing");
                            return;
                        } else if (dataLength == null && errorIndex[0] == 3) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "transactionType is missing");
                            return;
                        } else if (dataLength == null && errorIndex[0] == 4) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid currencyExponent");
                            return;
                        } else if (dataLength == null && errorIndex[0] == 5) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "currencyExponent is out of range");
                            return;
                        } else if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "");
                            return;
                        } else {
                            data += dataLength;
                            // The stored message is cleared even though the encoded amount was
                            // used instead, so a stale value cannot reach a later transaction.
                            setMessage("");
                        }
                    } else if (getMessage() != null && !getMessage().equals("")) {
                        data += getMessage();
                        setMessage("");
                    }
                    if (startTransResponse.get("terminalTime") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("terminalTime"), "DF04");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid terminalTime");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("currencyCharacters") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("currencyCharacters"), "DF32");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid currencyCharacters");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("enableDisplayText") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("enableDisplayText"), "DF22");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid enableDisplayText");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("encOnlineMessageTags") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("encOnlineMessageTags"), "DFDF02");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid encOnlineMessageTags");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("encBatchDataTags") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("encBatchDataTags"), "DFDF45");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid encBatchDataTags");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("encReversalDataTags") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("encReversalDataTags"), "DFDF46");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid encReversalDataTags");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("encPinKey") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("encPinKey"), "DF8254");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid encPinKey");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("encDataKey") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("encDataKey"), "DF8255");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid encDataKey");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("encMacKey") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("encMacKey"), "DF8256");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid encMacKey");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("data") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("data"), "DF8314");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid data");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("agnosInitTransactionParameter") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("agnosInitTransactionParameter"), "DF825B");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid agnosInitTransactionParameter");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("disableQuickChip") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("disableQuickChip"), "DF8356");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid disableQuickChip");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    if (startTransResponse.get("qrCodeData") != null) {
                        String dataLength = HexUtils.encodeTlv(startTransResponse.get("qrCodeData"), "DF851F");
                        if (dataLength == null) {
                            // A qrCodeData that fails to encode is reported with an empty message,
                            // unlike the other keys.
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                } catch (Exception e) {
                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "");
                    return;
                }

                // The audio flag, auth flag, connection state and tag counter are reset only once
                // the payload is fully built. A rejected request therefore leaves them untouched.
                audioReady = false;

                setAuthFlag(false);
                getCurrentConnection().reset();
                setTagCounter(0);
                // data is a hex string of concatenated TLVs, converted to bytes for the packet
                // payload.
                setCurrentCommand(new Packet(Tags.CMD_START_EMV, (byte) 0, (byte) 0, HexUtils.hexToBytes(data)));
                getCurrentConnection().send(getCurrentCommand());
            }
        }).start();
    }

    /**
     * Closes the link only when the given channel type matches its mode. On a mismatch the link
     * stays open and INVALID_FUNCTION_IN_CURRENT_MODE is reported. With no link, the call does
     * nothing.
     */
    public void stopSession(com.bbpos.bbdevice001.f_2.h_2 channelType) {
        if (link == null) {
            return;
        }
        if (channelType == link.getMode()) {
            if (link != null) {
                link.close();
                // Clearing link lets a later createSession build a new session.
                link = null;
            }
        } else {
            device.aaa000(com.bbpos.bbdevice001.f_2.t.INVALID_FUNCTION_IN_CURRENT_MODE, "");
        }
    }

    /**
     * Sends CMD_SIMPLE with no payload, on a new thread, after the same connection guard as
     * startTransaction.
     */
    public void sendSimpleCommand() {
        new Thread(new Runnable() {

            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.COMM_LINK_UNINITIALIZED, "");
                    return;
                } else if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                } else {
                    if (getCurrentConnection().getMode() == com.bbpos.bbdevice001.f_2.h_2.AUDIO && getCurrentConnection().audioConnected == false && com.bbpos.bbdevice001.f_2.eee087 == null) {
                        getCurrentConnection().connectAudio();
                        if (getCurrentConnection().audioConnected == false && com.bbpos.bbdevice001.f_2.eee087 == null) {
                            return;
                        }
                    }
                }
                // When eee087 is set, the command is refused with CMD_NOT_SUPPORT after the
                // connection guard has passed.
                if (com.bbpos.bbdevice001.f_2.eee087 != null) {
                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.CMD_NOT_SUPPORT, "");
                    return;
                }
                setTagCounter(0);
                setCurrentCommand(new Packet(Tags.CMD_SIMPLE, (byte) 0, (byte) 0, null));
                getCurrentConnection().send(getCurrentCommand());
            }
        }).start();
    }

    /**
     * Creates a session only when none exists. While a link is open, this call is ignored and all
     * arguments are dropped, so stopSession must run first to switch channels.
     */
    public void createSession(com.bbpos.bbdevice001.f_2.h_2 channelType,
                                       BluetoothSocket bluetoothSocket, BluetoothGatt bluetoothGatt,
                                       BluetoothGattCharacteristic bluetoothGattCharacteristic,
                                       PipedInputStream usbInputStream, boolean isUSBInitialOutputEmpty,
                                       Object usbManager, Hashtable<String, String> usbCDCSupportInfo,
                                       InputStream inputStream, OutputStream outputStream,
                                       PipedInputStream tdiInputStream, PipedOutputStream tdiOutputStream) {
        if (link == null) {
            // This instance is passed to the session, but link is static and shared by every
            // instance.
            CommSession commSession = new CommSession(device, this, channelType, bluetoothSocket, bluetoothGatt,
                    bluetoothGattCharacteristic, usbInputStream, isUSBInitialOutputEmpty, usbManager, usbCDCSupportInfo,
                    inputStream, outputStream, tdiInputStream, tdiOutputStream);
            link = commSession;
        }
    }

    /**
     * Builds and sends CMD_START_NFC on a new thread. The connection guard and the refusal when
     * eee087 is set match sendSimpleCommand.
     */
    public void startNfcOperation(final Hashtable<String, Object> response) {
        new Thread(new Runnable() {

            public void run() {
                if (getCurrentConnection() == null) {
                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.COMM_LINK_UNINITIALIZED, "");
                    return;
                } else if (!getDevice().aaa045()) {
                    getDevice().aaa075();
                    return;
                } else {
                    if (getCurrentConnection().getMode() == com.bbpos.bbdevice001.f_2.h_2.AUDIO && getCurrentConnection().audioConnected == false && com.bbpos.bbdevice001.f_2.eee087 == null) {
                        getCurrentConnection().connectAudio();
                        if (getCurrentConnection().audioConnected == false && com.bbpos.bbdevice001.f_2.eee087 == null) {
                            return;
                        }
                    }
                }
                // When eee087 is set, NFC start is refused with CMD_NOT_SUPPORT.
                if (com.bbpos.bbdevice001.f_2.eee087 != null) {
                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.CMD_NOT_SUPPORT, "");
                    return;
                }

                String data = "";
                try {
                    // As in startTransaction, an absent key is skipped and a key that fails to
                    // encode aborts the command.
                    if (response.get("nfcCardDetectionTimeout") != null) {
                        String dataLength = HexUtils.encodeTlv(response.get("nfcCardDetectionTimeout"), "DF60");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "");
                            return;
                        } else {
                            data += dataLength;
                        }
                    }
                    List<ReBookingClipboard> nfcStartModeArray = null;
                    if (response.get("nfcOperationMode") != null) {
                        String dataLength = HexUtils.encodeTlv(response.get("nfcOperationMode"), "DF8361");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "");
                            return;
                        } else {
                            data += dataLength;
                            // The modes are parsed from the encoded TLV string, tag and length
                            // included, rather than from the raw request value.
                            nfcStartModeArray = TlvParser.parseModes(dataLength);
                        }
                    }
                    if (response.get("vasTerminalMode") != null) {
                        String dataLength = HexUtils.encodeTlv(response.get("vasTerminalMode"), "DF8610");
                        if (dataLength == null) {
                            getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "");
                            return;
                        } else {
                            data += dataLength;
                            try {
                                // A value that is not of type am makes this cast throw, which is
                                // reported as INPUT_INVALID.
                                com.bbpos.bbdevice001.f_2.am vasTerminalMode = (com.bbpos.bbdevice001.f_2.am) response.get("vasTerminalMode");
                                // When nfcOperationMode was not given, nfcStartModeArray is still
                                // null. The size() call then throws, and the catch below reports
                                // INPUT_INVALID, so in practice vasTerminalMode is only accepted
                                // together with nfcOperationMode. A first mode value of zero, read
                                // as hex, rejects DUAL, SINGLE and PAYMENT.
                                if (nfcStartModeArray.size() > 0 && Integer.parseInt(nfcStartModeArray.get(0).value, 16) == 0
                                        && (vasTerminalMode == com.bbpos.bbdevice001.f_2.am.DUAL || vasTerminalMode == com.bbpos.bbdevice001.f_2.am.SINGLE || vasTerminalMode == com.bbpos.bbdevice001.f_2.am.PAYMENT)) {
                                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid vasTerminalMode");
                                    return;
                                }
                            } catch (Exception e) {
                                getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "");
                                return;
                            }
                        }
                    }
                    if (response.get("vasMerchantConfigs") != null) {
                        // The cast is unchecked. An element of another type throws inside the
                        // loop, and the outer catch reports INPUT_INVALID.
                        List<VASMerchantConfig> vasMerchantConfigs = (List<VASMerchantConfig>) response.get("vasMerchantConfigs");
                        // At most 200 merchant configs are encoded, and any beyond the 200th are
                        // skipped without an error.
                        for (int i = 0; i < vasMerchantConfigs.size() && i < 200; i++) {
                            VASMerchantConfig vasMerchantConfig = vasMerchantConfigs.get(i);
                            // Each merchant config is sent as its own E6 template
                            String temp = "";
                            String dataLength;
                            if (vasMerchantConfig.protocolMode != null) {
                                dataLength = HexUtils.encodeTlv(vasMerchantConfig.protocolMode, "DF8620");
                                if (dataLength == null) {
                                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid protocolMode");
                                    return;
                                } else {
                                    temp += dataLength;
                                    // URL protocol mode needs a non-empty url. This is checked
                                    // right after protocolMode is encoded, before merchantID.
                                    if (vasMerchantConfig.protocolMode == BBDeviceController.VASProtocolMode.URL
                                            && (vasMerchantConfig.url == null || vasMerchantConfig.url.equals(""))) {
                                        getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Missing url");
                                        return;
                                    }
                                }
                            } else {
                                getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Missing protocolMode");
                                return;
                            }
                            // An empty merchantID counts as missing, and one bad config aborts the
                            // whole command, not just that entry.
                            if (vasMerchantConfig.merchantID != null && !vasMerchantConfig.merchantID.equalsIgnoreCase("")) {
                                dataLength = HexUtils.encodeTlv(vasMerchantConfig.merchantID, "DF8611");
                                if (dataLength == null) {
                                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid merchantID");
                                    return;
                                } else {
                                    temp += dataLength;
                                }
                            } else {
                                getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Missing merchantID");
                                return;
                            }
                            // The index is 1-based: the first config is sent as 1 and the 200th as
                            // 200.
                            dataLength = HexUtils.encodeTlv(i + 1, "DF861A");
                            if (dataLength == null) {
                                getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid index");
                                return;
                            } else {
                                temp += dataLength;
                            }
                            if (vasMerchantConfig.url != null && !vasMerchantConfig.url.equalsIgnoreCase("")) {
                                dataLength = HexUtils.encodeTlv(vasMerchantConfig.url, "DF8612");
                                if (dataLength == null) {
                                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid url");
                                    return;
                                } else {
                                    temp += dataLength;
                                }
                            }
                            if (vasMerchantConfig.filter != null && !vasMerchantConfig.filter.equalsIgnoreCase("")) {
                                dataLength = HexUtils.encodeTlv(vasMerchantConfig.filter, "DF8613");
                                if (dataLength == null) {
                                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "Invalid filter");
                                    return;
                                } else {
                                    temp += dataLength;
                                }
                            }
                            if (!temp.equalsIgnoreCase("")) {
                                // temp is hex text, two characters per byte, so the E6 length is
                                // half its length. For example, 40 hex characters give a length of
                                // 20.
                                data += "E6" + HexUtils.encodeLength(temp.length() / 2) + temp;
                            }
                        }
                    }
                } catch (Exception e) {
                    getDevice().aaa000(com.bbpos.bbdevice001.f_2.t.INPUT_INVALID, "");
                    return;
                }
                // Unlike startTransaction, the connection, audio flag and auth flag are not reset
                // before this send.
                setTagCounter(0);
                setCurrentCommand(new Packet(Tags.CMD_START_NFC, (byte) 0, (byte) 0, HexUtils.hexToBytes(data)));
                getCurrentConnection().send(getCurrentCommand());
            }
        }).start();
    }
}
