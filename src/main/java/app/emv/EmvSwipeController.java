package app.emv;

import android.content.Context;
import android.os.Handler;

import com.bbpos.bbdevice.ota.BBDeviceOTAController;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * Nearly all state is static. Constructing another controller resets the fields shared with the
 * first one and repoints DeviceMode.instance and CommandBuilder at the newest instance.
 */
public class EmvSwipeController {
    public static byte[] lastResponse;
    public static Hashtable<Integer, String[]> configTable;
    public static String[] tagNames;
    public static int[] codeTable;
    public static String[] nameTable;
    public static int tagIndex;
    public static int commandData;
    public static Hashtable<Integer, String> errorMessages;
    public static boolean cardDetected;
    public static Context appContext;
    public static Handler mainHandler;
    public static KeySetA transport;
    public static AudioSession audioController;
    public static DeviceMessageHandler commandHandler;
    public static HeadsetPlugReceiver receiver;
    public static com.bbpos.bb03z.l_2.h_2 eventListener;
    public static com.bbpos.bbdevice001.f_2 bbDevice;
    public static byte[] buffer;
    public static final Object lock = new Object();
    public static byte[] cipherModeBytes = {67, 66, 47, 78, 111, 80, 97};
    public static boolean busyFlag = false;
    public static byte[] dataBuffer = null;
    public static boolean audioActive = false;
    public static boolean deviceBusy = false;
    public static boolean resetPending = false;
    public static double audioLevel = 0.0;
    public static int originalVolume = 0;
    public static boolean cancelled = false;
    public static int applicationCount = -1;
    public static boolean amountRequested = false;
    public static String amount = "0";
    public static String cashbackAmount = "0";
    public static String currencyCode = "";
    public static com.bbpos.bb03z.l_2.v transactionType = null;
    public static int chunkIndex = 0;
    public static boolean commandInProgress = false;
    public static boolean cancelRequested = false;
    public static final byte[] MARKER_BYTES = {-30, -104, -30, 49};
    public com.bbpos.bb03z.l_2.e_2 connectionState = com.bbpos.bb03z.l_2.e_2.NONE;

    public EmvSwipeController(Context context, com.bbpos.bb03z.l_2.h_2 listener) {
        // The static field keeps the application context, while CommandBuilder.context at 92
        // receives the context exactly as passed.
        appContext = context.getApplicationContext();
        eventListener = listener;
        applyConfig(false);

        Logger.initialize();
        DeviceMode.instance = this;
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one. All listener callbacks are later posted to that thread.
        mainHandler = new Handler();
        transport = new KeySetA(this, context);
        audioController = new AudioSession(this);
        commandHandler = new DeviceMessageHandler(this);
        dataBuffer = null;
        audioActive = false;
        deviceBusy = false;
        audioLevel = 0.0;
        cancelled = false;
        busyFlag = false;
        applicationCount = -1;
        amountRequested = false;
        // After construction, amount and cashback are empty strings rather than the "0" from the
        // field initializers, until setAmounts stores validated values.
        amount = "";
        cashbackAmount = "";
        currencyCode = "";
        transactionType = null;
        buffer = null;
        chunkIndex = 0;
        commandInProgress = false;
        cancelRequested = false;
        configTable = null;
        tagNames = null;
        codeTable = null;
        nameTable = null;
        tagIndex = 0;
        commandData = 0;
        errorMessages = null;
        cardDetected = false;
        CommandBuilder.controller = this;
        CommandBuilder.employeeEdit = transport;
        CommandBuilder.withholdingTypeEdit = audioController;
        CommandBuilder.context = context;
        registerHeadsetReceiver();
    }

    public static String getCashbackAmount() { return cashbackAmount; }

    public static boolean isInitialized() { return busyFlag; }

    public static AudioSession getStateHandler() {
        return audioController;
    }

    public static Hashtable<String, String> parseTags(String tags) {
        return HexUtil.toTagTable(tags);
    }

    public static String setAmount(String value) {
        amount = value;
        return value;
    }

    public static String setCashbackAmount(String value) {
        cashbackAmount = value;
        return value;
    }

    public static String setCurrencyCode(String value) {
        currencyCode = value;
        return value;
    }

    public static String getSdkVersion() {
        return "2.13.1-beta3 Build : 1140 (BBDevice " + com.bbpos.bbdevice001.f_2.getApiVersion() + ")";
    }

    public static int compare(byte[] first, byte[] second) {
        return compareBytes(first, second);
    }

    public static String[] getNameTable() { return nameTable; }

    // Compares the arrays byte by byte as unsigned values over the length of the first one.
    public static int compareBytes(byte[] first, byte[] second) {
        // A null first array sorts below anything. The second array must be non-null and at least
        // as long as the first.
        if(first == null) {
            return -1;
        }
        for(int index = 0; index < first.length; ++index) {
            // Masking compares bytes as unsigned values: 0x80 against 0x7F returns 1, where signed
            // bytes would compare -128 < 127.
            if((first[index] & 0xff) > (second[index] & 0xff)) {
                return 1;
            }
            if((first[index] & 0xff) < (second[index] & 0xff)) {
                return -1;
            }
        }
        return 0;
    }

    public static com.bbpos.bb03z.l_2.v setTransactionType(com.bbpos.bb03z.l_2.v value) {
        transactionType = value;
        return value;
    }

    public static void cleanupSession(EmvSwipeController controller) {
        controller.adjustVolume();
    }

    public static void forwardResponse(EmvSwipeController controller, String text) {
        controller.discardLog(text);
    }

    public static void applyFlag(EmvSwipeController controller, boolean enabled) {
        controller.applyConfig(enabled);
    }

    public static boolean setAutoExecute(boolean value) {
        amountRequested = value;
        return value;
    }

    public static int setCommandIndex(int value) {
        chunkIndex = value;
        return value;
    }

    public static boolean setCardDetected(boolean value) {
        cardDetected = value;
        return value;
    }

    public static Handler getMainHandler() { return mainHandler; }
    public static Context getAppContext() { return appContext; }
    public static byte[] getCommandData() { return buffer; }
    /**
     * This is a pre-increment, so the new index is returned: from 0 it gives 1.
     */
    public static int nextCommandIndex() { return ++chunkIndex; }

    public static byte[] setLastResponse(byte[] value) {
        lastResponse = value;
        return value;
    }

    public static DeviceMessageHandler getPacketHandler() { return commandHandler; }

    public static byte[] getLastResponse() { return lastResponse; }

    public static int getTagIndex() { return tagIndex; }

    public static int getCommandCount() { return commandData; }

    /**
     * Like nextCommandIndex, this returns the count after the increment.
     */
    public static int incrementCommandCount() { return ++commandData; }

    public static KeySetA getTransport() { return transport; }
    public static com.bbpos.bb03z.l_2.v getTransactionType() { return transactionType; }
    public static String getCurrencyCode() { return currencyCode; }
    public static String getAmount() { return amount; }

    public boolean setAmounts(
            String amount,
            String cashbackAmount,
            String currencyCode,
            com.bbpos.bb03z.l_2.v transactionType) {
        if (this.getState() == com.bbpos.bb03z.l_2.e_2.NONE) {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return false;
        }

        // On this path the amounts go straight to bbDevice. Only the transaction type conversion
        // is checked, and none of the format rules below apply.
        if (audioActive) {
            Hashtable<String, Object> params = new Hashtable<String, Object>();
            params.put("amount", amount);
            params.put("cashbackAmount", cashbackAmount);
            params.put("currencyCode", currencyCode);
            com.bbpos.bbdevice001.f_2.ak deviceTransactionType = EmvDataUtil.convertTransactionType(transactionType);
            if (deviceTransactionType == null) {
                notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                return false;
            }
            params.put("transactionType", deviceTransactionType);
            return bbDevice.setAmount(params);

        } else {
            this.ensureNotDeleted();

            if (amount == null || amount.equals("")) {
                amount = "0";
            }
            if (cashbackAmount == null || cashbackAmount.equals("")) {
                cashbackAmount = "0";
            }
            // A comma decimal separator is accepted, so "12,50" is validated as "12.50".
            amount = amount.replaceAll(",", ".");
            cashbackAmount = cashbackAmount.replaceAll(",", ".");

            // The code is left-padded to four hex digits, for example "840" becomes "0840", so
            // that it decodes to exactly two bytes. A null currencyCode throws here. A code longer
            // than four characters is not shortened, and the length check below rejects it.
            while (currencyCode.length() < 4) {
                currencyCode = "0" + currencyCode;
            }

            try {
                byte[] tempCurrencyAmounts;
                tempCurrencyAmounts = DeviceMode.fromHex(currencyCode);
                if (tempCurrencyAmounts.length != 2) {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                    return false;
                }
            } catch (Exception ex) {
                notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                return false;
            }

            if (transactionType == null) {
                notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                return false;
            }

            String regEx1;
            // The lookup uses the padded code, so the table only matches codes stored in their
            // four-character form. A valid hex code missing from the table is rejected at 314.
            if (EmvDataUtil.categoryByCode.containsKey(currencyCode)) {
                // At most 12 digits in total, of which the currency's decimal places follow the point.
                int decimals = EmvDataUtil.categoryByCode.get(currencyCode).intValue();
                if (decimals > 0) {
                    // With 2 decimals this builds "\d{1,10}(\.\d{1,2})?". That accepts "1234.5"
                    // and rejects "1.234", ".5" and "1.".
                    regEx1 = "\\d{1," + (12 - decimals) + "}(\\.\\d{1," + decimals + "})?";
                } else {
                    // Currencies without decimal places take whole numbers only, with no point.
                    regEx1 = "\\d{1,12}";
                }

                // Because the pattern admits only digits and an optional point followed by digits,
                // parseDouble cannot throw below.
                if (!Pattern.matches(regEx1, amount)) {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID_FORMAT, "");
                    return false;
                }
                double amountLen1 = Double.parseDouble(amount);
                if (!Pattern.matches(regEx1, cashbackAmount)) {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID_FORMAT, "");
                    return false;
                }
                double amountLen2 = Double.parseDouble(cashbackAmount);

                // For these types, the amount must be above zero and cashback must be zero. "0.00"
                // parses to 0.0 and counts as zero. Other types apart from CASHBACK get no sign
                // checks.
                if (transactionType == com.bbpos.bb03z.l_2.v.GOODS
                        || transactionType == com.bbpos.bb03z.l_2.v.SERVICES
                        || transactionType == com.bbpos.bb03z.l_2.v.TRANSFER
                        || transactionType == com.bbpos.bb03z.l_2.v.PAYMENT
                        || transactionType == com.bbpos.bb03z.l_2.v.REFUND) {
                    if (amountLen1 <= 0.0) {
                        notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                        return false;
                    }
                    if (amountLen2 > 0.0) {
                        notifyError(com.bbpos.bb03z.l_2.m_2.CASHBACK_NOT_SUPPORTED, "");
                        return false;
                    }
                } else if (transactionType == com.bbpos.bb03z.l_2.v.CASHBACK) {
                    if (amountLen1 <= 0.0 || amountLen2 <= 0.0) {
                        notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                        return false;
                    }
                }

                // A zero amount is stored as "0". Any other amount keeps its text as entered, so
                // "12.50" is not shortened to "12.5".
                EmvSwipeController.amount = amountLen1 == 0.0 ? "0" : amount;
                EmvSwipeController.cashbackAmount = amountLen2 != 0.0 ? cashbackAmount : "0";
                EmvSwipeController.currencyCode = currencyCode;
                // The static fields are written only after every check has passed, so a rejected
                // call leaves the previous values in place.
                EmvSwipeController.transactionType = transactionType;

                // When amountRequested is set, the stored values are passed on at once instead of
                // waiting.
                if (amountRequested) {
                    finishSetAmount();
                }
                return true;

            } else {
                notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                return false;
            }
        }
    }

    public void startCardRead() {
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE) {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        // The plug and busy checks apply only when audioActive is off. With it on, the call goes
        // to bbDevice unchecked.
        if (!audioActive) {
            this.ensureNotDeleted();

            if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                this.onNoDeviceDetected();
                return;
            }
            if (CommandBuilder.settleNowLayout) {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        (new Thread(new Runnable() {
            @Override
            public void run() {
                if (requestAndWaitForResponse()) {
                    if (audioActive) {
                        bbDevice.aaa029();
                    } else {
                        getPacketHandler().reset();
                        // Command byte 42 with a one-byte payload. A false result from
                        // beginTransaction is reported as DEVICE_BUSY.
                        if (!EmvSwipeController.this.beginTransaction(new CommandData((byte) 42, new byte[]{CommandBuilder.settlementDateEdit}))) {
                            notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                        }
                    }
                }
            }
        })).start();
    }

    public void notifyUsbConnected() {
        Logger.log("[EmvSwipe] [onUsbConnected]");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                eventListener.onUsbConnected();
            }
        });
    }

    public void sendByteCommand(byte command) {
        transport.send(new DeviceError(command, (byte) -14));
    }

    public void storeTagResponse(String response) {
        errorMessages.put(codeTable[tagIndex], response);

        ++tagIndex;
        if (tagIndex < nameTable.length) {
            sendTagData();

        }

        // This is not an else branch, so it runs in the same call once the increment at 373
        // reaches the end of nameTable.
        if (tagIndex >= nameTable.length) {
            errorMessages.put(codeTable[tagIndex - 1], response);

            // A status word other than "9000" (the ISO 7816 success code) ends the batch and
            // reports what was collected so far. Otherwise the extra tags are requested.
            if (!response.endsWith("9000")) {
                notifyViposBatchExchangeApduResult(errorMessages);
            } else {
                sendExtraTags();
            }
        }
    }

    public void notifyUsbDisconnected() {
        Logger.log("[EmvSwipe] [onUsbDisconnected]");
        // The OTA controller is told about the disconnect only when that flag is set. Any
        // Throwable it raises is swallowed, so the listener is still notified.
        if(com.bbpos.bb03z.l_2.bbb037) {
            try {
                BBDeviceOTAController.getInstance(null, null).internalFunction1(true, "USB disconnected");
            }catch (Throwable ignored){

            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                eventListener.onUsbDisconnected();
            }
        });
    }

    public void notifyCapkDetail(final com.bbpos.bb03z.c_2 capk) {
        Logger.log("[EmvSwipe] [onReturnCAPKDetail] capk : " + capk);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                eventListener.aaa001(capk);
            }
        });
    }

    public void handleResponse(String response) {
        // A non-null tagNames marks a batch exchange, in which the response belongs to the tag
        // just sent, at tagIndex - 1. That index must be at least 1. Otherwise the response is
        // reported as a single exchange result.
        if (tagNames != null) {
            errorMessages.put(codeTable[tagIndex - 1], response);

            if (!response.endsWith("9000")) {
                notifyViposBatchExchangeApduResult(errorMessages);
                return;
            }

            this.sendExtraTags();

        } else {
            notifyExchangeApduResult(response);
        }
    }

    public void startPowerOff() {
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE) {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (!audioActive) {
            this.ensureNotDeleted();

            if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                this.onNoDeviceDetected();
                return;
            }
            if (CommandBuilder.settleNowLayout) {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        (new Thread(new Runnable() {
            @Override
            public void run() {
                if (requestAndWaitForResponse()) {
                    if (audioActive) {
                        bbDevice.powerOffIcc();
                    } else {
                        getPacketHandler().reset();
                        // Command byte 40 with the same one-byte payload as the card read command.
                        if (!EmvSwipeController.this.beginTransaction(new CommandData((byte) 40, new byte[]{CommandBuilder.settlementDateEdit}))) {
                            notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                        }
                    }
                }
            }
        })).start();
    }

    public void processPacket(CommandData packet)
    {
        // Once cancelled is set, every incoming packet is dropped before any flushing.
        if (cancelled)
        {
            return;
        }
        // Packets with command 78 are ignored while the transport's pending count is anything but
        // -1.
        if (packet.getCommand() == 78 && transport.getPendingCount() != -1)
        {
            return;
        }
        // A new command, or an empty packet, drops whatever the transport still holds.
        if (commandHandler.getLastCommand() != packet.getCommand() || packet.getLength() == 0) {
            transport.flush();
        }
        commandHandler.handlePacket(packet);
    }

    public void sendRawHex(String hex) {
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE) {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (!audioActive) {
            this.ensureNotDeleted();

            if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                this.onNoDeviceDetected();
                return;
            }
            if (CommandBuilder.settleNowLayout) {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        // Input must be whole blocks of 16 hex characters, which is 8 bytes each. For example, 32
        // characters give 16 bytes.
        if (hex.length() % 16 != 0) {
            notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
            return;
        }

        if (!EmvDataUtil.isHex(hex)) {
            notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid HEX string");
            return;
        }

        buffer = DeviceMode.fromHex(hex);
        // chunkIndex restarts at 0 on every call, so a new buffer is always processed from its
        // first chunk.
        chunkIndex = 0;
        encryptDataWithSettings(null);
    }

    public void startCheckCard(Hashtable<String, Object> params) {
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE) {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        final com.bbpos.bbdevice001.f_2.f_3 checkCardMode;
        // The mode may be given either as an enum value or as its name. Without it, the check
        // defaults to swipe or insert.
        if (params.containsKey("checkCardMode")) {
            Object modeValue = params.get("checkCardMode");
            if (modeValue instanceof com.bbpos.bb03z.l_2.c_2) {

                checkCardMode = EmvDataUtil.toEntryMode((com.bbpos.bb03z.l_2.c_2) modeValue);
                if (checkCardMode == null) {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                    return;
                }

            } else if (modeValue instanceof String) {
                // Names must match exactly, including case. Note that "SWIPE_INSERT" and similar
                // names map to the SWIPE_OR_ forms.
                String modeName = (String) modeValue;
                if (modeName.equals("SWIPE")) {
                    checkCardMode = com.bbpos.bbdevice001.f_2.f_3.SWIPE;
                } else if (modeName.equals("INSERT")) {
                    checkCardMode = com.bbpos.bbdevice001.f_2.f_3.INSERT;
                } else if (modeName.equals("TAP")) {
                    checkCardMode = com.bbpos.bbdevice001.f_2.f_3.TAP;
                } else if (modeName.equals("SWIPE_INSERT")) {
                    checkCardMode = com.bbpos.bbdevice001.f_2.f_3.SWIPE_OR_INSERT;
                } else if (modeName.equals("SWIPE_TAP")) {
                    checkCardMode = com.bbpos.bbdevice001.f_2.f_3.SWIPE_OR_TAP;
                } else if (modeName.equals("INSERT_TAP")) {
                    checkCardMode = com.bbpos.bbdevice001.f_2.f_3.INSERT_OR_TAP;

                } else if (modeName.equals("SWIPE_INSERT_TAP")) {
                    checkCardMode = com.bbpos.bbdevice001.f_2.f_3.SWIPE_OR_INSERT_OR_TAP;
                } else if (modeName.equals("MANUAL_PAN_ENTRY")) {
                    checkCardMode = com.bbpos.bbdevice001.f_2.f_3.MANUAL_PAN_ENTRY;
                } else if (modeName.equals("QR_CODE")) {
                    checkCardMode = com.bbpos.bbdevice001.f_2.f_3.QR_CODE;
                } else {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                    return;
                }
            } else {
                notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                return;
            }
        } else {
            checkCardMode = com.bbpos.bbdevice001.f_2.f_3.SWIPE_OR_INSERT;
        }

        // The plug and busy checks come after the mode is parsed, so an unknown mode is reported
        // even when no device is attached.
        if (!audioActive) {
            this.ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                this.onNoDeviceDetected();
                return;
            }
            if (CommandBuilder.settleNowLayout) {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        String checkCardTimeout;
        String orderId;
        String randomNumber;
        String encPinKey;
        String encDataKey;
        String encMacKey;
        String voucherAmount;
        // The three key values are cast directly, so a non-String value throws ClassCastException
        // and is reported as INPUT_INVALID.
        try {
            checkCardTimeout = EmvDataUtil.toStringValue(params.get("checkCardTimeout"));
            orderId = EmvDataUtil.toStringValue(params.get("orderID"));
            randomNumber = EmvDataUtil.toStringValue(params.get("randomNumber"));
            encPinKey = (String) params.get("encPinKey");
            encDataKey = (String) params.get("encDataKey");
            encMacKey = (String) params.get("encMacKey");
            voucherAmount = EmvDataUtil.toPlainString(params.get("amount"));
        } catch (Exception e) {
            notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
            return;
        }

        // A randomNumber is only accepted together with a timeout.
        if (randomNumber != null) {
            if (checkCardTimeout == null) {
                notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                return;
            }
        }

        final int timeout;
        try {
            // A missing checkCardTimeout reaches parseInt as null and fails here too, so the
            // timeout is required on every call, not only when randomNumber is given.
            timeout = Integer.parseInt(checkCardTimeout);
        } catch (Exception e) {
            notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "\"checkCardTimeout\" invalid");
            return;
        }

        // The range is limited to what fits in two bytes, sent high byte first at 656. For
        // example, 300 becomes 0x01 0x2C.
        if (timeout >= 0 && timeout <= 65535) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (requestAndWaitForResponse()) {
                        if (audioActive) {
                            Hashtable<String, Object> dataMap = new Hashtable<String, Object>();
                            if (checkCardMode != null) {
                                dataMap.put("checkCardMode", checkCardMode);
                            }
                            if (checkCardTimeout != null) {
                                dataMap.put("checkCardTimeout", checkCardTimeout);
                            }
                            if (orderId != null) {
                                dataMap.put("orderID", orderId);
                            }
                            if (randomNumber != null) {
                                dataMap.put("randomNumber", randomNumber);
                            }
                            if (encPinKey != null) {
                                dataMap.put("encPinKey", encPinKey);
                            }
                            if (encDataKey != null) {
                                dataMap.put("encDataKey", encDataKey);
                            }
                            if (encMacKey != null) {
                                dataMap.put("encMacKey", encMacKey);
                            }
                            if (voucherAmount != null) {
                                dataMap.put("amount", voucherAmount);
                            }
                            if (params.containsKey("qrCodeData")) {
                                dataMap.put("qrCodeData", params.get("qrCodeData"));
                            }
                            bbDevice.checkCard(dataMap);
                        } else {
                            getPacketHandler().reset();
                            // The payload is one byte from CommandBuilder.settlementDateEdit, two
                            // timeout bytes, then orderId and randomNumber. Each of those two is
                            // preceded by a one-byte length, or replaced by a single 0 when
                            // absent. Example: timeout 60 and orderId "A1B2" without randomNumber
                            // give x, 00, 3C, 02, A1, B2, 00.
                            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                            dataStream.write(CommandBuilder.settlementDateEdit);
                            dataStream.write((byte) (timeout >> 8));
                            dataStream.write((byte) timeout);

                            byte[] bytes;
                            if (orderId != null) {
                                // This check runs on the worker thread, so the error arrives after
                                // startCheckCard has returned, and nothing is sent.
                                if (EmvDataUtil.isHex(orderId)) {
                                    bytes = DeviceMode.fromHex(orderId);
                                    dataStream.write(bytes.length);
                                    dataStream.write(bytes, 0, bytes.length);
                                } else {
                                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid HEX string");
                                    return;
                                }
                            } else {
                                dataStream.write(0);
                            }

                            if (randomNumber != null) {
                                bytes = DeviceMode.fromHex(randomNumber);
                                dataStream.write(bytes.length);
                                dataStream.write(bytes, 0, bytes.length);
                            } else {
                                dataStream.write(0);
                            }

                            CommandData command = new CommandData((byte) 122, dataStream.toByteArray());
                            if (!EmvSwipeController.this.beginTransaction(command)) {
                                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                            }
                        }
                    }
                }
            }).start();
        } else {
            notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_OUT_OF_RANGE, "\"checkCardTimeout\" out of range");
        }
    }

    public void startReadAid(String aid) {
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE) {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (!audioActive) {
            this.ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                this.onNoDeviceDetected();
                return;
            }
            if (CommandBuilder.settleNowLayout) {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        (new Thread(new Runnable() {
            @Override
            public void run() {
                if (requestAndWaitForResponse()) {
                    if (audioActive) {
                        bbDevice.readAID(aid);
                    } else {
                        // Without audioActive, the request is refused, but only after
                        // requestAndWaitForResponse has returned true.
                        notifyError(com.bbpos.bb03z.l_2.m_2.CMD_NOT_AVAILABLE, "");
                    }
                }
            }
        })).start();
    }

    public void notifyAutoConfigError(final com.bbpos.bb03z.l_2.a error) {
        Logger.log("[EmvSwipe] [onAutoConfigError] autoConfigError : " + error);
        // While deviceBusy is set, the error is handed to bbDevice once and the flag is cleared.
        // Only otherwise does the listener receive it.
        if(deviceBusy){
            deviceBusy = false;
            bbDevice.bbb012();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.aaa001(error);
                }
            });
        }
    }
}
