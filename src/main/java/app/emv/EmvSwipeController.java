/*
 * Drives a card reader over the headset audio link, or through the bbDevice controller when
 * audioActive is set, offering EMV, PIN, CAPK, terminal-setting, APDU and encryption commands and
 * passing the reader's replies to one listener. Most commands check the link state, and on the
 * packet path also check that a receiver is still registered, that a headset with a microphone is
 * plugged in and that AudioState is idle. The work then runs on a new thread, which first makes
 * sure the reader's version reply (responseData) is known, asking for it and waiting on lock if
 * needed. It then builds a CommandData packet for the transport or calls bbDevice instead. Replies
 * come back through processPacket, handleDeviceError, setResponse and the notify and on methods,
 * which log and post to mainHandler. Staged amounts, batch tag tables and chunked transfers keep
 * their progress in static fields that every instance shares.
 */
package app.emv;

import app.bridge.TlvNode;
import app.bridge.TlvParser;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import com.bbpos.bb03z.l_2;
import com.bbpos.bb03z.l_2.e_2;
import com.bbpos.bb03z.l_2.h_2;
import com.bbpos.bb03z.l_2.m_2;
import com.bbpos.bb03z.l_2.t;
import com.bbpos.bb03z.l_2.v;
import com.bbpos.bbdevice.ota.BBDeviceOTAController;
import com.bbpos.bbdevice001.f_2;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Nearly all state is static. Constructing another controller resets the fields shared with the
 * first one and repoints DeviceMode.instance and ControllerHolder at the newest instance.
 */
public class EmvSwipeController {
    /**
     * Data of the chunked transfer in progress. loadCapk and encryptDataWithSettings fill it, and
     * sendNextChunk reads it from block chunkIndex onward.
     */
    public static byte[] lastResponse;
    /**
     * The table last passed to setTagTable, stored before it is validated. With audioActive,
     * sendTagData hands it whole to bbDevice.
     */
    public static Hashtable<Integer, String[]> configTable;
    /**
     * Extra tag values taken from the fourth field onward of the entry whose first field is "15".
     * sendExtraTags sends them one by one after the main batch. While it is non-null,
     * handleResponse treats replies as part of the batch.
     */
    public static String[] tagNames;
    /**
     * The table's integer keys in ascending order. errorMessages stores each reply under the key
     * at the same position.
     */
    public static int[] codeTable;
    /**
     * One packed string per key, in codeTable order: the first, second and third fields of the
     * entry joined together. sendTagData decodes the one at tagIndex as hex.
     */
    public static String[] nameTable;
    /**
     * Position in codeTable and nameTable of the batch entry now being sent. storeTagResponse
     * advances it and setTagTable sets it back to 0.
     */
    public static int tagIndex;
    /**
     * How many tagNames entries sendExtraTags has already taken. It is increased before the send,
     * and sending stops once it reaches tagNames.length.
     */
    public static int commandData;
    /**
     * Replies of the batch keyed by codeTable value. The table itself is passed to the listener
     * when the batch ends or a reply lacks the trailing 9000.
     */
    public static Hashtable<Integer, String> errorMessages;
    /**
     * getEmvCardData sets it false and getEmvCardNumber sets it true before each sends command 44.
     * On the packet path it is the only difference between the two requests.
     */
    public static boolean cardDetected;
    public static Context appContext;
    /**
     * Built in the constructor with new Handler(), so it is bound to the Looper of the
     * constructing thread. Every listener callback runs on that thread.
     */
    public static Handler mainHandler;
    /**
     * Packet link to the reader. Packets normally reach it through sendCommand, which clears the
     * cancel flags first.
     */
    public static KeySetA transport;
    public static AudioSession audioController;
    public static DeviceMessageHandler commandHandler;
    public static HeadsetPlugReceiver receiver;
    /**
     * Receives every result and error. All calls to it are posted through mainHandler rather than
     * made directly.
     */
    public static com.bbpos.bb03z.l_2.h_2 eventListener;
    /**
     * Takes over from the packet path whenever audioActive is set. deleteDeviceController and the
     * unplug handler release it and set it to null.
     */
    public static com.bbpos.bbdevice001.f_2 bbDevice;
    /**
     * Raw bytes staged by sendRawHex or sendTransactionData for encryption.
     * encryptDataWithSettings copies the reference into lastResponse.
     */
    public static byte[] buffer;
    /**
     * Monitor on which setResponse, handleDeviceError and cancelTransaction wake threads that are
     * waiting for responseData.
     */
    public static final Object lock = new Object();
    public static byte[] cipherModeBytes = {67, 66, 47, 78, 111, 80, 97};
    /**
     * Set by setDeviceHere and returned by isInitialized. Plug and unplug events reach the
     * listener only while it is true.
     */
    public static boolean busyFlag = false;
    /**
     * The reader's version reply. While it is null, requestAndWaitForResponse asks for it, and
     * startEmv compares it byte by byte to pick a packet layout. The unplug handler clears it.
     */
    public static byte[] responseData = null;
    /**
     * When true, commands are handed to bbDevice, and the headset and AudioState checks are
     * skipped.
     */
    public static boolean audioActive = false;
    /**
     * While set, notifyAutoConfigError clears it and calls bbDevice.bbb012 instead of reporting,
     * and stopAudio2 leaves AudioState running.
     */
    public static boolean deviceBusy = false;
    public static boolean resetPending = false;
    /**
     * Last progress percentage from notifyAutoConfigProgress on the packet path. startAudio2 sets
     * it back to 0.
     */
    public static double audioLevel = 0.0;
    /**
     * Music-stream volume read when the receiver is registered. unregisterHeadsetReceiver writes
     * it back.
     */
    public static int originalVolume = 0;
    /**
     * While true, processPacket and handleDeviceError ignore input. sendCommand clears it before
     * each send.
     */
    public static boolean cancelled = false;
    /**
     * Size of the last list from notifySelectApplication. selectApplication accepts indexes 0 to
     * count - 1, so the initial -1 rejects every index until a list arrives.
     */
    public static int applicationCount = -1;
    /**
     * Set when the reader asks for an amount before one is staged. The next successful setAmounts
     * then sends the amount at once through finishSetAmount.
     */
    public static boolean amountRequested = false;
    /**
     * The staged amount, cashback, currency code and type, filled by setAmounts or startEmv. Each
     * send resets them to "0", "0", "" and null, so a staged amount goes out only once.
     */
    public static String amount = "0";
    public static String cashbackAmount = "0";
    public static String currencyCode = "";
    public static com.bbpos.bb03z.l_2.v transactionType = null;
    /**
     * The next 8-byte block that sendNextChunk will send.
     */
    public static int chunkIndex = 0;
    /**
     * Set by sendHexCommand and cleared by resetState and cancelTransaction.
     */
    public static boolean commandInProgress = false;
    /**
     * Set when handleDeviceError sees code -16. Every other error and every sendCommand clear it.
     */
    public static boolean cancelRequested = false;
    public static final byte[] MARKER_BYTES = {-30, -104, -30, 49};
    /**
     * The only per-instance state. It is NONE until startAudio or startAudioWithResponse sets
     * AUDIO, and NONE again after resetState. Commands refuse to run while it is NONE.
     */
    public com.bbpos.bb03z.l_2.e_2 connectionState = com.bbpos.bb03z.l_2.e_2.NONE;

    /**
     * Must run on a thread that has a Looper, since new Handler() below binds to it and all
     * listener callbacks are later posted there. amount and cashbackAmount start as "" here rather
     * than the "0" of their initializers; setAmounts treats both alike.
     */
    public EmvSwipeController(Context context, com.bbpos.bb03z.l_2.h_2 listener) {
        // The static field keeps the application context, while ControllerHolder.context below
        // receives the context exactly as passed.
        appContext = context.getApplicationContext();
        eventListener = listener;
        // Clears paused before anything else runs.
        applyConfig(false);

        Logger.initialize();
        DeviceMode.instance = this;
        mainHandler = new Handler();
        transport = new KeySetA(this, context);
        audioController = new AudioSession(this);
        commandHandler = new DeviceMessageHandler(this);
        responseData = null;
        audioActive = false;
        deviceBusy = false;
        audioLevel = 0.0;
        cancelled = false;
        busyFlag = false;
        applicationCount = -1;
        amountRequested = false;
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
        ControllerHolder.controller = this;
        ControllerHolder.transport = transport;
        ControllerHolder.audioSession = audioController;
        ControllerHolder.context = context;
        // Registered last because it reads appContext and records the stream volume. From here on
        // ensureNotDeleted passes until unregisterHeadsetReceiver sets the receiver to null.
        registerHeadsetReceiver();
    }

    public static String getCashbackAmount() { return cashbackAmount; }

    /**
     * Returns busyFlag, which only setDeviceHere sets, so it does not reflect whether the
     * constructor ran.
     */
    public static boolean isInitialized() { return busyFlag; }

    /**
     * The shared audioController. The headset receiver uses it to stop and restart audio on
     * certain models.
     */
    public static AudioSession getStateHandler() {
        return audioController;
    }

    public static Hashtable<String, String> parseTags(String tags) {
        return TlvParser.toTable(tags);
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
        // A null first array sorts below everything, so a missing responseData counts as older
        // than every version startEmv checks for.
        if(first == null) {
            return -1;
        }
        // second must have at least first.length bytes. Example: {07,0A,00} against {07,09,63}
        // returns 1 at index 1 because 0x0A > 0x09. Masking with 0xff keeps a byte such as 0x80
        // from reading as negative.
        for(int index = 0; index < first.length; ++index) {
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

    /**
     * Static bridge that lets the headset receiver reach adjustVolume.
     */
    public static void cleanupSession(EmvSwipeController controller) {
        controller.adjustVolume();
    }

    /**
     * Ends in logDebugMessage, which discards the text.
     */
    public static void forwardResponse(EmvSwipeController controller, String text) {
        controller.logDebugMessage(text);
    }

    /**
     * Sets paused through applyConfig. The headset receiver passes false on every plug.
     */
    public static void applyFlag(EmvSwipeController controller, boolean enabled) {
        controller.applyConfig(enabled);
    }

    /**
     * Sets amountRequested. finishSetAmount and startEmv clear it after an amount is sent.
     */
    public static boolean setAutoExecute(boolean value) {
        amountRequested = value;
        return value;
    }

    /**
     * Sets chunkIndex, the block sendNextChunk starts from.
     */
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
    /**
     * Returns buffer, the bytes staged for encryption.
     */
    public static byte[] getCommandData() { return buffer; }
    /**
     * Advances chunkIndex and returns the new value.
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

    public static int incrementCommandCount() { return ++commandData; }

    public static KeySetA getTransport() { return transport; }
    public static com.bbpos.bb03z.l_2.v getTransactionType() { return transactionType; }
    public static String getCurrencyCode() { return currencyCode; }
    public static String getAmount() { return amount; }

    /**
     * Validates and stages an amount for a later set-amount or start-EMV command. It returns true
     * when the amount is staged or accepted by bbDevice. Every failure posts one error and returns
     * false, leaving the staged fields as they were.
     */
    public boolean setAmounts(
            String amount,
            String cashbackAmount,
            String currencyCode,
            com.bbpos.bb03z.l_2.v transactionType) {
        if (this.getState() == com.bbpos.bb03z.l_2.e_2.NONE) {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return false;
        }

        // bbDevice does its own checks, so only the type is converted here. A type with no
        // counterpart there is refused.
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

            // The parameters shadow the static fields of the same names, so the normalizing below
            // changes only locals until the assignments through EmvSwipeController. Empty or null
            // amounts become "0", and commas turn into points, so "12,50" becomes "12.50".
            if (amount == null || amount.equals("")) {
                amount = "0";
            }
            if (cashbackAmount == null || cashbackAmount.equals("")) {
                cashbackAmount = "0";
            }
            amount = amount.replaceAll(",", ".");
            cashbackAmount = cashbackAmount.replaceAll(",", ".");

            // The code is left-padded to four characters; for example "36" becomes "0036".
            while (currencyCode.length() < 4) {
                currencyCode = "0" + currencyCode;
            }

            try {
                byte[] tempCurrencyAmounts;
                // The padded code must decode to exactly two bytes. A non-hex code throws and is
                // caught below, where it is refused the same way.
                tempCurrencyAmounts = EmvDataUtil.fromHex(currencyCode);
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
            // The padded code must be in categoryByCode, whose value is used as the number of
            // decimal places. Codes that are not listed are refused in the final else.
            if (EmvDataUtil.categoryByCode.containsKey(currencyCode)) {
                // At most 12 digits in total, of which the currency's decimal places follow the point.
                int decimals = EmvDataUtil.categoryByCode.get(currencyCode).intValue();
                if (decimals > 0) {
                    // With 2 decimals the pattern is \d{1,10}(\.\d{1,2})?, so "1234.5" passes
                    // while "1.234" and "12." fail.
                    regEx1 = "\\d{1," + (12 - decimals) + "}(\\.\\d{1," + decimals + "})?";
                } else {
                    // No decimal places: whole numbers of up to 12 digits, so "10.00" fails.
                    regEx1 = "\\d{1,12}";
                }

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

                // Purchase-like types need a positive amount and no cashback. CASHBACK needs both
                // to be positive. Other types, such as INQUIRY, pass with zero amounts.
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

                // A zero value is stored as "0", whatever its written form was, for example
                // "0.00".
                EmvSwipeController.amount = amountLen1 == 0.0 ? "0" : amount;
                EmvSwipeController.cashbackAmount = amountLen2 != 0.0 ? cashbackAmount : "0";
                EmvSwipeController.currencyCode = currencyCode;
                EmvSwipeController.transactionType = transactionType;

                // The reader has already asked for the amount (notifyRequestSetAmount set
                // amountRequested), so it is sent now instead of waiting.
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

    /**
     * Sends command 42 with the single commandCode byte, or calls bbDevice.aaa029. The checks run
     * on the caller's thread and the send on a new one, so failures after the checks arrive only
     * as listener errors.
     */
    public void startCardRead() {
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
            if (AudioState.active) {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        (new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks this worker until the reader's version reply is known. On false the error
                // has already been reported, so nothing more is done.
                if (requestAndWaitForResponse()) {
                    if (audioActive) {
                        bbDevice.aaa029();
                    } else {
                        getPacketHandler().reset();
                        if (!EmvSwipeController.this.sendCommand(new CommandData((byte) 42, new byte[]{AudioState.commandCode}))) {
                            notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                        }
                    }
                }
            }
        })).start();
    }

    /**
     * Logged, then posted so the listener runs on mainHandler's thread.
     */
    public void notifyUsbConnected() {
        Logger.log("[EmvSwipe] [onUsbConnected]");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                eventListener.onUsbConnected();
            }
        });
    }

    /**
     * Wraps the byte in a DeviceError with code -14, the code for which handleDeviceError resets
     * the transport, and sends it.
     */
    public void sendByteCommand(byte command) {
        transport.send(new DeviceError(command, (byte) -14));
    }

    /**
     * Records the reply for the batch entry at tagIndex and moves on. With three codes, the
     * replies at positions 0 and 1 each trigger sendTagData for the next entry. The reply at
     * position 2 leaves tagIndex at 3, which ends the batch. A last reply that does not end in
     * 9000 reports errorMessages at once; otherwise the extra tags follow.
     */
    public void storeTagResponse(String response) {
        errorMessages.put(codeTable[tagIndex], response);

        ++tagIndex;
        if (tagIndex < nameTable.length) {
            sendTagData();

        }

        if (tagIndex >= nameTable.length) {
            // tagIndex - 1 is the entry just stored, so this writes the same reply under the same
            // key again.
            errorMessages.put(codeTable[tagIndex - 1], response);

            if (!response.endsWith("9000")) {
                notifyReturnViposBatchExchangeApduResult(errorMessages);
            } else {
                sendExtraTags();
            }
        }
    }

    /**
     * When l_2.bbb037 is set, the OTA controller's internalFunction1 is called first. Any
     * Throwable it raises is swallowed so the listener is still told.
     */
    public void notifyUsbDisconnected() {
        Logger.log("[EmvSwipe] [onUsbDisconnected]");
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

    /**
     * Routes an APDU reply. During the extra-tag phase (tagNames set), the reply is stored under
     * the last batch key, replacing the previous one there, and the next extra tag goes out unless
     * the reply lacks 9000. Outside a batch, the reply is reported as a single exchange result.
     */
    public void handleResponse(String response) {
        if (tagNames != null) {
            errorMessages.put(codeTable[tagIndex - 1], response);

            if (!response.endsWith("9000")) {
                notifyReturnViposBatchExchangeApduResult(errorMessages);
                return;
            }

            this.sendExtraTags();

        } else {
            notifyExchangeApduResult(response);
        }
    }

    /**
     * Sends command 40 with the commandCode byte, or calls bbDevice.powerOffIcc.
     */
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
            if (AudioState.active) {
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
                        if (!EmvSwipeController.this.sendCommand(new CommandData((byte) 40, new byte[]{AudioState.commandCode}))) {
                            notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                        }
                    }
                }
            }
        })).start();
    }

    /**
     * Entry point for packets from the transport. Packets are dropped while cancelled is set, and
     * command 78 is dropped while transport.getPendingCount() is not -1. Everything else goes to
     * commandHandler.
     */
    public void processPacket(CommandData packet)
    {
        if (cancelled)
        {
            return;
        }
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

    /**
     * Encrypts raw hex through the chunked 0x68 transfer. The length must be a multiple of 16 hex
     * characters, that is whole 8-byte blocks: a 32-character string gives 16 bytes in two blocks,
     * while a 20-character string is refused.
     */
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
            if (AudioState.active) {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        if (hex.length() % 16 != 0) {
            notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
            return;
        }

        if (!EmvDataUtil.isHex(hex)) {
            notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid HEX string");
            return;
        }

        buffer = EmvDataUtil.fromHex(hex);
        // Starts from block 0, so an earlier transfer that did not finish is not resumed.
        chunkIndex = 0;
        encryptDataWithSettings(null);
    }

    /**
     * Waits for a card. checkCardMode may be an l_2.c_2 value converted by
     * EmvDataUtil.toEntryMode, or one of the strings below. The strings use short forms such as
     * SWIPE_INSERT, where startEmv expects SWIPE_OR_INSERT. The mode reaches only bbDevice; the
     * packet below carries none.
     */
    public void startCheckCard(Hashtable<String, Object> params) {
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE) {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        final com.bbpos.bbdevice001.f_2.f_3 checkCardMode;
        if (params.containsKey("checkCardMode")) {
            Object modeValue = params.get("checkCardMode");
            if (modeValue instanceof com.bbpos.bb03z.l_2.c_2) {

                checkCardMode = EmvDataUtil.toEntryMode((com.bbpos.bb03z.l_2.c_2) modeValue);
                if (checkCardMode == null) {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                    return;
                }

            } else if (modeValue instanceof String) {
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
            // Default mode when the key is absent.
            checkCardMode = com.bbpos.bbdevice001.f_2.f_3.SWIPE_OR_INSERT;
        }

        if (!audioActive) {
            this.ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                this.onNoDeviceDetected();
                return;
            }
            if (AudioState.active) {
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
        // A value of the wrong type for the String casts throws and is reported as INPUT_INVALID.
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

        // A random number is accepted only together with a timeout.
        if (randomNumber != null) {
            if (checkCardTimeout == null) {
                notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                return;
            }
        }

        final int timeout;
        try {
            // Integer.parseInt(null) throws, so a missing timeout is refused here as well as a
            // non-numeric one.
            timeout = Integer.parseInt(checkCardTimeout);
        } catch (Exception e) {
            notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "\"checkCardTimeout\" invalid");
            return;
        }

        // The timeout travels as two bytes, hence the range 0 to 65535.
        if (timeout >= 0 && timeout <= 65535) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (requestAndWaitForResponse()) {
                        // bbDevice gets only the keys that were given, plus qrCodeData when
                        // present. The packet path below uses none of the keys or the amount.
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
                            // The payload is one byte from AudioState.commandCode, two
                            // timeout bytes, then orderId and randomNumber. Each of those two is
                            // preceded by a one-byte length, or replaced by a single 0 when
                            // absent. Example: timeout 60 and orderId "A1B2" without randomNumber
                            // give x, 00, 3C, 02, A1, B2, 00.
                            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                            dataStream.write(AudioState.commandCode);
                            dataStream.write((byte) (timeout >> 8));
                            dataStream.write((byte) timeout);

                            byte[] bytes;
                            if (orderId != null) {
                                // An orderId that is not hex ends the worker with an error before
                                // anything is sent.
                                if (EmvDataUtil.isHex(orderId)) {
                                    bytes = EmvDataUtil.fromHex(orderId);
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
                                if (!EmvDataUtil.isHex(randomNumber)) {
                                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid HEX string");
                                    return;
                                }
                                bytes = EmvDataUtil.fromHex(randomNumber);
                                dataStream.write(bytes.length);
                                dataStream.write(bytes, 0, bytes.length);
                            } else {
                                dataStream.write(0);
                            }

                            CommandData command = new CommandData((byte) 122, dataStream.toByteArray());
                            if (!EmvSwipeController.this.sendCommand(command)) {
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

    /**
     * Only bbDevice can read an AID. On the packet path the call ends in CMD_NOT_AVAILABLE, after
     * the version wait.
     */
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
            if (AudioState.active) {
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
                        notifyError(com.bbpos.bb03z.l_2.m_2.CMD_NOT_AVAILABLE, "");
                    }
                }
            }
        })).start();
    }

    /**
     * While deviceBusy is set, the error is consumed: the flag is cleared and bbDevice.bbb012 is
     * called instead of telling the listener.
     */
    public void notifyAutoConfigError(final com.bbpos.bb03z.l_2.a error) {
        Logger.log("[EmvSwipe] [onAutoConfigError] autoConfigError : " + error);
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

	/**
	 * Sends the hex on command 0x78 behind two zero bytes. This is the same command and layout as
	 * sendApdu with a length of 0. Only the packet path supports it. commandInProgress is set
	 * before the hex is checked.
	 */
	public void sendHexCommand(String data) {
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}
		if (!audioActive) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
				onNoDeviceDetected();
				return;
			}
			if (AudioState.active) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		final String hexData = data;

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				if (audioActive) {
					notifyError(m_2.CMD_NOT_AVAILABLE, "");
					return;
				}

				commandInProgress = true;

				getPacketHandler().reset();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				baos.write((byte) 0);
				baos.write((byte) 0);

				if (!EmvDataUtil.isHex(hexData)) {
					notifyError(m_2.INPUT_INVALID, "Invalid HEX string");
					return;
				}

				byte[] cmdData = EmvDataUtil.fromHex(hexData);
				baos.write(cmdData, 0, cmdData.length);

				if (!sendCommand(new CommandData((byte) 0x78, baos
						.toByteArray()))) {
					notifyError(m_2.DEVICE_BUSY, "");
				}
			}
		});
		thread.start();

	}

	/**
	 * Reads one terminal setting. On the packet path the tag must be non-empty, even-length hex
	 * naming a single tag, either from the allowed list or in the range DF8400 to DF847F. It goes
	 * out as the commandCode byte plus the tag bytes on command 72. bbDevice receives the tag
	 * unchecked.
	 */
	public void readTag(String tag) {
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}
		if (!audioActive) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
				onNoDeviceDetected();
				return;
			}
			if (AudioState.active) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		final String _tag = tag;

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				if (audioActive) {
					bbDevice.readTerminalSetting(_tag);
					return;
				}

				if(!EmvDataUtil.isHex(_tag)){
					notifyError(m_2.INPUT_INVALID, "Invalid HEX string");
					return;					
				}
				
				if (!(_tag.length() != 0 && _tag.length() % 2 == 0)) {
					notifyError(m_2.INPUT_INVALID_FORMAT, "");
					return;
				}

				if (!EmvDataUtil.isHex(_tag)) {
					notifyError(m_2.INPUT_INVALID, "Invalid HEX string");
					return;
				}

				// splitTlvTags decides how many tags the string holds. None is reported as
				// TLV_INCORRECT through the read-setting callback, not as an error.
				List<String> tagList = EmvDataUtil.splitTlvTags(_tag);
				if (tagList.size() > 1) {
					notifyError(m_2.INPUT_INVALID,
							"Read multiple tags not supported.");
					return;
				}

				if (tagList.size() == 0) {
					notifyReadTerminalSettingStatus(
							t.TLV_INCORRECT,
							"");
					return;
				}

				int tagsInt = 0;
				try {
					// Example: "DF8410" parses to 0xDF8410, which is inside the range. "DF8480" is
					// one past its end and is refused unless listed.
					tagsInt = Integer.parseInt(_tag, 16);
				} catch (Exception e) {
					notifyError(m_2.INPUT_INVALID, "");
				}

				if (!_tag.equalsIgnoreCase("9F01")
						&& !_tag.equalsIgnoreCase("9F1A")
						&& !_tag.equalsIgnoreCase("5F2A")
						&& !_tag.equalsIgnoreCase("5F36")
						&& !_tag.equalsIgnoreCase("9F4E")
						&& !_tag.equalsIgnoreCase("9F16")
						&& !_tag.equalsIgnoreCase("9F1C")
						&& !_tag.equalsIgnoreCase("DF8238")
						&& !_tag.equalsIgnoreCase("DF8272")
						&& !_tag.equalsIgnoreCase("DF8273")
						&& !_tag.equalsIgnoreCase("DF8274")
						&& !_tag.equalsIgnoreCase("DF8275")
						&& !_tag.equalsIgnoreCase("DF8276")
						&& !_tag.equalsIgnoreCase("DF8277")
						&& !_tag.equalsIgnoreCase("9F33")
						&& !_tag.equalsIgnoreCase("9F35")
						&& !_tag.equalsIgnoreCase("DF8367")
						&& !_tag.equalsIgnoreCase("DF8370")
						&& !_tag.equalsIgnoreCase("DF837B")
						&& !_tag.equalsIgnoreCase("DFDF02")
						&& !_tag.equalsIgnoreCase("DFDF05")
						&& !_tag.equalsIgnoreCase("DFDF45")
						&& !_tag.equalsIgnoreCase("DFDF46")
						// readable tag range DF8400 to DF847F
						&& !(tagsInt >= 0xDF8400 && tagsInt <= 0xDF847F)) {

					notifyError(m_2.INPUT_INVALID, "Tag " + _tag
							+ " not allowed to read");
					return;
				}
				byte[] tag = EmvDataUtil.fromHex(_tag);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				baos.write(AudioState.commandCode);
				baos
						.write(
								tag,
								0,
								tag.length);
				getPacketHandler().reset();
				if (!sendCommand(new CommandData(
						(byte) 72, baos.toByteArray()))) {
					notifyError(m_2.DEVICE_BUSY, "");
				}
			}
		});
		thread.start();

	}

	/**
	 * Posted by handleDeviceError for code -11 with LOW and for -10 with CRITICALLY_LOW.
	 */
	public void onBatteryLow(final com.bbpos.bb03z.l_2.b_2 batteryStatus) {
		Logger.debug("[EmvSwipe] [onBatteryLow] batteryStatus : "
				+ batteryStatus);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				eventListener.aaa001(batteryStatus);
			}
		});
	}

	/**
	 * Encrypts the hex under "data" through the chunked transfer. Unlike sendRawHex there is no
	 * length rule, so the last block may be shorter than 8 bytes.
	 */
	public void sendTransactionData(Hashtable<String, Object> results) {
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED,
					"");
			return;
		}
		if (!audioActive) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
				onNoDeviceDetected();
				return;
			}
			if (AudioState.active) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		String data = "";
		if (!results.containsKey("data")) {
			notifyError(m_2.INPUT_INVALID, "");
			return;
		}

		try {
			// A value that is not a String fails the cast and is refused.
			data = (String) results.get("data");
		} catch (Exception e) {
			notifyError(m_2.INPUT_INVALID, "");
			return;
		}

		if (!EmvDataUtil.isHex(data)) {
			notifyError(m_2.INPUT_INVALID, "Invalid HEX string");
			return;
		}

		buffer = EmvDataUtil.fromHex(data);
		chunkIndex = 0;
		encryptDataWithSettings(results);

	}

	/**
	 * Acts only with audioActive; otherwise it returns without doing anything.
	 */
	public void resetSession() {
		if (audioActive) {
			bbDevice.resetSession();
			return;
		}
	}

	/**
	 * handleDeviceError also calls it with SWIPE_OR_INSERT after an error on command 0x7a.
	 */
	public void onWaitingForCard(final com.bbpos.bb03z.l_2.c_2 checkCardMode) {
		Logger.debug("[EmvSwipe] [onWaitingForCard] checkCardMode : "
				+ checkCardMode);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				eventListener.aaa001(checkCardMode);
			}
		});
	}

	/**
	 * Encrypts a PIN, optionally with a PAN. The PIN must have 4 to 12 characters and a given PAN
	 * 13 to 19. Both are right-padded with '0' to 12 and 20 characters and sent hex-decoded on
	 * command 64: commandCode, PAN length, 10 PAN bytes, PIN length, 6 PIN bytes, 19 bytes in all.
	 */
	public void encryptPin(Hashtable<String, Object> results) {
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED,
					"");
			return;
		}

		String pin = (String) results.get("pin");
		String pan = (String) results.get("pan");

		boolean isPinExist = (pin == null) ? false : true;
		boolean isPanExist = (pan == null) ? false : true;

		if (!isPinExist) {
			notifyError(m_2.INPUT_INVALID, "");
			return;
		}

		// A missing PAN becomes "", so its length byte is 0 and its 10 bytes are all padding.
		if (pan == null) {
			pan = "";
		}

		if (!audioActive) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
				onNoDeviceDetected();
				return;
			}
			if (AudioState.active) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		final int lenPan = pan.length();
		final int lenPin = pin.length();
		if (isPanExist && (lenPan < 13 || lenPan > 19)) {
			notifyError(m_2.INPUT_INVALID, "");
			return;
		}
		if (isPinExist && (lenPin < 4 || lenPin > 12)) {
			notifyError(m_2.INPUT_INVALID, "");
			return;
		}

		while (pan.length() < 20) {
			pan += "0";
		}
		// Example: PIN "1234" becomes "123400000000", which decodes to 12 34 00 00 00 00. Its
		// length byte is 4, taken before padding.
		while (pin.length() < 12) {
			pin += "0";
		}

		final String panHex = pan;
		final String pinHex = pin;

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				// bbDevice gets the caller's table unchanged, not the padded values.
				if (audioActive) {
					bbDevice
							.encryptPin(results);
					return;
				}

				// The hex checks run only here, after padding, so a PIN with a non-hex character
				// fails on the worker thread.
				if (!EmvDataUtil.isHex(panHex)) {
					notifyError(m_2.INPUT_INVALID, "Invalid HEX string");
					return;
				}
				if (!EmvDataUtil.isHex(pinHex)) {
					notifyError(m_2.INPUT_INVALID, "Invalid HEX string");
					return;
				}

				byte[] panBytes = EmvDataUtil.fromHex(panHex);
				byte[] pinBytes = EmvDataUtil.fromHex(pinHex);

				getPacketHandler().reset();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				baos.write(AudioState.commandCode);
				baos.write(lenPan);
				baos.write(panBytes, 0, panBytes.length);
				baos.write(lenPin);
				baos.write(pinBytes, 0, pinBytes.length);
				if (!sendCommand(new CommandData(
						(byte) 64, baos.toByteArray()))) {
					notifyError(m_2.DEVICE_BUSY, "");
				}
			}
		});
		thread.start();
	}

	/**
	 * 
	 * This method is used to select the application on card.
	 * 
	 * @param selectedIndex
	 *            the index of the application.
	 */
	public void selectApplication(int selectedIndex) {

		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED,
					"");
			return;
		}

		if (!audioActive) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
				onNoDeviceDetected();
				return;
			}
			if (AudioState.active) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		int MIN_INDEX = 0;

		// applicationCount comes from the last notifySelectApplication. An out-of-range index also
		// cancels the selection on the reader.
		if (selectedIndex < MIN_INDEX || selectedIndex >= applicationCount) {
			notifyError(m_2.INPUT_OUT_OF_RANGE, "");
			cancelSelectApplication();
			return;
		}

		final int index = selectedIndex;

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}
				if (audioActive) {
					bbDevice
							.selectApplication(index);
					return;
				}
				byte[] indexByte = new byte[1];
				// The index is sent plus 1, because 0 on the same command is what
				// cancelSelectApplication sends. Index 2 goes out as 3.
				indexByte[0] = (byte) (index + 1);
				if (!sendCommand(new CommandData(
						(byte) 6, indexByte))) {
					notifyError(m_2.DEVICE_BUSY,
							"");
				}
			}
		});
		thread.start();
	}

	public void onRequestDisplayText(
			final com.bbpos.bb03z.l_2.f_2 displayText) {
		Logger.debug("[EmvSwipe] [onRequestDisplayText] displayText : "
				+ displayText);
		// ENTER_AMOUNT and ENTER_PIN prompts are only logged and never passed to the eventListener.
		if (displayText == com.bbpos.bb03z.l_2.f_2.ENTER_AMOUNT) {
			return;
		}
		if (displayText == com.bbpos.bb03z.l_2.f_2.ENTER_PIN) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				eventListener.aaa001(displayText);
			}
		});
	}

	/**
	 * Looks up where a CAPK is stored, from the "rid" and "index" entries of data. On the packet
	 * path each value is left-padded to whole bytes and wrapped as a TLV: the index under 9F22 and
	 * the RID under DF824B. Both follow the commandCode byte on command 102.
	 */
	public void findCapkLocation(final Hashtable<String, String> data) {
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}
		if (!audioActive) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
				onNoDeviceDetected();
				return;
			}
			if (AudioState.active) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				if (audioActive) {
					bbDevice.findCAPKLocation(data);
					return;
				}
				String CAPK_index_tag = "9F22";
				String CAPK_length_tag = "DF824B";
				String CAPKIndex = data.get("rid");
				String rakIndex = data.get("index");

				if (CAPKIndex == null || rakIndex == null) {
					notifyError(m_2.INPUT_INVALID, "");
					return;
				}

				if (!EmvDataUtil.isValidTagSet(data)) {
					notifyError(m_2.INPUT_INVALID,
							"Invalid input");
					return;
				}

				// Example: index "5" becomes "05", one byte, so its TLV is 9F22, then
				// TlvParser.encodeLength(1), then 05.
				if (rakIndex.length() % 2 != 0) {
					rakIndex = "0" + rakIndex;
				}
				String rakIndexWithLength = CAPK_index_tag
						+ TlvParser.encodeLength((rakIndex.length() / 2))
						+ rakIndex;

				if (CAPKIndex.length() % 2 != 0) {
					CAPKIndex = "0" + CAPKIndex;
				}
				String CAPKIndexWithLength = CAPK_length_tag
						+ TlvParser.encodeLength((CAPKIndex.length() / 2))
						+ CAPKIndex;

				String originalMsg = rakIndexWithLength
						+ CAPKIndexWithLength;

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				baos.write(AudioState.commandCode);
				// The hex string's character count divided by 2 is its byte count, so the whole
				// decoded message is written.
				baos
						.write(
								EmvDataUtil.fromHex(originalMsg),
								0, originalMsg.length() / 2);
				getPacketHandler().reset();
				if (!sendCommand(new CommandData(
						(byte) 102, baos.toByteArray()))) {
					notifyError(m_2.DEVICE_BUSY, "");
				}
			}
		});

		thread.start();
	}

	/**
	 * Answers the reader's final-confirm request on command 36: byte 0 for confirmed, 1 for
	 * declined.
	 */
	public void sendFinalConfirmResult(final boolean isConfirmed) {

		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED,
					"");
			return;
		}

		if (!audioActive) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
				onNoDeviceDetected();
				return;
			}
			if (AudioState.active) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}
				if (audioActive) {
					bbDevice
							.sendFinalConfirmResult(isConfirmed);
					return;
				}
				if (isConfirmed) {
					if (!sendCommand(new CommandData(
							(byte) 36, new byte[] {
								0})))
						notifyError(m_2.DEVICE_BUSY, "");

				} else {
					if (!sendCommand(new CommandData(
							(byte) 36, new byte[] {
								1})))
						notifyError(m_2.DEVICE_BUSY, "");
				}
			}
		});
		thread.start();
	}

	/**
	 * updateTerminalSetting calls it directly for TLV_INCORRECT and TAG_NOT_ALLOWED_TO_ACCESS,
	 * without any packet being sent.
	 */
	public void onReturnUpdateTerminalSettingResult(
			final t terminalSettingStatus) {

		Logger.debug("[EmvSwipe] [onReturnUpdateTerminalSettingResult] terminalSettingStatus : "
				+ terminalSettingStatus);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				eventListener.aaa001(terminalSettingStatus);
			}
		});
	}

	/**
	 * On the packet path this is just the headset plug state, read after ensureNotDeleted.
	 */
	public boolean isReady() {
		if (audioActive) {
			return bbDevice.aaa045();
		} else {
			ensureNotDeleted();
			return HeadsetPlugReceiver.isPluggedIn(receiver);
		}
	}

	/**
	 * Same packet as sendFinalConfirmResult. dataToSend reaches only bbDevice.
	 */
	public void sendFinalConfirmResultWithData(final boolean isConfirmed,
			final String dataToSend) {

		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}
		if (!audioActive) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
				onNoDeviceDetected();
				return;
			}
			if (AudioState.active) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				if (audioActive) {
					bbDevice
							.sendFinalConfirmResult(isConfirmed, dataToSend);
					return;
				}

				if (isConfirmed) {
					if (!sendCommand(new CommandData(
							(byte) 36, new byte[] {
								0}))) {
						notifyError(m_2.DEVICE_BUSY,
								"");
					}
				} else {
					if (!sendCommand(new CommandData(
							(byte) 36, new byte[] {
								1}))) {
						notifyError(m_2.DEVICE_BUSY, "");
					}
				}

			}
		});
		thread.start();
	}

	public void onReturnTransactionResult(
			final com.bbpos.bb03z.l_2.u transResult,
			final Hashtable<String, String> decodeData) {

		Logger.debug("[EmvSwipe] [onReturnTransactionResult] transResult : "
				+ transResult + ", data : " + decodeData);
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				eventListener
						.aaa000(transResult, decodeData);

			}
		});

	}

	/**
	 * Reported by the commands that find no headset with a microphone plugged in, and by
	 * finishSetAmount.
	 */
	public void onNoDeviceDetected() {
		Logger.debug("[EmvSwipe] [onNoDeviceDetected]");
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				eventListener.aaa075();
			}
		});
	}

	/**
	 * This method is used to retrieve information for the specified CAPK.
	 */
	public void getCapkDetail(final String capkLocation) {

		// On the packet path the location must be hex and pass isValidTagSet. It is padded to
		// whole bytes and sent as a DF824A TLV after the commandCode byte on command 100.
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}

		if (!audioActive) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
				onNoDeviceDetected();
				return;
			}
			if (AudioState.active) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}
				if (audioActive) {
					bbDevice.getCAPKDetail(capkLocation);
					return;
				}
				if (!EmvDataUtil.isHex(capkLocation)) {
					notifyError(
							m_2.INPUT_INVALID, "");
					return;
				}

				Hashtable<String, String> v = new Hashtable<String, String>();
				v.put("location", capkLocation);
				if (!EmvDataUtil.isValidTagSet(v)) {
					notifyError(m_2.INPUT_INVALID,
							"Invalid CAPK location");
					return;
				}

				String subcmd_capkLocation = capkLocation;

				if (subcmd_capkLocation.length() % 2 != 0) {
					subcmd_capkLocation = "0" + subcmd_capkLocation;
				}

				String subcmd_capkLocationLen = TlvParser.encodeLength(subcmd_capkLocation
						.length() / 2);

				String creditialStatus = "DF824A"
						+ subcmd_capkLocationLen + subcmd_capkLocation;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				baos.write(AudioState.commandCode);
				baos
						.write(
								EmvDataUtil.fromHex(creditialStatus),
								0, creditialStatus.length() / 2);
				getPacketHandler().reset();
				if (!sendCommand(new CommandData(
						(byte) 100, baos.toByteArray()))) {
					notifyError(m_2.DEVICE_BUSY, "");
				}
			}
		});
		thread.start();
	}

	/**
	 * Passes the host's reply to the reader on command 18, either as the decoded hex or as a null
	 * payload when data is null.
	 */
	public void sendOnlineProcessResult(final String data) {

		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}
		if (!audioActive) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
				onNoDeviceDetected();
				return;
			}
			if (AudioState.active) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				if (audioActive) {
					bbDevice.sendOnlineProcessResult(data);
					return;
				}

				boolean isTransMsgSent = false;

				if (data != null) {
					if (!EmvDataUtil.isHex(data)) {
						notifyError(m_2.INPUT_INVALID, "Invalid HEX string");
						return;
					}

					isTransMsgSent = sendCommand(new CommandData(
							(byte) 18, EmvDataUtil.fromHex(data)));
				} else {
					isTransMsgSent = sendCommand(new CommandData(
							(byte) 18, null));
				}

				if (!isTransMsgSent) {
					notifyError(m_2.DEVICE_BUSY, "");
				}
			}

		});
		thread.start();
	}

	/**
	 * The headset receiver calls this when a plug event arrives while busyFlag is set.
	 */
	public void onDevicePlugged() {
		Logger.debug("[EmvSwipe] [onDevicePlugged]");
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				eventListener.aaa076();
			}
		});
	}

	/**
	 * Sends command 96 with the commandCode byte, or calls bbDevice.getCAPKList.
	 */
	public void getCapkList() {
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED,
					"");
			return;
		}
		if (!audioActive) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
				onNoDeviceDetected();
				return;
			}
			if (AudioState.active) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				if (audioActive) {
					bbDevice.getCAPKList();
					return;
				}

				getPacketHandler().reset();
				if (!sendCommand(new CommandData((byte) 96,
						new byte[] {AudioState.commandCode}))) {
					notifyError(m_2.DEVICE_BUSY, "");
				}
			}
		});
		thread.start();
	}

	public void sendPin(final String pinEntry) {
		// Same guard in every command: a NONE state is rejected outright. Without audioActive, the
		// headset must also be plugged in and AudioState.active must be clear, otherwise
		// DEVICE_BUSY is reported.
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}

		if (audioActive == false) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
				return;
			}

			if (AudioState.active) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		// Only 4 to 12 decimal digits are accepted. Anything else is reported, and the reader's
		// PIN entry is cancelled as well.
		if (!Pattern.matches("\\d{4,12}", pinEntry)) {
			notifyError(m_2.INPUT_INVALID_FORMAT, "");
			cancelPinEntry();
			return;
		}

		Thread threadSendPin = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				if (audioActive) {
					bbDevice.sendPinEntryResult(pinEntry);
					return;
				}

				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				// Each digit becomes its own byte, not BCD: "1234" goes out as 01 02 03 04. Bypass
				// (0xFF) and cancel (0xFE) use the same command 10 with a single byte.
				for (int i = 0; i < pinEntry.length(); i++) {
					outputStream.write(Integer.parseInt(pinEntry.substring(i, i + 1)));
				}

				if (!sendCommand(new CommandData((byte) 10, outputStream.toByteArray()))) {
                    notifyError(m_2.DEVICE_BUSY, "");
					return;
				}
			}
		});
		threadSendPin.start();
	}

    /**
     * Sends an APDU on command 120 (0x78), prefixed by apduLength as two big-endian bytes, which
     * is why 1 to 65535 are accepted. For example, 261 goes out as 01 05. The length is taken from
     * the caller, not worked out from the hex.
     */
    public void sendApdu(final String apdu, final int apduLength) {
        if (getState() == e_2.NONE) {
            notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (audioActive == false) {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
                return;
            }

            if (AudioState.active) {
                notifyError(m_2.DEVICE_BUSY, "");
                return;
            }
        }

        if (apduLength <= 0 || apduLength >= 65536) {
            notifyError(m_2.INPUT_OUT_OF_RANGE, "");
            return;
        }

        Thread threadSendApdu = new Thread(new Runnable() {
            @Override
            public void run() {
                if (!requestAndWaitForResponse()) {
                    return;
                }

                if (audioActive) {
                    Hashtable<String, Object> decodedData = new Hashtable<String, Object>();
                    decodedData.put("apdu", apdu);
                    decodedData.put("apduLength", apduLength);
                    bbDevice.sendApdu(decodedData);
                    return;
                }

                cancelled = false;
                getPacketHandler().reset();

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                // add APDU length, 2 bytes
                outputStream.write((byte) ((apduLength >> 8) & 0xff));
                outputStream.write((byte) (apduLength & 0xff));

                if (!EmvDataUtil.isHex(apdu)) {
                    notifyError(m_2.INPUT_INVALID, "Invalid HEX string");
                    return;
                }

                byte[] apdByte = EmvDataUtil.fromHex(apdu);
                outputStream.write(apdByte, 0, apdByte.length);

                if (!sendCommand(new CommandData((byte) 120, outputStream.toByteArray()))) {
                    notifyError(m_2.DEVICE_BUSY, "");
                    return;
                }
            }
        });
        threadSendApdu.start();
    }

    /**
     * The headset receiver calls this on unplug while busyFlag is set. The OTA hook runs when
     * l_2.bbb037 is set, then the transport's command is cancelled, then the listener is told.
     */
    public void handleDeviceUnplugged() {
        Logger.info("[EmvSwipe] [onDeviceUnplugged]");

        if (l_2.bbb037) {
            try {
                BBDeviceOTAController.getInstance(null, null)
                        .internalFunction1(true, "");
            } catch (Throwable e) {

            }
        }

        transport.cancel();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                eventListener.aaa077();
            }
        });
    }

	/**
	 * Sends command 8 with the commandCode byte, or calls bbDevice.getDeviceInfo.
	 */
	public void getDeviceInfo() {
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}

		if (audioActive == false) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
				return;
			}

			if (AudioState.active) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				if (audioActive) {
					bbDevice.getDeviceInfo();
					return;
				}

				getPacketHandler().reset();
				if (!sendCommand(new CommandData((byte) 8, new byte[] { AudioState
                                .commandCode }))) {
                    notifyError(m_2.DEVICE_BUSY, "");
					return;
				}
			}
		});
		th.start();
	}

	/**
	 * Sets the reader's clock from 12 decimal digits read in pairs, one byte per pair: "59"
	 * becomes 0x3B, not 0x59. Non-digits fail the parse and are refused before any thread starts.
	 * The packet path sends the 6 bytes on command -128 (0x80), while bbDevice gets the string.
	 */
	public void setTerminalTime(final String terminalTime) {
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}

		if (audioActive == false) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
				return;
			}

			if (AudioState.active) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		if (terminalTime.length() != 12) {
			notifyError(m_2.INPUT_INVALID_FORMAT, "");
			return;
		}

		final byte[] terminalTimeBytes;
		try {
			terminalTimeBytes = new byte[terminalTime.length() / 2];
			for (int i = 0; i < terminalTime.length() - 1; i = i + 2) {
				terminalTimeBytes[i / 2] = (byte) (Integer.parseInt(terminalTime.substring(i, i + 2)) & 0xff);
			}
		} catch (Exception e) {
			notifyError(m_2.INPUT_INVALID_FORMAT, "");
			return;
		}

		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				if (audioActive) {
					bbDevice.sendTerminalTime(terminalTime);
					return;
				}

				if (!sendCommand(new CommandData((byte) -128, terminalTimeBytes))) {
                    notifyError(m_2.DEVICE_BUSY, "");
					return;
				}
			}
		});
		th.start();
	}

	public void onAutoConfigCompleted(final boolean isDefaultSettings, final String autoConfigSettings) {
		Logger.info("[EmvSwipe] [onAutoConfigCompleted] isDefaultSettings : " + isDefaultSettings + ", autoConfigSettings : "
						+ autoConfigSettings);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				eventListener.aaa001(isDefaultSettings, autoConfigSettings);
			}
		});
	}

	/**
	 * Valid only in AUDIO. On the packet path it cancels a running AudioState operation, and does
	 * nothing when none is running.
	 */
	public void stopAudio() {
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}

		if (getState() != e_2.AUDIO) {
			notifyError(m_2.INVALID_FUNCTION_IN_CURRENT_MODE, "");
			return;
		}

		if (audioActive) {
			bbDevice.aaa084();
			return;
		}

		ensureNotDeleted();
		if (AudioState.active) {
			transport.cancel();
            AudioState.reset();
		}
	}

	/**
	 * Clears cardDetected before command 44. getEmvCardNumber sends the same packet after setting
	 * it, so the flag is the only difference between the two requests.
	 */
	public void getEmvCardData() {
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}

		if (audioActive == false) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
				return;
			}

			if (AudioState.active) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				setCardDetected(false);

				if (audioActive) {
					bbDevice.getEmvCardData();
					return;
				}

				getPacketHandler().reset();
				if (!sendCommand(new CommandData((byte) 44, new byte[] { AudioState
                                .commandCode }))) {
                    notifyError(m_2.DEVICE_BUSY, "");
					return;
				}
			}
		});
		th.start();
	}

	/**
	 * Map form of setAmounts. With audioActive the table goes to bbDevice after its
	 * transactionType entry is replaced in place by the converted value, so the caller's table
	 * changes. Otherwise each entry is read with a cast whose failure is ignored: an absent key
	 * gives null, and a wrong type leaves the "" or null default.
	 */
	public boolean setAmount(final Hashtable<String, Object> amountParams) {
        if (getState() == e_2.NONE) {
            notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
            return false;
        }

		if (audioActive) {
			if (amountParams.containsKey("transactionType")) {
				v transactionType;
				try {
					// A value of another type makes the cast throw, and it is reported as an
					// invalid transactionType.
					transactionType = (v) amountParams
							.get("transactionType");
				} catch (Exception e) {
					notifyError(m_2.INPUT_INVALID, "Invalid transactionType");
					return false;
				}

				f_2.ak type = EmvDataUtil.convertTransactionType(transactionType);
				if (type == null) {
					notifyError(m_2.INPUT_INVALID, "Invalid transactionType");
					return false;
				}
				amountParams.put("transactionType", type);
			}
			return bbDevice.setAmount(amountParams);
		}

        ensureNotDeleted();

        String amount = "";
		try {
			amount = (String) amountParams.get("amount");
		} catch (Exception e) {
		}

		String cashbackAmount = "";
        try {
            cashbackAmount = (String) amountParams.get("cashbackAmount");
        } catch (Exception e) {
        }

		String currencyCode = "";
        try {
            currencyCode = (String) amountParams.get("currencyCode");
        } catch (Exception e) {
        }

		v transactionType = null;
        try {
            transactionType = (v) amountParams.get("transactionType");
        } catch (Exception e) {
        }

		return setAmounts(amount, cashbackAmount, currencyCode, transactionType);
    }

	/**
	 * Only logged; the listener is not told.
	 */
	public void onReturnPowerOnNfcResult(boolean isSuccess, String atrString, int errorCode) {
		Logger.info("[EmvSwipe] [onReturnPowerOnNfcResult] isSuccess : " + isSuccess + ", response : " + atrString + ", responseLength : " + errorCode);
	}

	/**
	 * Replaces any registered receiver with a new one for ACTION_HEADSET_PLUG. It also records the
	 * music-stream volume so unregisterHeadsetReceiver can restore it. Errors from unregistering
	 * the old receiver are ignored.
	 */
	public final void registerHeadsetReceiver() {
		if (receiver != null) {
			try {
				appContext.unregisterReceiver(receiver);
			} catch (Exception e) {
			}
		}
		AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		Logger.debug("[BBDeviceController] [Audio] originalVolume : " + originalVolume);

		IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		receiver = new HeadsetPlugReceiver(this);
		appContext.registerReceiver(receiver, filter);
	}

	/**
	 * Undoes the registration and restores originalVolume. Setting receiver to null is what makes
	 * ensureNotDeleted throw, so after this every packet-path command fails with
	 * IllegalStateException.
	 */
	public final void unregisterHeadsetReceiver() {
		try {
			appContext.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
		logDebugMessage("[unregisterHeadsetPlugReceiver] setStreamVolume originalVolume : " + originalVolume);
		Logger.debug("[BBDeviceController] [Audio] setStreamVolume originalVolume : " + originalVolume);
		receiver = null;
	}

	/**
	 * The delimiter must be hex. It is padded to whole bytes and wrapped as a DF24 TLV after the
	 * commandCode byte on command 108. Example: "A" becomes "0A", giving DF24, then
	 * encodeLength(1), then 0A.
	 */
	public void getEmvReport(final String delimiter) {
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}

		if (audioActive == false) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
				return;
			}

			if (AudioState.active) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				if (audioActive) {
					bbDevice.getEmvReport(delimiter);
					return;
				}

				if (!EmvDataUtil.isHex(delimiter)) {
					notifyError(m_2.INPUT_INVALID, "");
					return;
				}

				String tag = delimiter;
				if (tag.length() % 2 != 0) {
					tag = "0" + tag;
				}

				tag = "DF24" + TlvParser.encodeLength(tag.length() / 2) + tag;

				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                outputStream.write(AudioState.commandCode);
				outputStream.write(EmvDataUtil.fromHex(tag), 0, tag.length() / 2);

				getPacketHandler().reset();
				if (!sendCommand(new CommandData((byte) 108, outputStream.toByteArray()))) {
					notifyError(m_2.DEVICE_BUSY, "");
					return;
				}
			}
		});
		th.start();
	}

    /**
     * Delivered only when eventListener is also an r.a; other listeners never see it.
     */
    public void onReturnInjectMasterKeyResult(final boolean isSuccess, final Hashtable<String, String> data) {
        Logger.info("[EmvSwipe] [onReturnInjectMasterKeyResult] isSuccess : " + isSuccess + ", data : " + data);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                h_2 els = eventListener;
                if (els instanceof com.bbpos.bb03z.r.a) {
                    ((com.bbpos.bb03z.r.a) els).aaa001(isSuccess, data);
                }
            }
        });
    }

    /**
     * Same command 44 as getEmvCardData, with cardDetected set to true first.
     */
    public void getEmvCardNumber() {
        if (getState() == e_2.NONE) {
            notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (audioActive == false) {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
                return;
            }

            if (AudioState.active) {
                notifyError(m_2.DEVICE_BUSY, "");
                return;
            }
        }

        Thread th = new Thread(new Runnable() {
            public void run() {
                if (!EmvSwipeController.this.requestAndWaitForResponse()) {
                    return;
                }

                setCardDetected(true);

                if (audioActive) {
                    bbDevice.getEmvCardNumber();
                    return;
                }

                getPacketHandler().reset();
                if (!sendCommand(new CommandData((byte) 44,
                        new byte[]{AudioState.commandCode}))) {
                    notifyError(m_2.DEVICE_BUSY, "");
                    return;
                }
            }
        });
        th.start();
    }

    /**
     * Opens the link, and only from NONE. The state becomes AUDIO before anything starts, so a
     * second call reports INVALID_FUNCTION_IN_CURRENT_MODE. If audioController.start throws, the
     * transport is stopped and resetState returns to NONE before FAIL_TO_START_AUDIO is reported.
     */
    public void startAudio() {
        if (getState() == e_2.NONE) {
            setState(e_2.AUDIO);

            if (audioActive) {
                bbDevice.startAudio();
                return;
            }

            ensureNotDeleted();

            transport.start();
            try {
                audioController.start();
            } catch (Exception e) {
                transport.stop();
                resetState();
                notifyError(m_2.FAIL_TO_START_AUDIO, "");
            }
        } else {
            notifyError(m_2.INVALID_FUNCTION_IN_CURRENT_MODE, "");
        }
    }

    /**
     * Validates the parameters, stages amounts and timeouts, then starts EMV on a worker thread,
     * either through bbDevice or by building a raw command. Each invalid input ends the
     * call with a single notifyError.
     */
    public void startEmv(Hashtable<String, Object> params) {
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE) {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        // terminalTime is read with asString and the rest with toStringValue. Any of them may be
        // null; they are checked further down.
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
        boolean staging = false;
        // staging tracks whether the static amount fields hold unchecked input. It turns true
        // before they are overwritten and false only after every check passes. So after each early
        // return inside the try, or an exception, the finally block blanks them.
        try {
            // Amounts are staged only when all four keys are present. Otherwise whatever
            // setAmounts staged earlier stays, and is sent if a transaction type is set.
            if (params.containsKey("amount") && params.containsKey("cashbackAmount") && params.containsKey("currencyCode")
                    && params.containsKey("transactionType")) {
                staging = true;
                amount = EmvDataUtil.toPlainString(params.get("amount"));
                cashbackAmount = EmvDataUtil.toPlainString(params.get("cashbackAmount"));
                currencyCode = EmvDataUtil.toStringValue(params.get("currencyCode"));
                transactionType = EmvDataUtil.asTransactionType(params.get("transactionType"));
                Object currencyExponent = params.get("currencyExponent");
                if (amount == null || amount.equals("")) {
                    amount = "0";
                }
                if (cashbackAmount == null || cashbackAmount.equals("")) {
                    cashbackAmount = "0";
                }
                amount = amount.replaceAll(",", ".");
                cashbackAmount = cashbackAmount.replaceAll(",", ".");
                while (currencyCode.length() < 4) {
                    currencyCode = "0" + currencyCode;
                }
                try {
                    if (EmvDataUtil.fromHex(currencyCode).length != 2) {
                        notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                        return;
                    }
                } catch (Exception e) {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                    return;
                }
                if (transactionType == null) {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                    return;
                }
                int exponent;
                // The packet path always takes the exponent from categoryByCode. With audioActive,
                // a currencyExponent from 0 to 3, given as a String or an Integer, is used
                // instead.
                if (!EmvSwipeController.audioActive) {
                    if (!EmvDataUtil.categoryByCode.containsKey(currencyCode)) {
                        notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid currencyCode");
                        return;
                    }
                    exponent = EmvDataUtil.categoryByCode.get(currencyCode).intValue();
                } else if (currencyExponent == null) {
                    if (!EmvDataUtil.categoryByCode.containsKey(currencyCode)) {
                        notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid currencyCode");
                        return;
                    }
                    exponent = EmvDataUtil.categoryByCode.get(currencyCode).intValue();
                } else {
                    try {
                        if (currencyExponent instanceof String) {
                            exponent = Integer.parseInt((String) currencyExponent);
                        } else {
                            if (!(currencyExponent instanceof Integer)) {
                                notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid currencyExponent");
                                return;
                            }
                            exponent = (Integer) currencyExponent;
                        }
                        if (exponent < 0 || exponent > 3) {
                            notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "currencyExponent is out of range");
                            return;
                        }
                    } catch (Exception e) {
                        notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid currencyExponent");
                        return;
                    }
                }
                // At most 12 digits in total, with up to "exponent" of them after the decimal point
                String amountPattern;
                if (exponent > 0) {
                    // Exponent 3 gives \d{1,9}(\.\d{1,3})?, so "1.5" passes and "1.2345" fails.
                    amountPattern = "\\d{1," + (12 - exponent) + "}(\\.\\d{1," + exponent + "})?";
                } else {
                    amountPattern = "\\d{1,12}";
                }
                if (!Pattern.matches(amountPattern, amount)) {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID_FORMAT, "");
                    return;
                }
                double amountValue = Double.parseDouble(amount);
                if (!Pattern.matches(amountPattern, cashbackAmount)) {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID_FORMAT, "");
                    return;
                }
                double cashbackValue = Double.parseDouble(cashbackAmount);
                // Same type rules as setAmounts. Purchase-like types need a positive amount and no
                // cashback. CASHBACK needs both to be positive.
                if (transactionType != com.bbpos.bb03z.l_2.v.GOODS && transactionType != com.bbpos.bb03z.l_2.v.SERVICES
                        && transactionType != com.bbpos.bb03z.l_2.v.TRANSFER && transactionType != com.bbpos.bb03z.l_2.v.PAYMENT
                        && transactionType != com.bbpos.bb03z.l_2.v.REFUND) {
                    if (transactionType == com.bbpos.bb03z.l_2.v.CASHBACK && (amountValue <= 0.0 || cashbackValue <= 0.0)) {
                        notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                        return;
                    }
                } else {
                    if (amountValue <= 0.0) {
                        notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                        return;
                    }
                    if (cashbackValue > 0.0) {
                        notifyError(com.bbpos.bb03z.l_2.m_2.CASHBACK_NOT_SUPPORTED, "");
                        return;
                    }
                }
                // All checks passed, so the staged values are kept for the worker thread.
                staging = false;
            }
        } catch (Exception e) {
            amount = "";
            cashbackAmount = "";
            currencyCode = "";
            transactionType = null;
            notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
            return;
        } finally {
            if (staging) {
                amount = "";
                cashbackAmount = "";
                currencyCode = "";
                transactionType = null;
            }
        }
        com.bbpos.bb03z.l_2.g_2 emvOption;
        // emvOption defaults to START. As a string only "", "START" and "START_WITH_FORCE_ONLINE"
        // are accepted.
        if (params.get("emvOption") == null) {
            emvOption = com.bbpos.bb03z.l_2.g_2.START;
        } else if (params.get("emvOption") instanceof com.bbpos.bb03z.l_2.g_2) {
            emvOption = (com.bbpos.bb03z.l_2.g_2) params.get("emvOption");
        } else {
            if (!(params.get("emvOption") instanceof String)) {
                notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                return;
            }
            if (!params.get("emvOption").equals("") && !params.get("emvOption").equals("START")) {
                if (!params.get("emvOption").equals("START_WITH_FORCE_ONLINE")) {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                    return;
                }
                emvOption = com.bbpos.bb03z.l_2.g_2.START_WITH_FORCE_ONLINE;
            } else {
                emvOption = com.bbpos.bb03z.l_2.g_2.START;
            }
        }
        com.bbpos.bb03z.l_2.c_2 checkCardMode;
        // checkCardMode defaults to INSERT when absent, and an empty string gives null. Only
        // bbDevice's table uses it; the packet path does not.
        if (params.get("checkCardMode") == null) {
            checkCardMode = com.bbpos.bb03z.l_2.c_2.INSERT;
        } else if (params.get("checkCardMode") instanceof com.bbpos.bb03z.l_2.c_2) {
            checkCardMode = (com.bbpos.bb03z.l_2.c_2) params.get("checkCardMode");
        } else {
            if (!(params.get("checkCardMode") instanceof String)) {
                notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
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
                if (!params.get("checkCardMode").equals("")) {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                    return;
                }
                checkCardMode = null;
            }
        }
        // Read now, but passed on only to bbDevice.
        Object enableDisplayText = params.get("enableDisplayText");
        if (!EmvSwipeController.audioActive) {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(EmvSwipeController.receiver)) {
                onNoDeviceDetected();
                return;
            }
            if (AudioState.active) {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }
        // terminalTime, when given, must be exactly 12 characters; its digits are parsed further
        // down.
        if (terminalTime != null && terminalTime.length() != 12) {
            notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID_FORMAT, "");
            return;
        }
        int setAmountSeconds;
        int checkCardSeconds;
        int selectApplicationSeconds;
        int finalConfirmSeconds;
        int onlineProcessSeconds;
        // Timeouts are used only if at least one is given. The missing ones then take their
        // defaults: check card 60, set amount 30, select application 10, final confirm 10, online
        // process 15, PIN entry 60. All must fit in two bytes. With none given, setAmountSeconds
        // stays -1, which later keeps the timeout block out of the packet.
        if (checkCardTimeout != null || setAmountTimeout != null || selectApplicationTimeout != null
                || onlineProcessTimeout != null || finalConfirmTimeout != null || pinEntryTimeout != null) {
            if (checkCardTimeout != null && !checkCardTimeout.equalsIgnoreCase("")) {
                try {
                    checkCardSeconds = Integer.parseInt(checkCardTimeout);
                } catch (Exception e) {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID_FORMAT, "");
                    return;
                }
            } else {
                checkCardSeconds = 60;
            }
            if (setAmountTimeout != null && !setAmountTimeout.equalsIgnoreCase("")) {
                try {
                    setAmountSeconds = Integer.parseInt(setAmountTimeout);
                } catch (Exception e) {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID_FORMAT, "");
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
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID_FORMAT, "");
                    return;
                }
            } else {
                selectApplicationSeconds = 10;
            }
            if (finalConfirmTimeout != null && !finalConfirmTimeout.equalsIgnoreCase("")) {
                try {
                    finalConfirmSeconds = Integer.parseInt(finalConfirmTimeout);
                } catch (Exception e) {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID_FORMAT, "");
                    return;
                }
            }
            if (onlineProcessTimeout != null && !onlineProcessTimeout.equalsIgnoreCase("")) {
                try {
                    onlineProcessSeconds = Integer.parseInt(onlineProcessTimeout);
                } catch (Exception e) {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID_FORMAT, "");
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
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID_FORMAT, "");
                    return;
                }
            } else {
                pinEntrySeconds = 60;
            }
            if (checkCardSeconds < 0 || (checkCardSeconds > 65535 || setAmountSeconds < 0 || setAmountSeconds > 65535
                    || selectApplicationSeconds < 0 || selectApplicationSeconds > 65535 || finalConfirmSeconds < 0
                    || finalConfirmSeconds > 65535 || onlineProcessSeconds < 0 || onlineProcessSeconds > 65535
                    || pinEntrySeconds < 0 || pinEntrySeconds > 65535)) {
                notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_OUT_OF_RANGE, "");
                return;
            }
        } else {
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
                notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID_FORMAT, "");
                return;
            }
        }
        final byte[] terminalTimeBytes = timeBytes;
        final int setAmountValue = setAmountSeconds;
        final int checkCardValue = checkCardSeconds;
        final int selectApplicationValue = selectApplicationSeconds;
        final int finalConfirmValue = finalConfirmSeconds;
        final int onlineProcessValue = onlineProcessSeconds;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!EmvSwipeController.this.requestAndWaitForResponse()) {
                    return;
                }
                // With audioActive, bbDevice gets the raw strings rather than the parsed values.
                // The staged amounts are moved into its table and then reset, so they are used
                // once.
                if (EmvSwipeController.audioActive) {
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
                        com.bbpos.bbdevice001.f_2.ak deviceTransactionType = EmvDataUtil.convertTransactionType(EmvSwipeController.getTransactionType());
                        if (deviceTransactionType == null) {
                            EmvSwipeController.this.notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                            return;
                        }
                        hashtable.put("transactionType", deviceTransactionType);
                        hashtable.put("currencyCode", EmvSwipeController.getCurrencyCode());
                        hashtable.put("amount", EmvSwipeController.getAmount());
                        hashtable.put("cashbackAmount", EmvSwipeController.getCashbackAmount());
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
                    EmvSwipeController.bbDevice.startEmv(hashtable);
                    return;
                }
                EmvSwipeController.getPacketHandler().reset();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                stream.write(AudioState.commandCode);
                com.bbpos.bb03z.l_2.g_2 option = emvOption;
                // Option byte: 0 for START, 1 otherwise.
                if (option == com.bbpos.bb03z.l_2.g_2.START) {
                    stream.write(0);
                } else if (option == com.bbpos.bb03z.l_2.g_2.START_WITH_FORCE_ONLINE) {
                    stream.write(1);
                } else {
                    stream.write(1);
                }
                // The command layout depends on the version held in responseData
                boolean sent;
                // Layouts by responseData: below 07 09 63, command -122 carries only commandCode
                // and option. From 07 09 63, a given time switches to command -121 with the 6 time
                // bytes, an amount flag and, when staged, the 15 amount bytes. From 07 0B 61 the
                // five timeouts follow. From 07 0B 63, orderId and randomNumber are added as well.
                // A null responseData compares as lower and takes the first layout.
                if (EmvSwipeController.compareBytes(EmvSwipeController.responseData, EmvDataUtil.fromHex("070963")) < 0) {
                    EmvSwipeController.setTerminalTime(terminalTimeBytes);
                    sent = EmvSwipeController.this.sendCommand(new CommandData((byte) -122, stream.toByteArray()));
                } else if (EmvSwipeController.compareBytes(EmvSwipeController.responseData, EmvDataUtil.fromHex("070963")) >= 0
                        && EmvSwipeController.compareBytes(EmvSwipeController.responseData, EmvDataUtil.fromHex("070B61")) < 0) {
                    byte[] timeData = terminalTimeBytes;
                    if (timeData == null) {
                        sent = EmvSwipeController.this.sendCommand(new CommandData((byte) -122, stream.toByteArray()));
                    } else {
                        stream.write(timeData, 0, timeData.length);
                        if (EmvSwipeController.getTransactionType() != null) {
                            // Flag 1, then the 15-byte block from buildAmountData (6-byte amount,
                            // 6-byte cashback, 2-byte currency, 1-byte type). The staged values
                            // are cleared so the next start does not send them again.
                            stream.write(1);
                            byte[] amountData = EmvSwipeController.this.buildAmountData();
                            stream.write(amountData, 0, amountData.length);
                            EmvSwipeController.setAmount("0");
                            EmvSwipeController.setCashbackAmount("0");
                            EmvSwipeController.setTransactionType(null);
                            EmvSwipeController.setCurrencyCode("");
                            EmvSwipeController.setAutoExecute(false);
                        } else {
                            // Flag 0: no amount follows.
                            stream.write(0);
                        }
                        sent = EmvSwipeController.this.sendCommand(new CommandData((byte) -121, stream.toByteArray()));
                    }
                } else if (EmvSwipeController.compareBytes(EmvSwipeController.responseData, EmvDataUtil.fromHex("070B61")) >= 0
                        && EmvSwipeController.compareBytes(EmvSwipeController.responseData, EmvDataUtil.fromHex("070B63")) < 0) {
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
                            EmvSwipeController.setAutoExecute(false);
                        } else {
                            stream.write(0);
                        }
                        int firstTimeout = setAmountValue;
                        // Each timeout is two bytes, high byte first. For example, the defaults
                        // 30, 60, 10, 10, 15 give 00 1E 00 3C 00 0A 00 0A 00 0F.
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
                    if (EmvSwipeController.compareBytes(EmvSwipeController.responseData, EmvDataUtil.fromHex("070B63")) < 0) {
                        EmvSwipeController.this.notifyError(com.bbpos.bb03z.l_2.m_2.UNKNOWN, "");
                        return;
                    }
                    byte[] timeData = terminalTimeBytes;
                    // Without a time, this newest layout goes on command -122: the timeouts if
                    // any, then orderId and randomNumber, each either as a length byte followed by
                    // its bytes or as a single 0.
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
                        String orderIdHex = orderId;
                        if (orderIdHex != null) {
                            if (!EmvDataUtil.isHex(orderIdHex)) {
                                EmvSwipeController.this.notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid HEX string");
                                return;
                            }
                            byte[] orderIdBytes = EmvDataUtil.fromHex(orderId);
                            stream.write(orderIdBytes.length);
                            stream.write(orderIdBytes, 0, orderIdBytes.length);
                        } else {
                            stream.write(0);
                        }
                        String randomNumberHex = randomNumber;
                        if (randomNumberHex != null) {
                            if (!EmvDataUtil.isHex(randomNumberHex)) {
                                EmvSwipeController.this.notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid HEX string");
                                return;
                            }
                            byte[] randomNumberBytes = EmvDataUtil.fromHex(randomNumber);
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
                            EmvSwipeController.setAutoExecute(false);
                        } else {
                            stream.write(0);
                        }
                        // With a time, the newest layout puts one more 0 byte after the amount
                        // part and before the timeouts.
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
                                EmvSwipeController.this.notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid HEX string");
                                return;
                            }
                            byte[] orderIdBytes = EmvDataUtil.fromHex(orderId);
                            stream.write(orderIdBytes.length);
                            stream.write(orderIdBytes, 0, orderIdBytes.length);
                        } else {
                            stream.write(0);
                        }
                        String randomNumberHex = randomNumber;
                        if (randomNumberHex != null) {
                            if (!EmvDataUtil.isHex(randomNumberHex)) {
                                EmvSwipeController.this.notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid HEX string");
                                return;
                            }
                            byte[] randomNumberBytes = EmvDataUtil.fromHex(randomNumber);
                            stream.write(randomNumberBytes.length);
                            stream.write(randomNumberBytes, 0, randomNumberBytes.length);
                        } else {
                            stream.write(0);
                        }
                        sent = EmvSwipeController.this.sendCommand(new CommandData((byte) -121, stream.toByteArray()));
                    }
                }
                if (!sent) {
                    EmvSwipeController.this.notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                }
            }
        }).start();
    }

    /**
     * Read by stopAudio2; applyConfig sets it.
     */
    public static boolean paused  = false;

    /**
     * Guards the packet path after unregisterHeadsetReceiver. With no receiver, the state is first
     * reset to NONE and then IllegalStateException is thrown to the caller, which for the command
     * methods is the app's own thread.
     */
    public final void ensureNotDeleted() {
        if (receiver == null) {
            resetState();
            throw new IllegalStateException("EmvSwipeController has been deleted already");
        }
    }

    // GENERAL
    public void requestEmvReportList() {
        if (getState() == e_2.NONE) {
            notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!audioActive) {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
                return;
            }
            if (AudioState.active) {
                notifyError(m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!requestAndWaitForResponse()) {
                    return;
                }

                if (audioActive) {
                    bbDevice.getEmvReportList();
                    return;
                }

                // Sends command 106 with the commandCode byte, or calls bbDevice.getEmvReportList.
                getPacketHandler().reset();
                // Every packet command built in this file starts with the AudioState.commandCode byte.
                if (!sendCommand(new CommandData((byte) 106, new byte[] {AudioState.commandCode}))) {
                    notifyError(m_2.DEVICE_BUSY, "");
                }
            }
        }).start();
    }

    public void onReturnEmvLoadLog(final String[] logs) {
        Logger.info("[EmvSwipe] [onReturnEmvLoadLog] loadLogs : " + logs);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                eventListener.aaa001(logs);
            }
        });
    }

    // NFC
    public void startNfcDetection(final Hashtable<String, Object> params) {
        // NFC detection exists only through bbDevice. A vasTerminalMode entry is converted and
        // written back into the caller's own table, whereas nfcDataExchange works on a clone.
        if (getState() == e_2.NONE) {
            notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!audioActive) {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
                return;
            }
            if (AudioState.active) {
                notifyError(m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!requestAndWaitForResponse()) {
                    return;
                }

                if (audioActive) {
                    if (params.containsKey("vasTerminalMode")) {
                        com.bbpos.bb03z.l_2.x parameterValue = null;
                        try {
                            // A value of another type fails the cast and is refused.
                            parameterValue = (com.bbpos.bb03z.l_2.x) params.get("vasTerminalMode");
                        } catch (Exception e) {
                            notifyError(m_2.INPUT_INVALID, "");
                            return;
                        }
                        com.bbpos.bbdevice001.f_2.am parsedValue = EmvDataUtil.convertAppType(parameterValue);
                        if (parsedValue == null) {
                            notifyError(m_2.INPUT_INVALID, "");
                            return;
                        }

                        params.put("vasTerminalMode", parsedValue);
                    }
                    bbDevice.startNfcDetection(params);
                    return;
                }

                notifyError(m_2.CMD_NOT_AVAILABLE, "");
            }
        }).start();
    }

    /**
     * Only bbDevice supports it. The packet path reports CMD_NOT_AVAILABLE after the version wait.
     */
    public void stopNfcDetection(final Hashtable<String, Object> params) {
        if (getState() == e_2.NONE) {
            notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!audioActive) {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
                return;
            }
            if (AudioState.active) {
                notifyError(m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!requestAndWaitForResponse()) {
                    return;
                }

                if (audioActive) {
                    bbDevice.stopNfcDetection(params);
                    return;
                }

                notifyError(m_2.CMD_NOT_AVAILABLE, "");
            }
        }).start();
    }

    public void nfcDataExchange(final Hashtable<String, Object> params) {
        if (getState() == e_2.NONE) {
            notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!audioActive) {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
                return;
            }
            if (AudioState.active) {
                notifyError(m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!requestAndWaitForResponse()) {
                    return;
                }

                if (audioActive) {
                    // Hashtable.clone is shallow, but it is enough to keep the converted
                    // readNdefRecord value from replacing the caller's entry.
                    Hashtable<String, Object> clonedParams = (Hashtable<String, Object>) params.clone();
                    if (params.containsKey("readNdefRecord")) {
                        clonedParams.put("readNdefRecord", EmvDataUtil.convertReadMode((com.bbpos.bb03z.l_2.p) params.get("readNdefRecord")));
                    }
                    bbDevice.nfcDataExchange(clonedParams);
                    return;
                }

                notifyError(m_2.CMD_NOT_AVAILABLE, "");
            }
        }).start();
    }

    // AUDIO
    public final void adjustVolume() {
        // Raises the music stream for the reader's signal. In general the target is max -
        // AudioState.volumeOffset (max 15 and offset 2 give 13), applied after 300 ms when
        // AudioState.boostEnabled is set. One named model is first set to 0 and then goes through
        // the same branches. Another is held at 0 unless boost is on. When the stream does not
        // read back the target, a separate thread keeps retrying.
        final AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        if (android.os.Build.MODEL.equalsIgnoreCase("MI 1SC")) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            logDebugMessage("[adjustVolume] setStreamVolume : " + 0 + " (1)");
        }

        if (AudioState.boostEnabled) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Worked out on the handler's thread, 300 ms after the call.
                    final int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - AudioState.volumeOffset;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    forwardResponse(EmvSwipeController.this, "[adjustVolume] setStreamVolume : " + volume + " (2)");
                    Logger.debug("[BBDeviceController] [Audio] setStreamVolume: " + volume + " (2)");
                    if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != volume) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // This sets the volume up to 10 times with 1 s sleeps in between
                                // and stops early once the stream reads back the target. The
                                // sleeps run on a separate thread, so the handler's thread is free.
                                // FLAG_SHOW_UI makes each retry show the system volume panel.
                                int count = 0;
                                while (true) {
                                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
                                    forwardResponse(EmvSwipeController.this, "[adjustVolume] setStreamVolume : " + volume + " (3)");
                                    Logger.debug("[BBDeviceController] [Audio] setStreamVolume: " + volume + " (3)");
                                    count++;
                                    if (count >= 10) {
                                        break;
                                    }
                                    try {
                                        Thread.sleep(1000);
                                    } catch (Exception e) {
                                        // Do nothing
                                    }
                                    if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == volume) {
                                        break;
                                    }
                                }
                            }
                        }).start();
                    }
                }
            }, 300);
        }
        else if (android.os.Build.MODEL.equalsIgnoreCase("vivo S11t")) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            logDebugMessage("[adjustVolume] setStreamVolume : " + 0 + " (4)");
            // If 0 did not stick, it is set again from mainHandler with the volume panel shown.
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI);
                        forwardResponse(EmvSwipeController.this, "[adjustVolume] setStreamVolume : " + 0 + " (5)");
                    }
                });
            }
        }
        else {
            final int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - AudioState.volumeOffset;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            logDebugMessage("[adjustVolume] setStreamVolume : " + volume + " (6)");
            Logger.debug("[BBDeviceController] [Audio] setStreamVolume: " + volume + " (6)");
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != volume) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // This uses the same retry rule as the delayed path: at most 10 sets and 9
                        // one-second sleeps on a separate thread, ending once the volume
                        // matches.
                        int count = 0;
                        while (true) {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
                            forwardResponse(EmvSwipeController.this, "[adjustVolume] setStreamVolume : " + volume + " (7)");
                            Logger.debug("[BBDeviceController] [Audio] setStreamVolume: " + volume + " (7)");
                            count++;
                            if (count >= 10) {
                                break;
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (Exception e) {
                                // Do nothing
                            }
                            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == volume) {
                                break;
                            }
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Restarts the reader session within AUDIO. audioLevel is set to 0, then either
     * bbDevice.bbb012 is called or, after the usual checks, the packet handler is reset, the
     * transport is stopped and started again, and AudioState.start runs on a new thread.
     */
    public void startAudio2() {
        if (getState() == e_2.NONE) {
            notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (getState() == e_2.AUDIO) {
            audioLevel = 0;
            if (audioActive) {
                bbDevice.bbb012();
                return;
            }
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
                return;
            }

            if (AudioState.active) {
                notifyError(m_2.DEVICE_BUSY, "");
                return;
            }
            commandHandler.reset();
            transport.stop();
            transport.start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AudioState.start();
                }
            }).start();
        }
        else {
            notifyError(m_2.INVALID_FUNCTION_IN_CURRENT_MODE, "");
        }
    }

    /**
     * Closes the link from AUDIO. While paused, the OTA hook is skipped and, on the packet path,
     * the state stays AUDIO instead of returning to NONE. With audioActive, resetState always
     * runs.
     */
    public void stopAudio2() {
        if (getState() == e_2.AUDIO) {
            if (!paused && com.bbpos.bb03z.l_2.bbb037) {
                try {
                    BBDeviceOTAController.getInstance(null, null).internalFunction1(true, "");
                } catch (Throwable e) {
                    // do nothing
                }
            }
            if (audioActive) {
                bbDevice.stopAudio();
                resetState();
            } else {
                ensureNotDeleted();
                transport.stop();
                audioController.stop();
                // AudioState.stop runs only when AudioState.active is set and deviceBusy is clear.
                if (AudioState.active && !deviceBusy) {
                    AudioState.stop();
                }
                if (!paused) {
                    resetState();
                }
            }
        } else {
            notifyError(m_2.INVALID_FUNCTION_IN_CURRENT_MODE, "");
        }
    }

    // SESSION
    public void initSession(final String sessionId) {
        // Has no NONE check: only the headset checks apply, then the call goes to bbDevice or ends
        // in CMD_NOT_AVAILABLE.
        if (!audioActive) {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
                return;
            }
            if (AudioState.active) {
                notifyError(m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!requestAndWaitForResponse()) {
                    return;
                }

                if (audioActive) {
                    bbDevice.initSession(sessionId);
                    return;
                }

                notifyError(m_2.CMD_NOT_AVAILABLE, "");
            }
        }).start();
    }

    /**
     * Asks bbDevice to end its session when audioActive is set. It then clears
     * AudioState.statusText and sets paused, which changes what the next stopAudio2 does.
     */
    public void stopSession() {
        if (getState() == e_2.NONE) {
            notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (audioActive) {
            bbDevice.bbb011();
        }
        else {
            ensureNotDeleted();
        }

        AudioState.statusText = "";
        applyConfig(true);
    }

    /**
     * Always false on the packet path.
     */
    public boolean isSessionInitialized() {
        if (audioActive) {
            return bbDevice.isSessionInitialized();
        }

        return false;
    }

    // EMV
    public void updateAidList(final Hashtable<String, String> aids) {
        // Only bbDevice can update the AID list; the packet path reports CMD_NOT_AVAILABLE.
        if (getState() == e_2.NONE) {
            notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!audioActive) {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
                return;
            }
            if (AudioState.active) {
                notifyError(m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!requestAndWaitForResponse()) {
                    return;
                }

                if (audioActive) {
                    bbDevice.updateAID(aids);
                    return;
                }

                notifyError(m_2.CMD_NOT_AVAILABLE, "");
            }
        }).start();
    }

    /**
     * Writes one terminal setting given as a single TLV in hex of at most 480 characters (240
     * bytes). All checks run on the caller's thread. The packet path then sends commandCode plus
     * the decoded TLV on command 70.
     */
    public void updateTerminalSetting(final String tlv) {
        if (getState() == e_2.NONE) {
            notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!audioActive) {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
                return;
            }
            if (AudioState.active) {
                notifyError(m_2.DEVICE_BUSY, "");
                return;
            }
        }
        if (tlv.length() > 480) {
            notifyError(m_2.INPUT_OUT_OF_RANGE, "");
            return;
        }
        if (tlv.length() % 2 != 0) {
            notifyError(m_2.INPUT_INVALID_FORMAT, "");
            return;
        }
        if (!EmvDataUtil.isHex(tlv)) {
            notifyError(m_2.INPUT_INVALID, "Invalid HEX string");
            return;
        }
        // toTable splits the TLV. Two or more tags are refused as Multiple TLV. None is answered
        // through onReturnUpdateTerminalSettingResult with TLV_INCORRECT.
        Hashtable<String, String> tags = TlvParser.toTable(tlv);
        if (tags.size() > 1) {
            notifyError(m_2.INPUT_INVALID, "Multiple TLV");
            return;
        }
        if (tags.size() == 0) {
            onReturnUpdateTerminalSettingResult(com.bbpos.bb03z.l_2.t.TLV_INCORRECT);
            return;
        }
        // After the size check above exactly one key remains, so the sort does not change
        // anything.
        Object[] sortedTags = tags.keySet().toArray();
        Arrays.sort(sortedTags);
        int length = sortedTags.length;
        for (int index = 0; index < length; index++) {
            String tag = (String) sortedTags[index];
            int tagValue;
            try {
                tagValue = Integer.parseInt(tag, 16);
            } catch (Exception e) {
                notifyError(m_2.INPUT_INVALID, "");
                tagValue = 0;
            }
            // Listed tags have a fixed value length in hex characters, twice the byte count: 9F01
            // is 6 bytes, 9F1A and 5F2A are 2, 5F36 is 1, 9F16 is 15, 9F1C is 8, DF8367 and DF837B
            // are 1, and DF8370 is 1 or 4. The rest of the list, such as 9F4E, has no length rule.
            // 9F33 and 9F35, readable through readTag, are not in this list.
            if (!tag.equalsIgnoreCase("9F01") && !tag.equalsIgnoreCase("9F1A") && !tag.equalsIgnoreCase("5F2A")
                    && !tag.equalsIgnoreCase("5F36") && !tag.equalsIgnoreCase("9F4E") && !tag.equalsIgnoreCase("9F16")
                    && !tag.equalsIgnoreCase("9F1C") && !tag.equalsIgnoreCase("DF8238") && !tag.equalsIgnoreCase("DF8272")
                    && !tag.equalsIgnoreCase("DF8273") && !tag.equalsIgnoreCase("DF8274")
                    && !tag.equalsIgnoreCase("DF8275") && !tag.equalsIgnoreCase("DF8276")
                    && !tag.equalsIgnoreCase("DF8277") && !tag.equalsIgnoreCase("DF8367")
                    && !tag.equalsIgnoreCase("DF8370") && !tag.equalsIgnoreCase("DF837B")
                    && !tag.equalsIgnoreCase("DFDF02") && !tag.equalsIgnoreCase("DFDF05")
                    && !tag.equalsIgnoreCase("DFDF45") && !tag.equalsIgnoreCase("DFDF46")) {
                // Other tags are only writable within the range DF8400..DF847F
                if (tagValue < 14648320 || tagValue > 14648447) {
                    // The bounds 14648320 and 14648447 are 0xDF8400 and 0xDF847F. A tag outside
                    // them is answered with TAG_NOT_ALLOWED_TO_ACCESS.
                    onReturnUpdateTerminalSettingResult(com.bbpos.bb03z.l_2.t.TAG_NOT_ALLOWED_TO_ACCESS);
                    return;
                }
            } else {
                String value = tags.get(tag);
                if (tag.equalsIgnoreCase("9F01")) {
                    if (value.length() != 12) {
                        notifyError(m_2.INPUT_INVALID, "The length of 9F01 is not equal to 6");
                        return;
                    }
                } else if (tag.equalsIgnoreCase("9F1A")) {
                    if (value.length() != 4) {
                        notifyError(m_2.INPUT_INVALID, "The length of 9F1A is not equal to 2");
                        return;
                    }
                } else if (tag.equalsIgnoreCase("5F2A")) {
                    if (value.length() != 4) {
                        notifyError(m_2.INPUT_INVALID, "The length of 5F2A is not equal to 2");
                        return;
                    }
                } else if (tag.equalsIgnoreCase("5F36")) {
                    if (value.length() != 2) {
                        notifyError(m_2.INPUT_INVALID, "The length of 5F36 is not equal to 1");
                        return;
                    }
                } else if (!tag.equalsIgnoreCase("9F4E")) {
                    if (tag.equalsIgnoreCase("9F16")) {
                        if (value.length() != 30) {
                            notifyError(m_2.INPUT_INVALID, "The length of 9F16 is not equal to 15");
                            return;
                        }
                    } else if (tag.equalsIgnoreCase("9F1C")) {
                        if (value.length() != 16) {
                            notifyError(m_2.INPUT_INVALID, "The length of 9F1C is not equal to 8");
                            return;
                        }
                    } else if (tag.equalsIgnoreCase("DF8367")) {
                        if (value.length() != 2) {
                            notifyError(m_2.INPUT_INVALID, "The length of DF8367 is not equal to 1");
                            return;
                        }
                    } else if (tag.equalsIgnoreCase("DF8370")) {
                        if (value.length() != 2 && value.length() != 8) {
                            notifyError(m_2.INPUT_INVALID, "The length of DF8370 is not equal to 1 or 4");
                            return;
                        }
                    } else if (tag.equalsIgnoreCase("DF837B") && value.length() != 2) {
                        notifyError(m_2.INPUT_INVALID, "The length of DF837B is not equal to 1");
                        return;
                    }
                }
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!requestAndWaitForResponse()) {
                    return;
                }

                if (audioActive) {
                    bbDevice.updateTerminalSetting(tlv);
                    return;
                }

                if (!EmvDataUtil.isHex(tlv)) {
                    notifyError(m_2.INPUT_INVALID, "Invalid HEX string");
                    return;
                }
                // The payload is the AudioState.commandCode byte followed by the decoded TLV. For
                // example, "9F1A020840" decodes to 5 bytes, so the packet body is 6 bytes.
                byte[] data = EmvDataUtil.fromHex(tlv);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                stream.write(AudioState.commandCode);
                stream.write(data, 0, data.length);
                getPacketHandler().reset();
                if (!sendCommand(new CommandData((byte) 70, stream.toByteArray()))) {
                    notifyError(m_2.DEVICE_BUSY, "");
                }
            }
        }).start();
    }

    public void onReturnApduResult(final boolean isSuccess, final String apdu) {
        Logger.info("[EmvSwipe] [onReturnApduResultWithPkcs7Padding] isSuccess : " + isSuccess + ", apdu : " + apdu);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                eventListener.aaa002(isSuccess, apdu);
            }
        });
    }

    /**
     * Only a listener that is also an r.a receives it.
     */
    public void onReturnIntegrityCheckResult(final boolean isSuccess) {
        Logger.info("[EmvSwipe] [onReturnIntegrityCheckResult] isSuccess : " + isSuccess);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                com.bbpos.bb03z.l_2.h_2 listener = eventListener;
                if (listener instanceof com.bbpos.bb03z.r.a) {
                    ((com.bbpos.bb03z.r.a) listener).aaa002(isSuccess);
                }
            }
        });
    }

    /**
     * Reported with no data table, so the listener gets null.
     */
    public void onCheckCardResult(com.bbpos.bb03z.l_2.d_2 cardStatus) {
        Logger.info("[EmvSwipe] [onReturnCheckCardResult] cardStatus : " + cardStatus);
        Hashtable<String, String> dataToSend = null;
        notifyReturnCheckCardResult(cardStatus, dataToSend);
    }

    // Device report
    public void requestDeviceReport() {
        // Sends command 38 with the commandCode byte, or calls bbDevice.bbb010.
        if (getState() == e_2.NONE) {
            notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!audioActive) {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
                return;
            }
            if (AudioState.active) {
                notifyError(m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!requestAndWaitForResponse()) {
                    return;
                }

                if (audioActive) {
                    bbDevice.bbb010();
                    return;
                }

                getPacketHandler().reset();
                if (!sendCommand(new CommandData((byte) 38, new byte[] {AudioState.commandCode}))) {
                    notifyError(m_2.DEVICE_BUSY, "");
                }
            }
        }).start();
    }

    // Device
    public void checkDeviceHere() {
        // Probes for the reader whether or not a version is already known. The packet path always
        // sends the version request itself and reports whether a new reply came. With audioActive,
        // bbDevice.isDeviceHere runs on the calling thread.
        if (getState() == e_2.NONE) {
            notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (audioActive) {
            bbDevice.isDeviceHere();
            return;
        }

        ensureNotDeleted();
        if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
            onNoDeviceDetected();
            return;
        }
        if (AudioState.active) {
            notifyError(m_2.DEVICE_BUSY, "");
            return;
        }

        new Thread (new Runnable() {
            @Override
            public void run() {
                // Kept to tell a fresh reply apart from the one already stored.
                byte[] previous = responseData;
                getPacketHandler().reset();
                // Unlike the other packet commands, this body has 3 bytes: AudioState.commandCode, 0
                // and 0xfa.
                if (!sendCommand(new CommandData((byte) 80, new byte[] {AudioState.commandCode, 0, (byte) 0xfa}))) {
                    notifyError(m_2.DEVICE_BUSY, "");
                    return;
                }

                getTransport().startListening();

                // Unless the answer is already in, this waits until another thread notifies lock
                // (an answer, or a cancel that leaves none) or RESPONSE_TIMEOUT_MS passes. An
                // interrupt is ignored and falls through to the check below. Only a new non-null
                // responseData counts as the device being here.
                synchronized (lock) {
                    if (responseData == previous) {
                        try {
                            lock.wait(RESPONSE_TIMEOUT_MS);
                        } catch (InterruptedException e) {
                            // do nothing
                        }
                    }
                }

                if (responseData == null || responseData == previous) {
                    notifyDeviceHere(false);
                } else {
                    notifyDeviceHere(true);
                }
            }
        }).start();
    }

    /**
     * This function loads CA public key (CAPK) data into the device.
     *
     * @param capk the CAPK to load
     */
    public void loadCapk(final com.bbpos.bb03z.c_2 capk)
    {
        // On the packet path the CAPK must pass isValidPublicKey, and its checksum field must
        // equal computeKeyHash, ignoring case, before anything is built.
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (!audioActive)
        {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver))
            {
                onNoDeviceDetected();
                return;
            }

            // device is busy
            if (AudioState.active)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!requestAndWaitForResponse())
                    return;

                if (audioActive)
                {
                    bbDevice.aaa002(EmvDataUtil.toPublicKeyInfo(capk));
                    return;
                }

                if (!EmvDataUtil.isValidPublicKey(capk))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid input. CAPK format error");
                    return;
                }

                String checksum = EmvDataUtil.computeKeyHash(capk);
                if (!checksum.equalsIgnoreCase(capk.checksum))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid input. CAPK checksum error");
                    return;
                }

                // each CAPK field is padded to whole bytes and appended as tag + length + value
                String value = capk.location;
                if (value.length() % 2 != 0)
                {
                    value = "0" + value;
                }

                // Order of the TLVs: location DF824A, RID DF824B, index 9F22, exponent DF824D,
                // size DF8250, modulus DF824E, checksum DF824F.
                String data = "DF824A" + TlvParser.encodeLength(value.length() / 2) + value;
                value = capk.rid;
                if (value.length() % 2 != 0)
                {
                    value = "0" + value;
                }
                data += "DF824B" + TlvParser.encodeLength(value.length() / 2) + value;

                value = capk.index;
                if (value.length() % 2 != 0)
                {
                    value = "0" + value;
                }
                data += "9F22" + TlvParser.encodeLength(value.length() / 2) + value;
                value = capk.exponent;
                if (value.length() % 2 != 0)
                {
                    value = "0" + value;
                }

                data += "DF824D" + TlvParser.encodeLength(value.length() / 2) + value;

                value = capk.size;
                if (value.length() % 2 != 0)
                {
                    value = "0" + value;
                }

                data += "DF8250" + TlvParser.encodeLength(value.length() / 2) + value;

                value = capk.modulus;
                if (value.length() % 2 != 0)
                {
                    value = "0" + value;
                }
                data += "DF824E" + TlvParser.encodeLength(value.length() / 2) + value;

                value = capk.checksum;
                if (value.length() % 2 != 0)
                {
                    value = "0" + value;
                }

                data += "DF824F" + TlvParser.encodeLength(value.length() / 2) + value;
                if (!EmvDataUtil.isHex(data))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid HEX string");
                    return;
                }
                // The TLV string then goes through the same 8-byte chunked command 0x68 as
                // encrypted data, starting at block 0.
                setLastResponse(EmvDataUtil.fromHex(data));
                setCommandIndex(0);
                sendNextChunk();
            }
        }).start();
    }

    /**
     * Stops bbDevice in whatever mode bbb017 reports, audio or USB, then releases it with bbb018
     * and drops the reference. The packet path is not touched.
     */
    public void deleteDeviceController()
    {
        logDebugMessage("[deleteBBDeviceController]");
        // Device deinit
        if (bbDevice != null)
        {
            logDebugMessage("[deleteBBDeviceController] Checkpoint 1");
            if (bbDevice.bbb017() == com.bbpos.bbdevice001.f_2.h_2.AUDIO)
            {
                logDebugMessage("[deleteBBDeviceController] Checkpoint 2");
                bbDevice.stopAudio();
                logDebugMessage("[deleteBBDeviceController] Checkpoint 3");
            }
            else if (bbDevice.bbb017() == com.bbpos.bbdevice001.f_2.h_2.USB)
            {
                logDebugMessage("[deleteBBDeviceController] Checkpoint 4");
                bbDevice.stopUsb();
                logDebugMessage("[deleteBBDeviceController] Checkpoint 5");
            }

            logDebugMessage("[deleteBBDeviceController] deleteBBDeviceController");
            bbDevice.bbb018();
            bbDevice = null;
        }
        logDebugMessage("[deleteBBDeviceController] End");
    }

    public void notifyDeviceHere(final boolean isHere)
    {
        Logger.debug("[EmvSwipe] [onDeviceHere] isHere : " + isHere);
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.onDeviceHere(isHere);
            }
        });
    }

    public void notifyReturnKsn(final Hashtable<String, String> ksnTable)
    {
        Logger.debug("[EmvSwipe] [onReturnKsn] ksnTable : " + ksnTable);
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.aaa003(ksnTable);
            }
        });
    }

    /**
     * Sends the batch entry at tagIndex on command 0x76: commandCode, 0x21, 0xFF, two zero bytes,
     * the value length as two big-endian bytes, then the value. A 20-character entry decodes to 10
     * bytes, giving length bytes 00 0A. With audioActive, bbDevice gets the whole configTable at
     * once.
     */
    public void sendTagData()
    {
        if (!audioActive)
        {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver))
            {
                onNoDeviceDetected();
                return;
            }

            // device is busy
            if (AudioState.active)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!requestAndWaitForResponse())
                    return;

                if (audioActive)
                {
                    bbDevice.aaa011(configTable);
                    return;
                }

                getPacketHandler().reset();
                if (!EmvDataUtil.isHex(getTagValues()[getTagIndex()]))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid HEX string");
                    return;
                }

                ByteArrayOutputStream os = new ByteArrayOutputStream();
                byte[] tagValue = EmvDataUtil.fromHex(getTagValues()[getTagIndex()]);
                os.write(AudioState.commandCode);
                os.write(33);
                os.write(255);
                os.write(0x00);
                os.write(0x00);
                os.write(tagValue.length >> 8 & 0xff);
                os.write(tagValue.length & 0xff);
                os.write(tagValue, 0, tagValue.length);

                if (!sendCommand(new CommandData((byte) 0x76, os.toByteArray())))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                }
            }
        }).start();
    }

    /**
     * While an AudioState operation runs, the event only clears AudioState.active and the listener
     * is not told. notifyEnterStandbyMode, notifyPowerButton and notifyPowerDown follow the same
     * rule.
     */
    public void notifyDeviceReset()
    {
        Logger.debug("[EmvSwipe] [onDeviceReset]");
        if (AudioState.active)
        {
            AudioState.setActive(false);
            return;
        }

        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.onDeviceReset();
            }
        });
    }

    /**
     * Packet path only: command 0x0C with 0 to enable sleep and 1 to disable it.
     */
    public void setSleepMode(final boolean isEnable)
    {
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (!audioActive)
        {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver))
            {
                onNoDeviceDetected();
                return;
            }

            // device is busy
            if (AudioState.active)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!requestAndWaitForResponse())
                    return;

                if (audioActive)
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.CMD_NOT_AVAILABLE, "");
                    return;
                }

                int wakeUp = 0;
                if (!isEnable)
                {
                    wakeUp = 1;
                }
                if (!sendCommand(new CommandData((byte) 0x0C, new byte[]{(byte) wakeUp})))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                }
            }
        }).start();
    }

    /**
     * Sends tagNames[commandData] on command 0x76 with the same layout as sendTagData, but with
     * 0x1B as the second byte, and advances commandData. When no extra tags are set, or all have
     * gone out, the collected replies are reported instead.
     */
    public void sendExtraTags()
    {
        if (configTable == null || tagNames == null || commandData >= tagNames.length)
        {
            notifyReturnViposBatchExchangeApduResult(errorMessages);
            return;
        }

        if (!audioActive)
        {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver))
            {
                onNoDeviceDetected();
                return;
            }

            // device is busy
            if (AudioState.active)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!requestAndWaitForResponse())
                    return;

                getPacketHandler().reset();
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                if (!EmvDataUtil.isHex(tagNames[getCommandCount()]))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid HEX string");
                    return;
                }

                byte[] tagValue = EmvDataUtil.fromHex(tagNames[getCommandCount()]);
                // Counted before the send, so a refused send still uses up the tag.
                incrementCommandCount();
                os.write(AudioState.commandCode);
                os.write(27);
                os.write(255);
                os.write(0x00);
                os.write(0x00);
                os.write(tagValue.length >> 8 & 0xff);
                os.write(tagValue.length & 0xff);
                os.write(tagValue, 0, tagValue.length);

                if (!sendCommand(new CommandData((byte) 0x76, os.toByteArray())))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                    return;
                }
            }
        }).start();
    }

    public void notifyEnterStandbyMode()
    {
        Logger.debug("[EmvSwipe] [onEnterStandbyMode]");
        if (AudioState.active)
        {
            AudioState.setActive(false);
            return;
        }

        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.onEnterStandbyMode();
            }
        });
    }

    /**
     * The single-reply path of handleResponse, used outside a batch.
     */
    public void notifyExchangeApduResult(final String apduResult)
    {
        Logger.debug("[EmvSwipe] [onReturnViposExchangeApduResult] apdu : " + apduResult);
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.aaa005(apduResult);
            }
        });
    }

    /**
     * Only bbDevice supports it, through bbb014; the packet path reports CMD_NOT_AVAILABLE.
     */
    public void enableCheckCard()
    {
        if (!audioActive)
        {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver))
            {
                onNoDeviceDetected();
                return;
            }

            // device is busy
            if (AudioState.active)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!requestAndWaitForResponse())
                    return;

                if (audioActive)
                {
                    bbDevice.bbb014();
                    return;
                }

                notifyError(com.bbpos.bb03z.l_2.m_2.CMD_NOT_AVAILABLE, "");
                return;
            }
        }).start();
    }

    public void notifyPowerButton()
    {
        Logger.debug("[EmvSwipe] [onPowerButtonPressed]");
        if (AudioState.active)
        {
            AudioState.setActive(false);
            return;
        }

        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.onPowerButtonPressed();
            }
        });
    }

    public void notifyReferProcess(final String errorMessage)
    {
        Logger.debug("[EmvSwipe] [onRequestReferProcess] pan : " + errorMessage);
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.aaa006(errorMessage);
            }
        });
    }

    public void notifyPowerDown()
    {
        Logger.debug("[EmvSwipe] [onPowerDown]");
        if (AudioState.active)
        {
            AudioState.setActive(false);
            return;
        }

        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.onPowerDown();
            }
        });
    }

    public void notifyAdviceProcess(final String authData)
    {
        Logger.debug("[EmvSwipe] [onRequestAdviceProcess] resultTable : " + authData);
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.aaa007(authData);
            }
        });
    }

    /**
     * Packet form: command 10 with the single byte 0xFF, where sendPin sends digit bytes 0 to 9.
     */
    public void sendBypassPin()
    {
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (!audioActive)
        {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver))
            {
                onNoDeviceDetected();
                return;
            }

            // device is busy
            if (AudioState.active)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!requestAndWaitForResponse())
                    return;

                if (audioActive)
                {
                    bbDevice.bypassPinEntry();
                    return;
                }

                if (!sendCommand(new CommandData((byte) 0x0A, new byte[]{(byte) 0xFF})))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                }
            }
        }).start();
    }

    public void notifyClearDisplay()
    {
        Logger.debug("[EmvSwipe] [onRequestClearDisplay]");
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.onRequestClearDisplay();
            }
        });
    }

    public void notifyVerifyId(final String verifyData)
    {
        Logger.debug("[EmvSwipe] [onRequestVerifyID] tlv : " + verifyData);
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.aaa008(verifyData);
            }
        });
    }

    /**
     * Sends command 0x7E with the commandCode byte. If the reader answers with an error for 0x7E,
     * handleDeviceError reports the cancel as successful.
     */
    public void cancelCheckCard()
    {
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (!audioActive)
        {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver))
            {
                onNoDeviceDetected();
                return;
            }

            // device is busy
            if (AudioState.active)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!requestAndWaitForResponse())
                    return;

                if (audioActive)
                {
                    bbDevice.cancelCheckCard();
                    return;
                }

                getPacketHandler().reset();

                if (!sendCommand(new CommandData((byte) 0x7E, new byte[]{AudioState.commandCode})))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                }
            }
        }).start();
    }

    public void notifyFinalConfirm()
    {
        Logger.debug("[EmvSwipe] [onRequestFinalConfirm]");
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.onRequestFinalConfirm();
            }
        });
    }

    /**
     * Command 10 with 0xFE. sendPin also calls this after rejecting its input.
     */
    public void cancelPinEntry()
    {
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (!audioActive)
        {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver))
            {
                onNoDeviceDetected();
                return;
            }

            // device is busy
            if (AudioState.active)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!requestAndWaitForResponse())
                    return;

                if (audioActive)
                {
                    bbDevice.cancelPinEntry();
                    return;
                }

                if (!sendCommand(new CommandData((byte) 0x0A, new byte[]{(byte) 0xFE})))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                }
            }
        }).start();
    }

    public void notifyOnlineProcess(final String tlv)
    {
        Logger.debug("[EmvSwipe] [onRequestOnlineProcess] tlv : " + tlv);
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Logger.info("onRequestOnlineProcess: " + tlv);
                eventListener.onRequestOnlineProcess(tlv);
            }
        });
    }

    /**
     * Sends a DeviceError built from the byte, with code 0, on the transport.
     */
    public void sendControlByte(byte errorCode)
    {
        transport.send(new DeviceError(errorCode, (byte) 0));
    }

    /**
     * ensureNotDeleted runs first, so this throws once the receiver is gone, even though it sends
     * nothing.
     */
    public void setDeviceHere(boolean isDeviceHere)
    {
        ensureNotDeleted();
        // raise the volume only when the flag is newly switched on and a headset is plugged in
        if (busyFlag != isDeviceHere && isDeviceHere && HeadsetPlugReceiver.hasSeenPlugEvent(receiver) && HeadsetPlugReceiver.getHeadsetPlugged(receiver))
        {
            adjustVolume();
        }
        busyFlag = isDeviceHere;
    }

    /**
     * Command 6 with 0, a value selectApplication never sends because it adds 1 to the index.
     */
    public void cancelSelectApplication()
    {
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (!audioActive)
        {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver))
            {
                onNoDeviceDetected();
                return;
            }

            // device is busy
            if (AudioState.active)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!requestAndWaitForResponse())
                    return;

                if (audioActive)
                {
                    bbDevice.cancelSelectApplication();
                    return;
                }

                if (!sendCommand(new CommandData((byte) 0x06, new byte[]{(byte) 0x00})))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                }
            }
        }).start();
    }

    /**
     * @param appList a list object contains all the application displayed on the reader.
     */
    public void notifySelectApplication(final ArrayList<String> appList)
    {
        // The count is stored before posting, so selectApplication can check indexes as soon as
        // the listener reacts.
        Logger.debug("[EmvSwipe] [onRequestSelectApplication] appList : " + appList);
        applicationCount = appList.size();
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.onRequestSelectApplication(appList);
            }
        });
    }

    /**
     * Progress is recorded into audioLevel only on the packet path, then posted.
     */
    public void notifyAutoConfigProgress(final double percentage)
    {
        Logger.debug("[EmvSwipe] [onAutoConfigProgressUpdate] percentage : " + percentage);
        if (!audioActive)
        {
            audioLevel = percentage;
        }
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.aaa000(percentage);
            }
        });
    }

    /**
     * Starts a batch. The integer keys are sorted and each entry is checked: at least three
     * fields, exactly three unless the first is "15", none null or empty, the first 2 characters
     * long, the second 14, the third of even length. The first three fields of each entry are
     * joined into nameTable in key order, the extra fields of a "15" entry become tagNames, and
     * sending starts with the first entry.
     */
    public void setTagTable(Hashtable<Integer, String[]> tagTable)
    {
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        // Stored before the checks, so a rejected table still replaces the earlier one.
        configTable = tagTable;

        if (tagTable == null || tagTable.size() == 0)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
            return;
        }
        ArrayList<String> packedTagTable = new ArrayList<String>();
        Object[] codes = tagTable.keySet().toArray();
        Arrays.sort(codes);

        for (int currCodeIndex = 0; currCodeIndex < codes.length; currCodeIndex++)
        {
            // A bad entry stops the whole table with INPUT_INVALID. Nothing is sent, and
            // codeTable, nameTable and tagIndex keep their earlier values.
            String[] tagData = tagTable.get(codes[currCodeIndex]);
            if (tagData == null || tagData.length < 3)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                return;
            }

            // only entry "15" may carry extra tags after the first three fields
            if (!tagData[0].equalsIgnoreCase("15"))
            {
                if (tagData.length != 3)
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                    return;
                }
            }

            for (int i = 0; i < tagData.length; i++)
            {
                if (tagData[i] == null || tagData[i].length() == 0)
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                    return;
                }
            }

            if (tagData[0].length() != 2)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                return;
            }

            if (tagData[1].length() != 14)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                return;
            }

            if (tagData[2].length() % 2 != 0)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                return;
            }

            if (tagData[0].equalsIgnoreCase("15"))
            {
                // Each "15" entry overwrites tagNames, so the last one in key order wins. Without
                // any "15" entry, tagNames keeps its earlier value.
                tagNames = new String[tagData.length - 3];
                for (int firstTagIndex = 0; firstTagIndex < tagNames.length; firstTagIndex++)
                {
                    if (tagData[3 + firstTagIndex].length() % 2 != 0)
                    {
                        notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                        return;
                    }
                    tagNames[firstTagIndex] = tagData[3 + firstTagIndex];
                }
            }
            packedTagTable.add(tagData[0] + tagData[1] + tagData[2]);
        }
        // The counters restart for the new batch.
        tagIndex = 0;
        commandData = 0;
        codeTable = new int[packedTagTable.size()];
        for (int currCodeIndex = 0; currCodeIndex < codes.length; currCodeIndex++)
        {
            // Keys are Integers, the table's key type, in the same sorted order as nameTable.
            codeTable[currCodeIndex] = (Integer) codes[currCodeIndex];
        }
        nameTable = new String[packedTagTable.size()];
        for (int currCodeIndex = 0; currCodeIndex < packedTagTable.size(); currCodeIndex++)
        {
            nameTable[currCodeIndex] = packedTagTable.get(currCodeIndex);
        }
        errorMessages = new Hashtable<Integer, String>();
        sendTagData();
    }

    /**
     * Discards any staged amount and sends command 0x04 with 0xF4 on the packet path. With
     * audioActive it calls bbDevice.cancelSetAmount instead. It runs on the caller's thread
     * without the version wait.
     */
    public void startSetAmount()
    {
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (audioActive)
        {
            bbDevice.cancelSetAmount();
            return;
        }

        ensureNotDeleted();
        if (!HeadsetPlugReceiver.isPluggedIn(receiver))
        {
            onNoDeviceDetected();
            return;
        }

        // device is busy
        if (AudioState.active)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
            return;
        }

        amountRequested = false;
        amount = "0";
        cashbackAmount = "0";
        currencyCode = "";
        transactionType = null;

        if (!sendCommand(new CommandData((byte) 0x04, new byte[]{(byte) 0xF4})))
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
        }
    }

    /**
     * The reader asks for the amount. If one is already staged it is sent at once. Otherwise
     * amountRequested is set on the packet path, so the next successful setAmounts sends it, and
     * the listener is asked.
     */
    public void notifyRequestSetAmount()
    {
        Logger.debug("[EmvSwipe] [onRequestSetAmount]");
        if (transactionType != null)
        {
            finishSetAmount();
        }
        else
        {
            if (!audioActive)
            {
                amountRequested = true;
            }
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    eventListener.onRequestSetAmount();
                }
            });
        }
    }

    /**
     * Sends the staged values on command 0x04 as the 15-byte block from buildAmountData, then
     * clears them and amountRequested. It has neither the NONE check nor ensureNotDeleted.
     */
    public void finishSetAmount()
    {
        if (!HeadsetPlugReceiver.isPluggedIn(receiver))
        {
            onNoDeviceDetected();
            return;
        }

        // device is busy
        if (AudioState.active)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
            return;
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!requestAndWaitForResponse())
                    return;

                // The staged values are cleared whatever sendCommand returns.
                sendCommand(new CommandData((byte) 0x04, buildAmountData()));
                setAmount("0");
                setCashbackAmount("0");
                setTransactionType(null);
                setCurrencyCode("");
                setAutoExecute(false);
            }
        }).start();
    }
    public static Context context;

    public void onReturnEmvReportList(final Hashtable<String, String> emvTagValuesAndLastSw)
    {
        Logger.log("[EmvSwipe] [onReturnEmvReportList] data : " + emvTagValuesAndLastSw);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnEmvReportList(emvTagValuesAndLastSw);
            }
        });
    }

    /**
     * Same as the KSN form, with an empty KSN.
     */
    public void notifyStartEmvResult(final com.bbpos.bb03z.l_2.s result)
    {
        Logger.log("[EmvSwipe] [onReturnStartEmvResult] result : " + result);
        notifyStartEmvResultWithKsn(result, "");
    }

    /**
     * Stores the version reply, clears paused and wakes one waiter on lock. This is how
     * requestAndWaitForResponse and checkDeviceHere get their answer.
     */
    public void setResponse(byte[] data)
    {
        responseData = data;
        applyConfig(false);
        // wake up the thread waiting for the response
        synchronized (lock)
        {
            lock.notify();
        }
    }

    public void notifyEncryptDataResult(final boolean isSuccess, final Hashtable<String, String> action)
    {
        Logger.log("[EmvSwipe] [onReturnEncryptDataResult] isSuccess : " + isSuccess + ", data : " + action);

        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnEncryptDataResult(isSuccess, action);
            }
        });
    }

    public void notifyStartEmvResultWithKsn(final com.bbpos.bb03z.l_2.s result, final String ksn)
    {
        Logger.log("[EmvSwipe] [onReturnStartEmvResult] result : " + result + ", ksn : " + ksn);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa000(result, ksn);
            }
        });
    }

    /**
     * Like startAudio on the packet path, but it seeds responseData with the given reply so
     * commands skip the version request. setResponse runs even when the audio start failed.
     */
    public void startAudioWithResponse(byte[] data)
    {
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE)
        {
            setState(com.bbpos.bb03z.l_2.e_2.AUDIO);
            ensureNotDeleted();
            transport.start();
            try
            {
                audioController.start();
            }
            catch (Exception e)
            {
                transport.stop();
                resetState();
                notifyError(com.bbpos.bb03z.l_2.m_2.FAIL_TO_START_AUDIO, "");
            }
            setResponse(data);
        }
        else
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.INVALID_FUNCTION_IN_CURRENT_MODE, "");
        }
    }

    public void onReturnEncryptPinResult(final boolean isSuccess, final Hashtable<String, String> action)
    {
        Logger.log("[EmvSwipe] [onReturnEncryptPinResult] isSuccess : " + isSuccess + ", data : " + action);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnEncryptPinResult(isSuccess, action);
            }
        });
    }

    /**
     * readTag calls it with TLV_INCORRECT when the string holds no tag.
     */
    public void notifyReadTerminalSettingStatus(final com.bbpos.bb03z.l_2.t result, final String tlv)
    {
        Logger.log("[EmvSwipe] [onReturnReadTerminalSettingResult] terminalSettingStatus : " + result + ", value : " + tlv);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa000(result, tlv);
            }
        });

    }

    public void onReturnNfcDataExchangeResult(final boolean isSuccess, final Hashtable<String, String> action)
    {
        Logger.log("[EmvSwipe] [onReturnNfcDataExchangeResult] isSuccess : " + isSuccess + ", data : " + action);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnNfcDataExchangeResult(isSuccess, action);
            }
        });
    }

    public void onReturnVasResult(final com.bbpos.bb03z.l_2.w result, final Hashtable<String, Object> action)
    {
        Logger.log("[EmvSwipe] [onReturnVasResult] result : " + result + ", data : " + action);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa000(result, action);
            }
        });
    }

    public void notifyRequestCheckServerConnectivity()
    {
        Logger.log("[EmvSwipe] [onRequestCheckServerConnectivity]");
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa022();
            }
        });
    }

    public void notifyPowerOffIccResult(final boolean isSuccess)
    {
        Logger.log("[EmvSwipe] [onReturnPowerOffIccResult] isSuccess : " + isSuccess);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnPowerOffIccResult(isSuccess);
            }
        });
    }

    /**
     * Reacts to a DeviceError from the reader. Errors are ignored while cancelled is set. While an
     * AudioState operation runs, only -12 has an effect, a transport reset. Otherwise: -16 sets
     * cancelRequested, -14 resets the transport, -15 refuses a command or answers the version
     * wait, -13 reports TIMEOUT, -12 does nothing, -11 and -10 report low battery, and any other
     * code goes to the transport's onError.
     */
    public void handleDeviceError(final DeviceError deviceError)
    {
        cancelRequested = false;
        if (cancelled)
        {
            return;
        }

        if (AudioState.active)
        {
            if (deviceError.getCode() == -12)
            {
                transport.reset();
            }

            return;
        }

        if (deviceError.getCode() == -16)
        {
            cancelRequested = true;
        }
        else if (deviceError.getCode() == -14)
        {
            transport.reset();
        }
        else if (deviceError.getCode() == -15)
        {
            // An error while no version is known answers the version wait. responseData becomes
            // three zero bytes, which startEmv's comparisons rank below every version, and the
            // waiting thread is woken.
            if (responseData == null)
            {
                transport.onError(deviceError);

                responseData = EmvDataUtil.fromHex("000000");

                synchronized (lock)
                {
                    lock.notify();
                }

            }
            else
            {
                // With a version known, only an error for the command still in flight is reported
                // as CMD_NOT_AVAILABLE.
                if (transport.getCurrentCommandId() == deviceError.getCommandId())
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.CMD_NOT_AVAILABLE, "");
                    transport.onError(deviceError);
                }
            }
        }
        else if (deviceError.getCode() == -13)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.TIMEOUT, "");
            transport.onError(deviceError);
        }
        else if (deviceError.getCode() == -12)
        {
            // nothing to do
        }
        else if (deviceError.getCode() == -11)
        {
            onBatteryLow(com.bbpos.bb03z.l_2.b_2.LOW);
            transport.onError(deviceError);

            // Follow-ups by command: 0x7a (startCheckCard's command 122) falls back to waiting for
            // a swipe or insert, 0x7e (cancelCheckCard) reports the cancel as done, and 0x68
            // continues the chunked transfer from chunkIndex.
            if (deviceError.getCommandId() == 0x7a)
            {
                onWaitingForCard(com.bbpos.bb03z.l_2.c_2.SWIPE_OR_INSERT);
            }
            else if (deviceError.getCommandId() == 0x7e)
            {
                notifyReturnCancelCheckCardResult(true);
            }
            else if (deviceError.getCommandId() == 0x68)
            {
                sendNextChunk();
            }
        }
        else if (deviceError.getCode() == -10)
        {
            onBatteryLow(com.bbpos.bb03z.l_2.b_2.CRITICALLY_LOW);
            transport.onError(deviceError);
        }
        else
        {
            transport.onError(deviceError);

            if (deviceError.getCommandId() == 0x7a)
            {
                onWaitingForCard(com.bbpos.bb03z.l_2.c_2.SWIPE_OR_INSERT);
            }
            else if (deviceError.getCommandId() == 0x7e)
            {
                notifyReturnCancelCheckCardResult(true);
            }
            else if (deviceError.getCommandId() == 0x68)
            {
                sendNextChunk();
            }
        }
    }

    public void notifyPowerOnIccResult(final boolean isSuccess, final String ksn, final String atr, final int atrLength)
    {
        Logger.log("[EmvSwipe] [onReturnPowerOnIccResult] isSuccess : " + isSuccess + ", ksn : " + ksn + ", atr : " + atr
                + ", atrLength : " + atrLength);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnPowerOnIccResult(isSuccess, ksn, atr, atrLength);
            }
        });
    }

    /**
     * The table is passed as is; errorMessages keeps the same object until the next setTagTable.
     */
    public void notifyReturnViposBatchExchangeApduResult(final Hashtable<Integer, String> apduResponseData)
    {
        Logger.log("[EmvSwipe] [onReturnViposBatchExchangeApduResult] data : " + apduResponseData);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa000(apduResponseData);
            }
        });
    }

    /**
     * With audioActive, bbDevice.aaa023 gets the command. In both cases AudioState.execute then
     * runs it on a new thread, unless an AudioState operation is already active.
     */
    public void executeCommand(final String command)
    {
        if (audioActive)
        {
            bbDevice.aaa023(command);
        }
        else
        {
            ensureNotDeleted();
        }
        if (!AudioState.active)
        {
            new Thread(new Runnable()
            {
                public void run()
                {
                    AudioState.execute(command);
                }
            }).start();
        }
        else
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
        }
    }

    public void notifyReadAidResult(final Hashtable<String, Object> action)
    {
        Logger.log("[EmvSwipe] [onReturnReadAIDResult] data : " + action);

        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnReadAIDResult(action);
            }
        });
    }

    public void notifyEmvCardBalance(final boolean isSuccess, final String tlv)
    {
        Logger.log("[EmvSwipe] [onReturnEmvCardBalance] isSuccess : " + isSuccess + ", tlv : " + tlv);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa000(isSuccess, tlv);
            }
        });
    }

    public void notifyBatchDataDetected()
    {
        Logger.log("[EmvSwipe] [onBatchDataDetected]");
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa024();
            }
        });
    }

    public void onReturnReadTerminalSettingResult(final Hashtable<String, Object> action)
    {
        Logger.log("[EmvSwipe] [onReturnReadTerminalSettingResult] data : " + action);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa004(action);
            }
        });
    }

    public void notifyExchangeApduResult(final boolean isSuccess, final String apdu, final int apduLength)
    {
        Logger.log("[EmvSwipe] [onReturnApduResult] isSuccess : " + isSuccess + ", apdu : " + apdu + ", apduLength : " + apduLength);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa000(isSuccess, apdu, apduLength);
            }
        });
    }

    public void notifyOnlineProcessDataDetected()
    {
        Logger.log("[EmvSwipe] [onOnlineProcessDataDetected]");
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa025();
            }
        });
    }

    public void notifyReversalData(final String tlv)
    {
        Logger.log("[EmvSwipe] [onReturnReversalData] tlv : " + tlv);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnReversalData(tlv);
            }
        });
    }

    public void notifyKeyExchangeResult(final boolean isSuccess, final Hashtable<String, String> action)
    {
        Logger.log("[EmvSwipe] [onReturnKeyExchangeResult] isSuccess : " + isSuccess + ", data : " + action);

        mainHandler.post(new Runnable()
        {
            public void run()
            {
                if (eventListener instanceof com.bbpos.bb03z.r.a)
                {
                    ((com.bbpos.bb03z.r.a) eventListener).aaa000(isSuccess, action);
                }
            }
        });
    }

    /**
     * Only bbDevice can take the command, through aaa024; the packet path reports
     * CMD_NOT_AVAILABLE.
     */
    public void sendCommandWhenReady(final String command)
    {
        if (!audioActive)
        {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver))
            {
                onNoDeviceDetected();
                return;
            }
            if (AudioState.active)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }
        new Thread(new Runnable()
        {
            public void run()
            {
                if (!EmvSwipeController.this.requestAndWaitForResponse())
                {
                    return;
                }
                if (EmvSwipeController.audioActive)
                {
                    EmvSwipeController.bbDevice.aaa024(command);
                }
                else
                {
                    EmvSwipeController.this.notifyError(com.bbpos.bb03z.l_2.m_2.CMD_NOT_AVAILABLE, "");
                }
            }
        }).start();
    }

    public void notifyUpdateAidResult(final Hashtable<String, com.bbpos.bb03z.l_2.t> action)
    {
        Logger.log("[EmvSwipe] [onReturnUpdateAIDResult] data : " + action);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnUpdateAIDResult(action);
            }
        });
    }

    public void notifyEmvTransactionLog(final String[] transactionLogs)
    {
        Logger.log("[EmvSwipe] [onReturnEmvTransactionLog] transactionLogs : " + transactionLogs);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa000(transactionLogs);
            }
        });
    }

    public void notifyReversalDataDetected()
    {
        Logger.log("[EmvSwipe] [onReversalDataDetected]");
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa027();
            }
        });
    }

    public void notifyUpdateCapkResult(final boolean isSuccess)
    {
        Logger.log("[EmvSwipe] [onReturnUpdateCAPKResult] isSuccess : " + isSuccess);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnUpdateCAPKResult(isSuccess);
            }
        });
    }

    /**
     * Every packet command goes through here. The received count and both cancel flags are reset
     * so that processPacket and handleDeviceError do not drop this command's reply. The
     * transport's result says whether the command was accepted.
     */
    public boolean sendCommand(CommandData command)
    {
        audioController.receivedCount = 0;
        cancelRequested = false;
        cancelled = false;
        return transport.send(command);
    }

    public void notifyRequestPinEntry()
    {
        Logger.log("[EmvSwipe] [onRequestPinEntry]");
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa028();
            }
        });
    }

    public void notifySessionInitialized()
    {
        Logger.log("[EmvSwipe] [onSessionInitialized]");
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onSessionInitialized();
            }
        });
    }

    /**
     * Returns its argument unchanged.
     */
    static byte[] passThrough(byte[] buf)
    {
        return buf;
    }

    public final void logDebugMessage(String message)
    {
        // no-op
    }

    public void logTraceMessage(String message)
    {
        // no-op
    }

    /**
     * This class is to handle headset plug/unplug.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver
    {
        /**
         * True only when the last plug event had both a nonzero state and a microphone, so a
         * headphone without a microphone counts as unplugged.
         */
        public boolean headsetPlugged = false;
        /**
         * Set by the first plug event received, whatever its state.
         */
        public boolean plugEventSeen = false;
        public EmvSwipeController controller;

        public HeadsetPlugReceiver(EmvSwipeController controller)
        {
            this.controller = controller;
        }

        public static boolean isPluggedIn(HeadsetPlugReceiver receiver)
        {
            return receiver.isHeadsetPlugged();
        }

        public static boolean hasSeenPlugEvent(HeadsetPlugReceiver receiver)
        {
            return receiver.plugEventSeen;
        }

        public static boolean getHeadsetPlugged(HeadsetPlugReceiver receiver)
        {
            return receiver.headsetPlugged;
        }

        public final boolean isHeadsetPlugged()
        {
            return headsetPlugged;
        }

        /**
         * Events are handled only while the controller's link is AUDIO or NONE.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ((this.controller.getState() == com.bbpos.bb03z.l_2.e_2.AUDIO) || (this.controller.getState() == com.bbpos.bb03z.l_2.e_2.NONE))
            {
                if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG))
                {
                    this.plugEventSeen = true;
                    int state = intent.getExtras().getInt("state");
                    int microphone = intent.getExtras().getInt("microphone");

                    this.headsetPlugged = ((state != 0) && (microphone != 0));

                    final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if (this.headsetPlugged)
                    {
                        // A plug clears paused.
                        applyFlag(EmvSwipeController.this, false);

                        if (controller.isInitialized())
                        {
                            this.controller.onDevicePlugged();
                        }

                        // restart the audio session on these models
                        if (Build.MODEL.equalsIgnoreCase("DROID Pro")
                                || Build.MODEL.equalsIgnoreCase("DROID2")
                                || Build.MODEL.equalsIgnoreCase("DROIDX")
                                || Build.MODEL.equalsIgnoreCase("MB612")
                                || Build.MODEL.equalsIgnoreCase("ME525+"))
                        {
                            // On a few named models, a started audio session is stopped, given 200
                            // ms, and started again. Start failures are ignored.
                            if (getStateHandler().isStarted())
                            {
                                getStateHandler().stop();

                                try
                                {
                                    Thread.sleep(200);
                                }
                                catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }

                                try
                                {
                                    getStateHandler().start();
                                }
                                catch (Exception e)
                                {
                                }
                            }
                        }

                        // The volume is then raised for the reader.
                        cleanupSession(EmvSwipeController.this);
                    }
                    else
                    {
                        if (controller.isInitialized())
                        {
                            this.controller.handleDeviceUnplugged();
                        }
                        // When bbDevice was in use it is torn down and the packet path takes over.
                        // If it was in audio mode, the state goes back to NONE and startAudio
                        // opens the packet link again.
                        if (audioActive)
                        {
                            com.bbpos.bbdevice001.f_2.h_2 lastMode = bbDevice.bbb017();

                            audioActive = false;
                            bbDevice.stopAudio();
                            bbDevice.bbb018();
                            bbDevice = null;

                            if (lastMode == com.bbpos.bbdevice001.f_2.h_2.AUDIO)
                            {
                                EmvSwipeController.this.resetState();
                                startAudio();
                            }
                        }

                        // The version is forgotten so that the next reader is asked again.
                        responseData = null;

                        // Drops the command in flight and wakes any thread waiting on lock.
                        cancelTransaction();
                        // During an AudioState operation the volume drops to 0 after 300 ms on a
                        // separate thread. Otherwise it drops at once, except on one named model,
                        // where it is set to the maximum.
                        if (AudioState.active)
                        {
                            // set the volume to zero after 0.3 seconds
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        Thread.sleep(300);
                                    }
                                    catch (InterruptedException e)
                                    {
                                        e.printStackTrace();
                                    }

                                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                                    forwardResponse(EmvSwipeController.this, "[onReceive] setStreamVolume : 0 (1)");
                                    Logger.d("[BBDeviceController] [Audio] setStreamVolume: 0 (1)");
                                }
                            }).start();
                        }
                        else
                        {
                            if (Build.MODEL.equalsIgnoreCase("vivo S11t"))
                            {
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                                forwardResponse(EmvSwipeController.this, "[onReceive] setStreamVolume (Max vol) : " + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + " (2)");
                            }
                            else
                            {
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                                forwardResponse(EmvSwipeController.this, "[onReceive] setStreamVolume : 0 (3)");
                                Logger.d("[BBDeviceController] [Audio] setStreamVolume: 0 (3)");
                            }
                        }

                        if (AudioState.active)
                        {
                            AudioState.cancel();
                        }
                    }
                }
            }
        }
    }

    public com.bbpos.bb03z.l_2.e_2 getState() {
        return connectionState;
    }

    /**
     * One of the key fragments DeviceMessageHandler xors into its data key. The fragment is not in
     * the tree, so it holds no key: the decryption that needs it fails when it runs.
     */
    public static byte[] keyFragment = null;

    /** Encrypted data is reported without its length (onEncryptedData) when set. */
    public static boolean reportWithoutLength = false;

    /** The terminal time (6 bytes) the reader gets when it asks for it; null when none was given. */
    public static byte[] terminalTimeData = null;

    /** How long a command waits for the reader's version reply, in ms. Value not given by the code. */
    public static final long RESPONSE_TIMEOUT_MS = 10000L;

    public static byte[] setTerminalTime(byte[] value) {
        terminalTimeData = value;
        return value;
    }

    public void setState(com.bbpos.bb03z.l_2.e_2 state) {
        connectionState = state;
    }

    /** Back to no link: the state is NONE and no command counts as running. */
    public void resetState() {
        connectionState = com.bbpos.bb03z.l_2.e_2.NONE;
        transport.reset();
        AudioState.reset();
        commandInProgress = false;
        cancelRequested = false;
    }

    /** The reader went away: the command in flight is dropped and a waiting thread is woken. */
    public void cancelTransaction() {
        transport.cancel();
        AudioState.reset();
        commandInProgress = false;
        synchronized (lock) {
            // notifyAll wakes every waiter. requestAndWaitForResponse waits out the rest of its
            // deadline while responseData is still null, and checkDeviceHere then reports the
            // reader absent.
            lock.notifyAll();
        }
    }

    /**
     * Sets paused: stopSession sets it, so that stopping audio afterwards keeps the shared state
     * (and leaves the OTA controller alone) for a later start to resume from; construction, a
     * headset plug and the reader's version reply clear it.
     */
    public void applyConfig(boolean enabled) {
        paused = enabled;
    }

    /**
     * Makes sure the reader has given its version (responseData) before a command goes out:
     * without one it is asked for (command 80, as checkDeviceHere) and the answer is waited for
     * until DeviceMessageHandler or handleDeviceError wakes lock. False, with the error reported,
     * when the request can't go out or no answer comes.
     */
    public boolean requestAndWaitForResponse() {
        if (audioActive || responseData != null) {
            return true;
        }
        getPacketHandler().reset();
        if (!sendCommand(new CommandData((byte) 80, new byte[] {AudioState.commandCode, 0, (byte) 0xfa}))) {
            notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
            return false;
        }
        getTransport().startListening();
        // An absolute deadline, so a wake-up without a reply only shortens the remaining wait:
        // with the 10000 ms timeout, a wake-up after 4000 ms leaves about 6000 ms more.
        long deadline = System.currentTimeMillis() + RESPONSE_TIMEOUT_MS;
        synchronized (lock) {
            while (responseData == null) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early, and the null check below then reports
                    // TIMEOUT.
                    break;
                }
            }
        }
        if (responseData == null) {
            notifyError(com.bbpos.bb03z.l_2.m_2.TIMEOUT, "");
            return false;
        }
        return true;
    }

    /** The values of the batch's tags, in the order of codeTable (set by setTagTable). */
    public String[] getTagValues() {
        // Returns nameTable itself, so sendTagData reads the packed entries directly.
        return nameTable;
    }

    /**
     * The staged amounts as the set-amount and start-EMV commands carry them: amount and cashback
     * as 6-byte BCD in minor units (n12, like EMV tags 9F02/9F03), the 2-byte currency code
     * (5F2A) and the transaction type byte (9C).
     */
    public byte[] buildAmountData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String code = currencyCode == null ? "" : currencyCode;
        while (code.length() < 4) {
            code = "0" + code;
        }
        // Codes missing from categoryByCode count as 2 decimals. For example, amount "12.5" and
        // cashback "0" then give 00 00 00 00 12 50 followed by six zero bytes.
        int decimals = EmvDataUtil.categoryByCode.containsKey(code) ? EmvDataUtil.categoryByCode.get(code).intValue() : 2;
        byte[] amountBytes = EmvDataUtil.fromHex(toMinorUnits(amount, decimals));
        byte[] cashbackBytes = EmvDataUtil.fromHex(toMinorUnits(cashbackAmount, decimals));
        out.write(amountBytes, 0, amountBytes.length);
        out.write(cashbackBytes, 0, cashbackBytes.length);
        byte[] codeBytes = EmvDataUtil.fromHex(code);
        out.write(codeBytes, 0, codeBytes.length);
        // write(int) keeps only the low byte, so the type code goes out as one byte and the block
        // is 6 + 6 + 2 + 1 = 15 bytes.
        out.write(transactionTypeCode(transactionType));
        return out.toByteArray();
    }

    /** "12.5" with 2 decimals gives "000000001250": twelve digits, no point. */
    public static String toMinorUnits(String value, int decimals) {
        String text = (value == null || value.length() == 0) ? "0" : value;
        String whole = text;
        String fraction = "";
        int point = text.indexOf('.');
        if (point >= 0) {
            whole = text.substring(0, point);
            fraction = text.substring(point + 1);
        }
        while (fraction.length() < decimals) {
            fraction = fraction + "0";
        }
        // Extra fraction digits are cut, not rounded: "1.239" with 2 decimals gives "123", padded
        // to "000000000123". With 0 decimals, "7" gives "000000000007". A leading point, as in
        // ".5", counts as a whole part of 0.
        String digits = (whole.length() == 0 ? "0" : whole) + fraction.substring(0, decimals);
        // Values already 12 digits or longer are left as they are.
        while (digits.length() < 12) {
            digits = "0" + digits;
        }
        return digits;
    }

    /** The EMV transaction type (tag 9C) of each type. */
    public static int transactionTypeCode(com.bbpos.bb03z.l_2.v type) {
        // GOODS, SERVICES and any other type not listed share 0x00 with null.
        if (type == null) {
            return 0x00;
        }
        switch (type) {
            case CASHBACK:
                return 0x09;
            case REFUND:
                return 0x20;
            case INQUIRY:
                return 0x31;
            case TRANSFER:
                return 0x40;
            case PAYMENT:
                return 0x50;
            default:
                return 0x00;
        }
    }

    /**
     * Sends buffer to the reader for encryption (command 0x68, see sendNextChunk). The caller has
     * already put the data of settings ("data") into buffer; null settings send buffer as
     * sendRawHex left it.
     */
    public void encryptDataWithSettings(final Hashtable<String, Object> settings) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!requestAndWaitForResponse()) {
                    return;
                }
                getPacketHandler().reset();
                // lastResponse takes the buffer reference. sendNextChunk starts from chunkIndex,
                // which both callers set to 0.
                setLastResponse(buffer);
                sendNextChunk();
            }
        }).start();
    }

    /**
     * Sends the data being transferred (lastResponse: the CAPK loadCapk stored, or the buffer
     * encryptDataWithSettings hands on) from block chunkIndex to its end, in 8-byte blocks: command
     * 0x68 with the mode byte, the block index, the block count and the block. Nothing goes out
     * once every block has been sent; a block the transport refuses stops the transfer there.
     */
    public void sendNextChunk() {
        byte[] data = lastResponse;
        if (data == null) {
            return;
        }
        // Ceiling division: 20 bytes give (20 + 7) / 8 = 3 blocks of 8, 8 and 4 bytes.
        int count = (data.length + 7) / 8;
        while (chunkIndex < count) {
            int start = chunkIndex * 8;
            int length = Math.min(8, data.length - start);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(AudioState.commandCode);
            // write(int) keeps only the low 8 bits, so index and count wrap above 255 blocks (2040
            // bytes).
            out.write(chunkIndex);
            out.write(count);
            out.write(data, start, length);
            // A refusal leaves chunkIndex on the refused block, so a later call, such as
            // handleDeviceError's 0x68 follow-up, resumes there.
            if (!sendCommand(new CommandData((byte) 0x68, out.toByteArray()))) {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
            ++chunkIndex;
        }
    }

    /**
     * These callbacks log on the calling thread and post the listener call, so the listener runs
     * on mainHandler's thread rather than on a reader or worker thread.
     */
    public void notifyNfcDetectCardResult(final com.bbpos.bb03z.l_2.o_2 a0, final Hashtable<String,Object> a1)
    {
        Logger.log("[EmvSwipe] [onReturnNfcDetectCardResult] " + a0 + " " + a1);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnNfcDetectCardResult(a0, a1);
            }
        });
    }
    public void notifyRequestStartEmv()
    {
        Logger.log("[EmvSwipe] [onRequestStartEmv]");
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onRequestStartEmv();
            }
        });
    }
    public void notifyRequestTerminalTime()
    {
        Logger.log("[EmvSwipe] [onRequestTerminalTime]");
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onRequestTerminalTime();
            }
        });
    }
    public void notifyReturnBatchData(final String a0)
    {
        Logger.log("[EmvSwipe] [onReturnBatchData] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnBatchData(a0);
            }
        });
    }
    public void notifyReturnCAPKList(final List<com.bbpos.bb03z.c_2> a0)
    {
        Logger.log("[EmvSwipe] [onReturnCAPKList] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnCAPKList(a0);
            }
        });
    }
    public void notifyReturnCAPKLocation(final String a0)
    {
        Logger.log("[EmvSwipe] [onReturnCAPKLocation] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnCAPKLocation(a0);
            }
        });
    }
    /**
     * handleDeviceError reports true here after an error on command 0x7e.
     */
    public void notifyReturnCancelCheckCardResult(final boolean a0)
    {
        Logger.log("[EmvSwipe] [onReturnCancelCheckCardResult] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnCancelCheckCardResult(a0);
            }
        });
    }
    public void notifyReturnCheckCardResult(final com.bbpos.bb03z.l_2.d_2 a0, final Hashtable<String,String> a1)
    {
        Logger.log("[EmvSwipe] [onReturnCheckCardResult] " + a0 + " " + a1);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnCheckCardResult(a0, a1);
            }
        });
    }
    public void notifyReturnDeviceInfo(final Hashtable<String,String> a0)
    {
        Logger.log("[EmvSwipe] [onReturnDeviceInfo] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnDeviceInfo(a0);
            }
        });
    }
    public void notifyReturnEmvCardDataResult(final boolean a0, final String a1)
    {
        Logger.log("[EmvSwipe] [onReturnEmvCardDataResult] " + a0 + " " + a1);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnEmvCardDataResult(a0, a1);
            }
        });
    }
    public void notifyReturnEmvCardNumber(final boolean a0, final String a1)
    {
        Logger.log("[EmvSwipe] [onReturnEmvCardNumber] " + a0 + " " + a1);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnEmvCardNumber(a0, a1);
            }
        });
    }
    public void notifyReturnEmvReport(final String a0)
    {
        Logger.log("[EmvSwipe] [onReturnEmvReport] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnEmvReport(a0);
            }
        });
    }
    public void notifySessionError(final com.bbpos.bb03z.l_2.r a0, final String a1)
    {
        Logger.log("[EmvSwipe] [onSessionError] " + a0 + " " + a1);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onSessionError(a0, a1);
            }
        });
    }
    public void onAidTable(final Hashtable<String,String> a0)
    {
        Logger.log("[EmvSwipe] [onAidTable] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onAidTable(a0);
            }
        });
    }
    public void onAudioTestResult(final boolean a0)
    {
        Logger.log("[EmvSwipe] [onAudioTestResult] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onAudioTestResult(a0);
            }
        });
    }
    public void onConfigData(final boolean a0, final Hashtable<String,String> a1)
    {
        Logger.log("[EmvSwipe] [onConfigData] " + a0 + " " + a1);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onConfigData(a0, a1);
            }
        });
    }
    public void onConfigIncomplete(final String a0)
    {
        Logger.log("[EmvSwipe] [onConfigIncomplete] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onConfigIncomplete(a0);
            }
        });
    }
    public void onConfigSignature(final String a0)
    {
        Logger.log("[EmvSwipe] [onConfigSignature] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onConfigSignature(a0);
            }
        });
    }
    public void onDeviceVersionInfo(final Hashtable<String,String> a0)
    {
        Logger.log("[EmvSwipe] [onDeviceVersionInfo] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onDeviceVersionInfo(a0);
            }
        });
    }
    public void onDisplayText(final com.bbpos.bb03z.l_2.f_2 a0)
    {
        Logger.log("[EmvSwipe] [onDisplayText] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onDisplayText(a0);
            }
        });
    }
    public void onDukptEncryptedData(final boolean a0, final String a1)
    {
        Logger.log("[EmvSwipe] [onDukptEncryptedData] " + a0 + " " + a1);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onDukptEncryptedData(a0, a1);
            }
        });
    }
    public void onDukptInitiationData(final boolean a0, final Hashtable<String,String> a1)
    {
        Logger.log("[EmvSwipe] [onDukptInitiationData] " + a0 + " " + a1);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onDukptInitiationData(a0, a1);
            }
        });
    }
    public void onDukptInitiationResult(final boolean a0)
    {
        Logger.log("[EmvSwipe] [onDukptInitiationResult] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onDukptInitiationResult(a0);
            }
        });
    }
    public void onDukptKeyUpdated()
    {
        Logger.log("[EmvSwipe] [onDukptKeyUpdated]");
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onDukptKeyUpdated();
            }
        });
    }
    public void onDukptPpkEncryptedData(final boolean a0, final String a1, final int a2)
    {
        Logger.log("[EmvSwipe] [onDukptPpkEncryptedData] " + a0 + " " + a1 + " " + a2);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onDukptPpkEncryptedData(a0, a1, a2);
            }
        });
    }
    public void onEmvProcessCompleted()
    {
        Logger.log("[EmvSwipe] [onEmvProcessCompleted]");
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onEmvProcessCompleted();
            }
        });
    }
    public void onEmvProcessInitiated()
    {
        Logger.log("[EmvSwipe] [onEmvProcessInitiated]");
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onEmvProcessInitiated();
            }
        });
    }
    public void onEncryptedData(final boolean a0, final String a1)
    {
        Logger.log("[EmvSwipe] [onEncryptedData] " + a0 + " " + a1);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onEncryptedData(a0, a1);
            }
        });
    }
    public void onEncryptedDataWithLength(final boolean a0, final String a1, final int a2)
    {
        Logger.log("[EmvSwipe] [onEncryptedDataWithLength] " + a0 + " " + a1 + " " + a2);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onEncryptedDataWithLength(a0, a1, a2);
            }
        });
    }
    public void onEncryptedMacEmpty(final String a0)
    {
        Logger.log("[EmvSwipe] [onEncryptedMacEmpty] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onEncryptedMacEmpty(a0);
            }
        });
    }
    public void onEncryptedMacType1B(final String a0)
    {
        Logger.log("[EmvSwipe] [onEncryptedMacType1B] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onEncryptedMacType1B(a0);
            }
        });
    }
    public void onEncryptedMacType21(final String a0)
    {
        Logger.log("[EmvSwipe] [onEncryptedMacType21] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onEncryptedMacType21(a0);
            }
        });
    }
    public void onHashData(final String a0)
    {
        Logger.log("[EmvSwipe] [onHashData] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onHashData(a0);
            }
        });
    }
    public void onInquiryResult(final com.bbpos.bb03z.l_2.n_2 a0, final String a1, final int a2)
    {
        Logger.log("[EmvSwipe] [onInquiryResult] " + a0 + " " + a1 + " " + a2);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onInquiryResult(a0, a1, a2);
            }
        });
    }
    public void onLoadConfigResult(final com.bbpos.bb03z.l_2.t a0)
    {
        Logger.log("[EmvSwipe] [onLoadConfigResult] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onLoadConfigResult(a0);
            }
        });
    }
    public void onLogData(final String a0)
    {
        Logger.log("[EmvSwipe] [onLogData] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onLogData(a0);
            }
        });
    }
    public void onLogHeader(final byte[] a0)
    {
        Logger.log("[EmvSwipe] [onLogHeader] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onLogHeader(a0);
            }
        });
    }
    public void onOfflineAuthorizationData(final String a0)
    {
        Logger.log("[EmvSwipe] [onOfflineAuthorizationData] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onOfflineAuthorizationData(a0);
            }
        });
    }
    public void onPpkEncryptedData(final boolean a0, final String a1, final String a2, final int a3)
    {
        Logger.log("[EmvSwipe] [onPpkEncryptedData] " + a0 + " " + a1 + " " + a2 + " " + a3);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onPpkEncryptedData(a0, a1, a2, a3);
            }
        });
    }
    public void onReadBinaryResult(final com.bbpos.bb03z.l_2.n_2 a0, final String a1)
    {
        Logger.log("[EmvSwipe] [onReadBinaryResult] " + a0 + " " + a1);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReadBinaryResult(a0, a1);
            }
        });
    }
    public void onResetResult(final boolean a0)
    {
        Logger.log("[EmvSwipe] [onResetResult] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onResetResult(a0);
            }
        });
    }
    public void onRevocationListRequested()
    {
        Logger.log("[EmvSwipe] [onRevocationListRequested]");
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onRevocationListRequested();
            }
        });
    }
    public void onTableData(final String a0)
    {
        Logger.log("[EmvSwipe] [onTableData] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onTableData(a0);
            }
        });
    }
    public void onTransactionCanceled()
    {
        Logger.log("[EmvSwipe] [onTransactionCanceled]");
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onTransactionCanceled();
            }
        });
    }
    public void onUpdateResult(final com.bbpos.bb03z.l_2.s a0)
    {
        Logger.log("[EmvSwipe] [onUpdateResult] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onUpdateResult(a0);
            }
        });
    }
    public void onUpdateResultWithData(final com.bbpos.bb03z.l_2.s a0, final String a1)
    {
        Logger.log("[EmvSwipe] [onUpdateResultWithData] " + a0 + " " + a1);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onUpdateResultWithData(a0, a1);
            }
        });
    }
    public void onUploadData(final String a0)
    {
        Logger.log("[EmvSwipe] [onUploadData] " + a0);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onUploadData(a0);
            }
        });
    }
    public void onUploadFinished()
    {
        Logger.log("[EmvSwipe] [onUploadFinished]");
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onUploadFinished();
            }
        });
    }
    public void onVerifyBindResult(final com.bbpos.bb03z.l_2.t a0, final String a1)
    {
        Logger.log("[EmvSwipe] [onVerifyBindResult] " + a0 + " " + a1);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onVerifyBindResult(a0, a1);
            }
        });
    }
    /** The reader sent a command this controller does not know in the current state. */
    public void notifyUnexpectedCommand(byte command)
    {
        notifyError(com.bbpos.bb03z.l_2.m_2.UNKNOWN, "Unexpected command " + command);
    }

    /** The command whose reply DeviceMessageHandler handled last. */
    public static byte lastHandledCommand = 0;

    public void onPacketHandled(byte command)
    {
        lastHandledCommand = command;
    }

    /**
     * Every error goes through here. It is logged on the calling thread and then handed to the
     * listener on mainHandler's thread, so callers return before the listener sees it.
     */
    public void notifyError(final com.bbpos.bb03z.l_2.m_2 error, final String message) {
        Logger.log("[EmvSwipe] [onError] " + error + " " + message);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                eventListener.aaa000(error, message);
            }
        });
    }
}
