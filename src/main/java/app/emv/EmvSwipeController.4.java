package app.emv;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * Holds connection state and the transaction amounts as static fields shared by every instance.
 * startEmv stages the amounts, and its worker thread consumes and clears them.
 */
public class EmvSwipeController {
    public static DeviceListener listener;
    public static CommLink commLink;
    public static com.bbpos.bb03z.l_2.h_2 lastDisplayText;
    public static com.bbpos.bbdevice001.f_2 deviceController;
    public static byte[] buffer;
    public static final Object lock = new Object();
    public static boolean statusFlag = false;
    public static byte[] responseData = null;
    public static boolean useDeviceController = false;
    public static boolean pendingFlag = false;
    public static boolean activeFlag = false;
    public static String amount = "0";
    public static String cashbackAmount = "0";
    public static String currencyCode = "";
    public static com.bbpos.bb03z.l_2.v transactionType = null;
    public static boolean optionFlag = false;
    public com.bbpos.bb03z.l_2.e_2 connectionMode = com.bbpos.bb03z.l_2.e_2.NONE;

    /**
     * Validates the parameters, stages amounts and timeouts, then starts EMV on a worker thread,
     * either through deviceController or by building a raw command. Each invalid input ends the
     * call with a single onError.
     */
    public void startEmv(Hashtable<String, Object> params) {
        if (getConnectionMode() == com.bbpos.bb03z.l_2.e_2.NONE) {
            onError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        String terminalTime = EmvDataUtil.asString(params.get("terminalTime"));
        String checkCardTimeout = EmvDataUtil.toStringValue(params.get("checkCardTimeout"));
        String setAmountTimeout = EmvDataUtil.toStringValue(params.get("setAmountTimeout"));
        String selectApplicationTimeout = EmvDataUtil.toStringValue(params.get("selectApplicationTimeout"));
        String finalConfirmTimeout = EmvDataUtil.toStringValue(params.get("finalConfirmTimeout"));
        String onlineProcessTimeout = EmvDataUtil.toStringValue(params.get("onlineProcessTimeout"));
        String pinEntryTimeout = EmvDataUtil.toStringValue(params.get("pinEntryTimeout"));
        String orderId = EmvDataUtil.toStringValue(params.get("orderID"));
        String randomNumber = EmvDataUtil.toStringValue(params.get("randomNumber"));
        byte[] timeBytes = null;
        try {
            // Amount fields are staged only when all four keys are present. Otherwise the static
            // values from earlier calls stay as they are.
            if (params.containsKey("amount") && params.containsKey("cashbackAmount") && params.containsKey("currencyCode")
                    && params.containsKey("transactionType")) {
                amount = EmvDataUtil.toPlainString(params.get("amount"));
                cashbackAmount = EmvDataUtil.toPlainString(params.get("cashbackAmount"));
                currencyCode = EmvDataUtil.toStringValue(params.get("currencyCode"));
                transactionType = EmvDataUtil.asTransactionType(params.get("transactionType"));
                Object currencyExponent = params.get("currencyExponent");
                // Missing or empty amounts become "0". For purchase-like types this then fails the
                // positive-amount rule below.
                if (amount == null || amount.equals("")) {
                    amount = "0";
                }
                if (cashbackAmount == null || cashbackAmount.equals("")) {
                    cashbackAmount = "0";
                }
                // A decimal comma is turned into a point before the pattern check: "12,50" becomes
                // "12.50". A grouped value like "1,234.50" becomes "1.234.50" and is rejected.
                amount = amount.replaceAll(",", ".");
                cashbackAmount = cashbackAmount.replaceAll(",", ".");
                // The code is left-padded to four characters so it converts to exactly two bytes,
                // for example "840" becomes "0840". A code longer than four characters fails the
                // two-byte check or throws, and both are reported as INPUT_INVALID.
                while (currencyCode.length() < 4) {
                    currencyCode = "0" + currencyCode;
                }
                try {
                    if (DeviceMode.hexToBytes(currencyCode).length != 2) {
                        onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                        return;
                    }
                } catch (Exception e) {
                    onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                    return;
                }
                if (transactionType == null) {
                    onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                    return;
                }
                int exponent;
                // Without the device controller the exponent always comes from categoryByCode, and
                // any currencyExponent given is ignored. With it, an explicit exponent from 0 to
                // 3, as a String or an Integer, takes precedence over the table.
                if (!EmvSwipeController.useDeviceController) {
                    if (!EmvDataUtil.categoryByCode.containsKey(currencyCode)) {
                        onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid currencyCode");
                        return;
                    }
                    exponent = EmvDataUtil.categoryByCode.get(currencyCode).intValue();
                } else if (currencyExponent == null) {
                    if (!EmvDataUtil.categoryByCode.containsKey(currencyCode)) {
                        onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid currencyCode");
                        return;
                    }
                    exponent = EmvDataUtil.categoryByCode.get(currencyCode).intValue();
                } else {
                    try {
                        if (currencyExponent instanceof String) {
                            exponent = Integer.parseInt((String) currencyExponent);
                        } else {
                            if (!(currencyExponent instanceof Integer)) {
                                onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid currencyExponent");
                                return;
                            }
                            exponent = (Integer) currencyExponent;
                        }
                        if (exponent < 0 || exponent > 3) {
                            onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "currencyExponent is out of range");
                            return;
                        }
                    } catch (Exception e) {
                        onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid currencyExponent");
                        return;
                    }
                }
                // At most 12 digits in total, with up to "exponent" of them after the decimal point
                String amountPattern;
                if (exponent > 0) {
                    amountPattern = "\\d{1," + (12 - exponent) + "}(\\.\\d{1," + exponent + "})?";
                } else {
                    amountPattern = "\\d{1,12}";
                }
                if (!Pattern.matches(amountPattern, amount)) {
                    onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID_FORMAT, "");
                    return;
                }
                // The pattern check above guarantees that parseDouble gets only digits and at most
                // one point, so it cannot throw here.
                double amountValue = Double.parseDouble(amount);
                if (!Pattern.matches(amountPattern, cashbackAmount)) {
                    onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID_FORMAT, "");
                    return;
                }
                double cashbackValue = Double.parseDouble(cashbackAmount);
                // Goods, services, transfer, payment and refund need a positive amount and no
                // cashback. Cashback needs both values positive. Any other type skips the amount
                // rules.
                if (transactionType != com.bbpos.bb03z.l_2.v.GOODS && transactionType != com.bbpos.bb03z.l_2.v.SERVICES
                        && transactionType != com.bbpos.bb03z.l_2.v.TRANSFER && transactionType != com.bbpos.bb03z.l_2.v.PAYMENT
                        && transactionType != com.bbpos.bb03z.l_2.v.REFUND) {
                    if (transactionType == com.bbpos.bb03z.l_2.v.CASHBACK && (amountValue <= 0.0 || cashbackValue <= 0.0)) {
                        onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                        return;
                    }
                } else {
                    if (amountValue <= 0.0) {
                        onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                        return;
                    }
                    if (cashbackValue > 0.0) {
                        onError(com.bbpos.bb03z.l_2.m_2.CASHBACK_NOT_SUPPORTED, "");
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any unexpected exception during validation clears the staged amount state, so a
            // half-validated amount is never sent by the worker thread. A null currencyCode, for
            // example, throws at the padding loop and ends here as INPUT_INVALID.
            amount = "";
            cashbackAmount = "";
            currencyCode = "";
            transactionType = null;
            onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
            return;
        }
        com.bbpos.bb03z.l_2.g_2 emvOption;
        if (params.get("emvOption") == null) {
            emvOption = com.bbpos.bb03z.l_2.g_2.START;
        } else if (params.get("emvOption") instanceof com.bbpos.bb03z.l_2.g_2) {
            emvOption = (com.bbpos.bb03z.l_2.g_2) params.get("emvOption");
        } else {
            if (!(params.get("emvOption") instanceof String)) {
                onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                return;
            }
            // null, "" and "START" all mean START. The only other accepted string is
            // "START_WITH_FORCE_ONLINE".
            if (!params.get("emvOption").equals("") && !params.get("emvOption").equals("START")) {
                if (!params.get("emvOption").equals("START_WITH_FORCE_ONLINE")) {
                    onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                    return;
                }
                emvOption = com.bbpos.bb03z.l_2.g_2.START_WITH_FORCE_ONLINE;
            } else {
                emvOption = com.bbpos.bb03z.l_2.g_2.START;
            }
        }
        com.bbpos.bb03z.l_2.c_2 checkCardMode;
        if (params.get("checkCardMode") == null) {
            checkCardMode = com.bbpos.bb03z.l_2.c_2.INSERT;
        } else if (params.get("checkCardMode") instanceof com.bbpos.bb03z.l_2.c_2) {
            checkCardMode = (com.bbpos.bb03z.l_2.c_2) params.get("checkCardMode");
        } else {
            if (!(params.get("checkCardMode") instanceof String)) {
                onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                return;
            }
            if (params.get("checkCardMode").equals("SWIPE")) {
                checkCardMode = com.bbpos.bb03z.l_2.c_2.SWIPE;
            } else if (params.get("checkCardMode").equals("INSERT")) {
                checkCardMode = com.bbpos.bb03z.l_2.c_2.INSERT;
            } else if (params.get("checkCardMode").equals("TAP")) {
                checkCardMode = com.bbpos.bb03z.l_2.c_2.TAP;
            } else if (params.get("checkCardMode").equals("SWIPE_OR_INSERT")) {
                checkCardMode = com.bbpos.bb03z.l_2.c_2.SWIPE_OR_INSERT;
            } else if (params.get("checkCardMode").equals("SWIPE_OR_TAP")) {
                checkCardMode = com.bbpos.bb03z.l_2.c_2.SWIPE_OR_TAP;
            } else if (params.get("checkCardMode").equals("INSERT_OR_TAP")) {
                checkCardMode = com.bbpos.bb03z.l_2.c_2.INSERT_OR_TAP;
            } else if (params.get("checkCardMode").equals("SWIPE_OR_INSERT_OR_TAP")) {
                checkCardMode = com.bbpos.bb03z.l_2.c_2.SWIPE_OR_INSERT_OR_TAP;
            } else if (params.get("checkCardMode").equals("MANUAL_PAN_ENTRY")) {
                checkCardMode = com.bbpos.bb03z.l_2.c_2.MANUAL_PAN_ENTRY;
            } else if (params.get("checkCardMode").equals("QR_CODE")) {
                checkCardMode = com.bbpos.bb03z.l_2.c_2.QR_CODE;
            } else {
                // An empty string leaves the mode null, while a missing key gives INSERT. Only the
                // exact names listed are accepted.
                if (!params.get("checkCardMode").equals("")) {
                    onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                    return;
                }
                checkCardMode = null;
            }
        }
        Object enableDisplayText = params.get("enableDisplayText");
        if (!EmvSwipeController.useDeviceController) {
            prepareCommLink();
            if (!CommLink.isOpen(EmvSwipeController.commLink)) {
                onCommLinkUnavailable();
                return;
            }
            if (((AudioState) null).busy) {
                onError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }
        // A terminal time must be exactly 12 characters when given, which yields six bytes below.
        if (terminalTime != null && terminalTime.length() != 12) {
            onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID_FORMAT, "");
            return;
        }
        int setAmountSeconds;
        int checkCardSeconds;
        int selectApplicationSeconds;
        int finalConfirmSeconds;
        int onlineProcessSeconds;
        // If any one timeout key is present, every timeout gets a value and missing ones take
        // defaults: checkCard 60, setAmount 30, selectApplication 10, finalConfirm 10,
        // onlineProcess 15, pinEntry 60. An empty string also means the default.
        if (checkCardTimeout != null || setAmountTimeout != null || selectApplicationTimeout != null
                || onlineProcessTimeout != null || finalConfirmTimeout != null || pinEntryTimeout != null) {
            if (checkCardTimeout != null && !checkCardTimeout.equalsIgnoreCase("")) {
                try {
                    checkCardSeconds = Integer.parseInt(checkCardTimeout);
                } catch (Exception e) {
                    onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID_FORMAT, "");
                    return;
                }
            } else {
                checkCardSeconds = 60;
            }
            if (setAmountTimeout != null && !setAmountTimeout.equalsIgnoreCase("")) {
                try {
                    setAmountSeconds = Integer.parseInt(setAmountTimeout);
                } catch (Exception e) {
                    onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID_FORMAT, "");
                    return;
                }
            } else {
                setAmountSeconds = 30;
            }
            finalConfirmSeconds = 10;
            if (selectApplicationTimeout != null && !selectApplicationTimeout.equalsIgnoreCase("")) {
                try {
                    selectApplicationSeconds = Integer.parseInt(selectApplicationTimeout);
                } catch (Exception e) {
                    onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID_FORMAT, "");
                    return;
                }
            } else {
                selectApplicationSeconds = 10;
            }
            if (finalConfirmTimeout != null && !finalConfirmTimeout.equalsIgnoreCase("")) {
                try {
                    finalConfirmSeconds = Integer.parseInt(finalConfirmTimeout);
                } catch (Exception e) {
                    onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID_FORMAT, "");
                    return;
                }
            }
            if (onlineProcessTimeout != null && !onlineProcessTimeout.equalsIgnoreCase("")) {
                try {
                    onlineProcessSeconds = Integer.parseInt(onlineProcessTimeout);
                } catch (Exception e) {
                    onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID_FORMAT, "");
                    return;
                }
            } else {
                onlineProcessSeconds = 15;
            }
            int pinEntrySeconds;
            if (pinEntryTimeout != null && !pinEntryTimeout.equalsIgnoreCase("")) {
                try {
                    pinEntrySeconds = Integer.parseInt(pinEntryTimeout);
                } catch (Exception e) {
                    onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID_FORMAT, "");
                    return;
                }
            } else {
                pinEntrySeconds = 60;
            }
            // Each timeout goes on the wire as two unsigned bytes, so 0..65535 is the whole usable
            // range. 65536 would wrap to 0x00 0x00.
            if (checkCardSeconds < 0 || (checkCardSeconds > 65535 || setAmountSeconds < 0 || setAmountSeconds > 65535
                    || selectApplicationSeconds < 0 || selectApplicationSeconds > 65535 || finalConfirmSeconds < 0
                    || finalConfirmSeconds > 65535 || onlineProcessSeconds < 0 || onlineProcessSeconds > 65535
                    || pinEntrySeconds < 0 || pinEntrySeconds > 65535)) {
                onError(com.bbpos.bb03z.l_2.m_2.INPUT_OUT_OF_RANGE, "");
                return;
            }
        } else {
            // -1 marks "no timeouts supplied", and the command builders then leave the timeout
            // block out.
            setAmountSeconds = -1;
            checkCardSeconds = -1;
            selectApplicationSeconds = -1;
            finalConfirmSeconds = -1;
            onlineProcessSeconds = -1;
        }
        if (terminalTime != null) {
            // Each pair of decimal digits becomes one byte
            try {
                timeBytes = new byte[terminalTime.length() / 2];
                int next;
                for (int index = 0; index < terminalTime.length() - 1; index = next) {
                    int byteIndex = index / 2;
                    next = index + 2;
                    timeBytes[byteIndex] = (byte) (Integer.parseInt(terminalTime.substring(index, next)) & 0xff);
                }
            } catch (Exception e) {
                onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID_FORMAT, "");
                return;
            }
        }
        final byte[] terminalTimeBytes = timeBytes;
        final int setAmountValue = setAmountSeconds;
        final int checkCardValue = checkCardSeconds;
        final int selectApplicationValue = selectApplicationSeconds;
        final int finalConfirmValue = finalConfirmSeconds;
        final int onlineProcessValue = onlineProcessSeconds;
        // Validation errors are reported on the caller's thread. Building and sending the command
        // happens on a new thread, which needs the effectively final copies made above.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A failed readiness check ends the thread without raising an error from here.
                if (!EmvSwipeController.this.checkReady()) {
                    return;
                }
                // The device controller path forwards the original strings for time, timeouts and
                // the other keys, and only the keys that were present. It does not use the parsed
                // values.
                if (EmvSwipeController.useDeviceController) {
                    Hashtable<String, Object> hashtable = new Hashtable<>();
                    com.bbpos.bbdevice001.f_2.o_2 startMode = EmvDataUtil.convertStartMode(emvOption);
                    if (startMode != null) {
                        hashtable.put("emvOption", startMode);
                    }
                    com.bbpos.bbdevice001.f_2.f_3 entryMode = EmvDataUtil.toEntryMode(checkCardMode);
                    if (entryMode != null) {
                        hashtable.put("checkCardMode", entryMode);
                    }
                    if (terminalTime != null) {
                        hashtable.put("terminalTime", terminalTime);
                    }
                    if (checkCardTimeout != null) {
                        hashtable.put("checkCardTimeout", checkCardTimeout);
                    }
                    if (setAmountTimeout != null) {
                        hashtable.put("setAmountTimeout", setAmountTimeout);
                    }
                    if (selectApplicationTimeout != null) {
                        hashtable.put("selectApplicationTimeout", selectApplicationTimeout);
                    }
                    if (finalConfirmTimeout != null) {
                        hashtable.put("finalConfirmTimeout", finalConfirmTimeout);
                    }
                    if (onlineProcessTimeout != null) {
                        hashtable.put("onlineProcessTimeout", onlineProcessTimeout);
                    }
                    if (pinEntryTimeout != null) {
                        hashtable.put("pinEntryTimeout", pinEntryTimeout);
                    }
                    if (orderId != null) {
                        hashtable.put("orderID", orderId);
                    }
                    if (randomNumber != null) {
                        hashtable.put("randomNumber", randomNumber);
                    }
                    if (enableDisplayText != null) {
                        hashtable.put("enableDisplayText", enableDisplayText);
                    }
                    if (EmvSwipeController.getTransactionType() != null) {
                        // Staged transaction types without a device-side equivalent are rejected
                        // here, after the thread has started.
                        com.bbpos.bbdevice001.f_2.ak deviceTransactionType = EmvDataUtil.convertTransactionType(EmvSwipeController.getTransactionType());
                        if (deviceTransactionType == null) {
                            EmvSwipeController.this.onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                            return;
                        }
                        hashtable.put("transactionType", deviceTransactionType);
                        hashtable.put("currencyCode", EmvSwipeController.getCurrencyCode());
                        hashtable.put("amount", EmvSwipeController.getAmount());
                        hashtable.put("cashbackAmount", EmvSwipeController.getCashbackAmount());
                        // The staged amount fields are static and shared between calls. They are
                        // reset once copied, so a later start without amounts does not resend
                        // these.
                        EmvSwipeController.setAmount("0");
                        EmvSwipeController.setCashbackAmount("0");
                        EmvSwipeController.setTransactionType(null);
                        EmvSwipeController.setCurrencyCode("");
                    }
                    if (params.containsKey("encOnlineMessageTags")) {
                        hashtable.put("encOnlineMessageTags", params.get("encOnlineMessageTags"));
                    }
                    if (params.containsKey("encBatchDataTags")) {
                        hashtable.put("encBatchDataTags", params.get("encBatchDataTags"));
                    }
                    if (params.containsKey("encReversalDataTags")) {
                        hashtable.put("encReversalDataTags", params.get("encReversalDataTags"));
                    }
                    if (params.containsKey("encPinKey")) {
                        hashtable.put("encPinKey", params.get("encPinKey"));
                    }
                    if (params.containsKey("encDataKey")) {
                        hashtable.put("encDataKey", params.get("encDataKey"));
                    }
                    if (params.containsKey("encMacKey")) {
                        hashtable.put("encMacKey", params.get("encMacKey"));
                    }
                    if (params.containsKey("data")) {
                        hashtable.put("data", params.get("data"));
                    }
                    if (params.containsKey("agnosInitTransactionParameter")) {
                        hashtable.put("agnosInitTransactionParameter", params.get("agnosInitTransactionParameter"));
                    }
                    if (params.containsKey("disableQuickChip")) {
                        hashtable.put("disableQuickChip", params.get("disableQuickChip"));
                    }
                    if (params.containsKey("currencyExponent")) {
                        hashtable.put("currencyExponent", params.get("currencyExponent"));
                    }
                    if (params.containsKey("qrCodeData")) {
                        hashtable.put("qrCodeData", params.get("qrCodeData"));
                    }
                    EmvSwipeController.deviceController.startEmv(hashtable);
                    return;
                }
                EmvSwipeController.getSession().reset();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                stream.write(((AudioState) null).modeByte);
                com.bbpos.bb03z.l_2.g_2 option = emvOption;
                // The option byte is 0 only for START and 1 for every other option.
                if (option == com.bbpos.bb03z.l_2.g_2.START) {
                    stream.write(0);
                } else if (option == com.bbpos.bb03z.l_2.g_2.START_WITH_FORCE_ONLINE) {
                    stream.write(1);
                } else {
                    stream.write(1);
                }
                // The command layout depends on the version held in responseData
                boolean sent;
                // Command layout is picked by comparing responseData against three thresholds.
                // Below "070963" only the mode and option bytes go out with command -122, and the
                // terminal time is handed to setTerminalTime instead. Past that, a supplied time
                // switches to command -121 with a longer payload.
                if (EmvSwipeController.compareArrays(EmvSwipeController.responseData, DeviceMode.hexToBytes("070963")) < 0) {
                    EmvSwipeController.setTerminalTime(terminalTimeBytes);
                    sent = EmvSwipeController.this.sendCommand(new CommandData((byte) -122, stream.toByteArray()));
                } else if (EmvSwipeController.compareArrays(EmvSwipeController.responseData, DeviceMode.hexToBytes("070963")) >= 0
                        && EmvSwipeController.compareArrays(EmvSwipeController.responseData, DeviceMode.hexToBytes("070B61")) < 0) {
                    byte[] timeData = terminalTimeBytes;
                    if (timeData == null) {
                        sent = EmvSwipeController.this.sendCommand(new CommandData((byte) -122, stream.toByteArray()));
                    } else {
                        stream.write(timeData, 0, timeData.length);
                        if (EmvSwipeController.getTransactionType() != null) {
                            stream.write(1);
                            // The amount block follows a flag byte: 1 when amounts were staged, 0
                            // when not. The staged values are cleared once they are packed.
                            byte[] amountData = EmvSwipeController.this.buildAmountData();
                            stream.write(amountData, 0, amountData.length);
                            EmvSwipeController.setAmount("0");
                            EmvSwipeController.setCashbackAmount("0");
                            EmvSwipeController.setTransactionType(null);
                            EmvSwipeController.setCurrencyCode("");
                            EmvSwipeController.setAmountEntered(false);
                        } else {
                            stream.write(0);
                        }
                        sent = EmvSwipeController.this.sendCommand(new CommandData((byte) -121, stream.toByteArray()));
                    }
                } else if (EmvSwipeController.compareArrays(EmvSwipeController.responseData, DeviceMode.hexToBytes("070B61")) >= 0
                        && EmvSwipeController.compareArrays(EmvSwipeController.responseData, DeviceMode.hexToBytes("070B63")) < 0) {
                    byte[] timeData = terminalTimeBytes;
                    if (timeData == null) {
                        EmvSwipeController.setTerminalTime(timeData);
                        sent = EmvSwipeController.this.sendCommand(new CommandData((byte) -122, stream.toByteArray()));
                    } else {
                        stream.write(timeData, 0, timeData.length);
                        if (EmvSwipeController.getTransactionType() != null) {
                            stream.write(1);
                            byte[] amountData = EmvSwipeController.this.buildAmountData();
                            stream.write(amountData, 0, amountData.length);
                            EmvSwipeController.setAmount("0");
                            EmvSwipeController.setCashbackAmount("0");
                            EmvSwipeController.setTransactionType(null);
                            EmvSwipeController.setCurrencyCode("");
                            EmvSwipeController.setAmountEntered(false);
                        } else {
                            stream.write(0);
                        }
                        // The timeouts are all set or all -1. A non-negative setAmount value
                        // therefore means all five are valid, and ten bytes are written:
                        // setAmount, checkCard, selectApplication, finalConfirm, onlineProcess,
                        // each two bytes high first. For example, 300 is written as 0x01 0x2C.
                        int firstTimeout = setAmountValue;
                        if (firstTimeout >= 0) {
                            stream.write(firstTimeout >> 8 & 0xff);
                            stream.write(setAmountValue & 0xff);
                            stream.write(checkCardValue >> 8 & 0xff);
                            stream.write(checkCardValue & 0xff);
                            stream.write(selectApplicationValue >> 8 & 0xff);
                            stream.write(selectApplicationValue & 0xff);
                            stream.write(finalConfirmValue >> 8 & 0xff);
                            stream.write(finalConfirmValue & 0xff);
                            stream.write(onlineProcessValue >> 8 & 0xff);
                            stream.write(onlineProcessValue & 0xff);
                        }
                        sent = EmvSwipeController.this.sendCommand(new CommandData((byte) -121, stream.toByteArray()));
                    }
                } else {
                    if (EmvSwipeController.compareArrays(EmvSwipeController.responseData, DeviceMode.hexToBytes("070B63")) < 0) {
                        EmvSwipeController.this.onError(com.bbpos.bb03z.l_2.m_2.UNKNOWN, "");
                        return;
                    }
                    byte[] timeData = terminalTimeBytes;
                    // In the newest layout with no terminal time, command -122 carries the
                    // timeouts, order ID and random number but no amount block.
                    if (timeData == null) {
                        EmvSwipeController.setTerminalTime(timeData);
                        int firstTimeout = setAmountValue;
                        if (firstTimeout >= 0) {
                            stream.write(firstTimeout >> 8 & 0xff);
                            stream.write(setAmountValue & 0xff);
                            stream.write(checkCardValue >> 8 & 0xff);
                            stream.write(checkCardValue & 0xff);
                            stream.write(selectApplicationValue >> 8 & 0xff);
                            stream.write(selectApplicationValue & 0xff);
                            stream.write(finalConfirmValue >> 8 & 0xff);
                            stream.write(finalConfirmValue & 0xff);
                            stream.write(onlineProcessValue >> 8 & 0xff);
                            stream.write(onlineProcessValue & 0xff);
                        }
                        // The order ID and random number must be hex. Each is written as a
                        // one-byte length followed by its bytes, or a single 0 when absent.
                        String orderIdHex = orderId;
                        if (orderIdHex != null) {
                            if (!EmvDataUtil.isHex(orderIdHex)) {
                                EmvSwipeController.this.onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid HEX string");
                                return;
                            }
                            byte[] orderIdBytes = DeviceMode.hexToBytes(orderId);
                            stream.write(orderIdBytes.length);
                            stream.write(orderIdBytes, 0, orderIdBytes.length);
                        } else {
                            stream.write(0);
                        }
                        String randomNumberHex = randomNumber;
                        if (randomNumberHex != null) {
                            if (!EmvDataUtil.isHex(randomNumberHex)) {
                                EmvSwipeController.this.onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid HEX string");
                                return;
                            }
                            byte[] randomNumberBytes = DeviceMode.hexToBytes(randomNumber);
                            stream.write(randomNumberBytes.length);
                            stream.write(randomNumberBytes, 0, randomNumberBytes.length);
                        } else {
                            stream.write(0);
                        }
                        sent = EmvSwipeController.this.sendCommand(new CommandData((byte) -122, stream.toByteArray()));
                    } else {
                        stream.write(timeData, 0, timeData.length);
                        if (EmvSwipeController.getTransactionType() != null) {
                            stream.write(1);
                            byte[] amountData = EmvSwipeController.this.buildAmountData();
                            stream.write(amountData, 0, amountData.length);
                            EmvSwipeController.setAmount("0");
                            EmvSwipeController.setCashbackAmount("0");
                            EmvSwipeController.setTransactionType(null);
                            EmvSwipeController.setCurrencyCode("");
                            EmvSwipeController.setAmountEntered(false);
                        } else {
                            stream.write(0);
                        }
                        // Only the newest layout has this extra zero byte between the amount block
                        // and the timeouts. Moving or dropping it shifts every later field.
                        stream.write(0);
                        int firstTimeout = setAmountValue;
                        if (firstTimeout >= 0) {
                            stream.write(firstTimeout >> 8 & 0xff);
                            stream.write(setAmountValue & 0xff);
                            stream.write(checkCardValue >> 8 & 0xff);
                            stream.write(checkCardValue & 0xff);
                            stream.write(selectApplicationValue >> 8 & 0xff);
                            stream.write(selectApplicationValue & 0xff);
                            stream.write(finalConfirmValue >> 8 & 0xff);
                            stream.write(finalConfirmValue & 0xff);
                            stream.write(onlineProcessValue >> 8 & 0xff);
                            stream.write(onlineProcessValue & 0xff);
                        }
                        String orderIdHex = orderId;
                        if (orderIdHex != null) {
                            if (!EmvDataUtil.isHex(orderIdHex)) {
                                EmvSwipeController.this.onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid HEX string");
                                return;
                            }
                            byte[] orderIdBytes = DeviceMode.hexToBytes(orderId);
                            stream.write(orderIdBytes.length);
                            stream.write(orderIdBytes, 0, orderIdBytes.length);
                        } else {
                            stream.write(0);
                        }
                        String randomNumberHex = randomNumber;
                        if (randomNumberHex != null) {
                            if (!EmvDataUtil.isHex(randomNumberHex)) {
                                EmvSwipeController.this.onError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid HEX string");
                                return;
                            }
                            byte[] randomNumberBytes = DeviceMode.hexToBytes(randomNumber);
                            stream.write(randomNumberBytes.length);
                            stream.write(randomNumberBytes, 0, randomNumberBytes.length);
                        } else {
                            stream.write(0);
                        }
                        sent = EmvSwipeController.this.sendCommand(new CommandData((byte) -121, stream.toByteArray()));
                    }
                }
                // A command that cannot be sent is reported as DEVICE_BUSY.
                if (!sent) {
                    EmvSwipeController.this.onError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                }
            }
        }).start();
    }
}
