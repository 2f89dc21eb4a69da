package app.device;

import java.io.ByteArrayOutputStream;
import app.device.task.TaskManager;
import app.modem.tone.ReaderChannel;

/**
 * Shared state of the card reader connection (flags every transport reads and sets), and one
 * reader reached through an audio-jack {@link ReaderChannel}.
 *
 * Debug mode replaces the reader with an in-memory buffer: bytes queued with
 * {@link #queueDebugResponse(byte[])} are what the transports "read".
 */
public class CardReader {

    /**
     * Result code of an operation that got no reply from the reader (0xEEA4).
     */
    public static final int NO_RESPONSE = 0xEEA4;

    // Connection and transaction state shared by the transports.
    public static volatile boolean connected = false;
    public static volatile boolean ready = false;
    public static volatile int connectionState = 0;
    public static volatile boolean transactionActive = false;
    public static volatile boolean emvTransactionActive = false;
    public static volatile boolean ctlsTransactionActive = false;
    public static volatile boolean audioActive = false;
    public static volatile boolean btMode = false;
    public static volatile boolean bleModeFlag = false;
    public static volatile boolean directModeFlag = false;
    public static volatile boolean busyFlag = false;
    public static volatile boolean busyFlag2 = false;
    public static volatile boolean busy3 = false;
    public static volatile boolean pendingRetry = false;
    public static volatile boolean cancelled = false;
    public static volatile boolean cancelRequested = false;
    public static volatile boolean abortRequested = false;
    public static volatile boolean readPaused = false;
    public static volatile boolean dataAvailable = false;
    public static volatile boolean cardPresent = false;
    public static volatile boolean cardEncrypted = false;
    public static volatile boolean keyLoaded = false;

    // Reader options.
    public static boolean autoConnect = false;
    public static boolean autoPollEnabled = false;
    public static boolean autoSwipe = false;
    public static boolean autoEmv = false;
    public static boolean emvEnabled = false;
    public static boolean tlvSupported = false;
    public static boolean hasExtraTags = false;
    public static boolean skipInit = false;
    public static int retryCount = 3;

    // Defaults of an automatically started transaction.
    public static double defaultAmount = 0.0;
    public static int currencyCode = 0;
    public static int defaultTimeout = 30;
    public static byte[] defaultKey = null;

    public static boolean debugMode = false;
    public static final ByteArrayOutputStream debugBuffer = new ByteArrayOutputStream();

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isConnected() {
        return connected;
    }

    /**
     * Queues bytes that the next debug-mode reads return.
     */
    public static void queueDebugResponse(byte[] data) {
        synchronized (debugBuffer) {
            debugBuffer.write(data, 0, data.length);
        }
    }

    /**
     * Moves as many queued debug bytes as fit into response and returns how many were moved.
     */
    public static int drainBuffer(byte[] response) {
        synchronized (debugBuffer) {
            byte[] queued = debugBuffer.toByteArray();
            int count = Math.min(queued.length, response.length);
            System.arraycopy(queued, 0, response, 0, count);
            debugBuffer.reset();
            debugBuffer.write(queued, count, queued.length - count);
            return count;
        }
    }

    /**
     * The configured reader: which device model it is, and whether it is connected.
     */
    public static class DeviceState {
        public DeviceModel deviceType = DeviceModel.DEVICE_UNKNOWN;
        public boolean connected = false;

        public DeviceModel getDeviceType() {
            return deviceType;
        }

        /**
         * Records the new model; it also becomes the model the protocol helpers work with.
         */
        public void onDeviceChanged(DeviceModel type) {
            this.deviceType = type;
            ReaderProtocol.setDeviceType(type);
        }

        public boolean isConnected() {
            return connected;
        }

        public void setConnected(boolean connected) {
            this.connected = connected;
        }

        /**
         * Forgets the connection; the model stays as configured.
         */
        public void resetReader() {
            connected = false;
            CardReader.connected = false;
        }
    }

    public final ReaderChannel channel;
    public final Object statusLock = new Object();
    public boolean statusReceived = false;

    public CardReader(ReaderChannel channel) {
        this.channel = channel;
    }

    /**
     * Sends the command (when not null) and waits up to timeout seconds for the reply, which is
     * stored in buffer.
     */
    public TaskManager.TaskResult sendAndReceive(byte[] command, int timeout, CardBuffer buffer) {
        return exchange(command, timeout, buffer) == 0 ? TaskManager.TaskResult.SUCCESS : TaskManager.TaskResult.NO_RESPONSE;
    }

    /**
     * Like sendAndReceive, with 0 for a reply and NO_RESPONSE without one.
     */
    public int exchange(byte[] command, int timeout, CardBuffer buffer) {
        ReaderChannel.ReadResult result = channel.read(command, timeout, null, null, false, false, true);
        if (result == null || !result.hasData()) {
            return NO_RESPONSE;
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (byte[] frame : result.frames) {
            data.write(frame, 0, frame.length);
        }
        buffer.data = data.toByteArray();
        synchronized (statusLock) {
            statusReceived = true;
            statusLock.notifyAll();
        }
        return 0;
    }

    /**
     * Sends a command given as hex (command, sub-command and data) with the given data appended.
     */
    public int sendCommand(String command, boolean waitForReply, String data, CardBuffer buffer) {
        byte[] frame = ReaderProtocol.buildCommand(command + (data == null ? "" : data));
        return exchange(frame, waitForReply ? defaultTimeout : 0, buffer);
    }

    /**
     * Asks the reader whether a card is present; the reply lands in buffer.
     */
    public int pollCard(CardBuffer buffer) {
        return sendCommand("0409", true, "", buffer);
    }

    /**
     * Blocks until the next reply of the reader arrives.
     */
    public void waitForCardStatus() {
        synchronized (statusLock) {
            statusReceived = false;
            while (!statusReceived && connected) {
                try {
                    statusLock.wait(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /**
     * Reads the encrypted card data the reader holds into result.
     */
    public int readSecureData(TransactionResult result) {
        CardBuffer buffer = new CardBuffer();
        int code = sendCommand("6001", true, "", buffer);
        result.code = code;
        if (code == 0) {
            ReaderProtocol.parseCardData(buffer.data, result);
        }
        return code;
    }

    /**
     * Reads the reader's card status into status.
     */
    public int readCapabilities(CardStatus status) {
        CardBuffer buffer = new CardBuffer();
        int code = pollCard(buffer);
        if (code == 0) {
            byte[] payload = ReaderProtocol.payloadOf(buffer.data);
            status.present = payload != null && payload.length > 0 && payload[0] != 0;
        }
        return code;
    }

    /**
     * Starts a transaction for the amount. Returns 0 when the reader accepted it.
     */
    public int transact(double amount, double amountOther, int currency, int timeout, byte[] tags, boolean forceOnline) {
        String data = String.format(java.util.Locale.US, "%012d%012d%04X%02X", Math.round(amount * 100), Math.round(amountOther * 100), currency, forceOnline ? 1 : 0);
        if (tags != null) {
            data += ReaderProtocol.toHex(tags);
        }
        CardBuffer buffer = new CardBuffer();
        transactionActive = true;
        int code = exchange(ReaderProtocol.buildCommand("0240" + data), timeout, buffer);
        if (code != 0) {
            transactionActive = false;
        }
        return code;
    }
}
