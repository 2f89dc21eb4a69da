/*
 * Drives a card reader through the Android USB host API: it finds the device by vendor and product
 * ID, claims one interface, and moves bytes through its interrupt endpoints with bulkTransfer, or
 * through class control transfers for two device types. Each read and write method picks a framing
 * scheme from ReaderProtocol.getDeviceType(), mostly 64-byte reports whose first byte is a length
 * or an 0xbf continuation marker. Background threads sit on top of this. DataListenerThread and
 * PollThread read card data and hand TransactionResult objects to resultListener, ResponseWaiter
 * collects control-transfer replies for sendCommand, and ConnectionMonitor retries connecting. The
 * threads coordinate mainly through plain shared fields (polling, stopped, ioInProgress,
 * rawBuffer, pollCount) and CardReader's static flags. connectDevice must succeed before transfers
 * run, and disconnect sets stopped and then waits for ioInProgress to clear before it closes the
 * connection.
 */
package device.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import app.device.CardBuffer;
import app.device.CardReader;
import app.device.DeviceModel;
import app.device.ReaderListener;
import app.device.ReaderProtocol;
import app.device.TransactionResult;
import sdk.comm.Logger;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Each instance serves one vendor/product pair and holds at most one open connection, because
 * connectDevice closes any previous connection before opening the next. The public fields are
 * shared without locks between the caller's thread and the worker threads, so the flags act as
 * simple handshakes. stopped blocks new transfers, ioInProgress tells disconnect that a transfer
 * is still running, and polling marks that a poll or a response wait owns the reader.
 */
public final class UsbController {

    private static final String TAG = "SDK::USB Controller";

    /**
     * bmRequestType recipient bits for an interface (USB 2.0, 9.3.1); android.hardware.usb.UsbConstants
     * does not name them.
     */
    public static final int USB_RECIP_INTERFACE = 0x01;

    // === Static fields ===
    public static boolean busy;
    /**
     * Milliseconds that sendCommand and sendOnly sleep before writing. The field is static, so one
     * value applies to every instance; it starts at 0.
     */
    public static int writeDelay;
    /**
     * Milliseconds that sendCommand sleeps between writing and its first read, used only for the
     * ten device types whose replies go through readResponse's first branch. It is also static and
     * shared by every instance.
     */
    public static int readDelay;

    // === Instance fields ===
    public UsbManager usbManager = null;
    /**
     * Set by connectDevice to the first attached device whose vendor and product IDs match.
     * connectDevice clears it before each search, so it stays null when no such device is
     * attached.
     */
    public UsbDevice device = null;
    /**
     * The interface that connectDevice chose and claimed; disconnect releases it and sets it to
     * null.
     */
    public UsbInterface usbInterface = null;
    /**
     * Null means no open reader. Outside CardReader debug mode the transfer methods then return 0
     * or null, and startListening, startPolling and the send methods refuse to run.
     */
    public UsbDeviceConnection connection = null;
    /**
     * Interrupt IN endpoint used by the bulk-transfer read methods. connectDevice fails and closes
     * the connection when the claimed interface has no such endpoint.
     */
    public UsbEndpoint readEndpoint = null;
    /**
     * Interrupt OUT endpoint used by writeData, writeFramed and sendEmptyPacket. connectDevice
     * does not require one to be found.
     */
    public UsbEndpoint writeEndpoint = null;
    public Context context = null;
    /**
     * Receives parsed TransactionResult objects through setListener, error codes through
     * setTimeout, raw frames through writeRaw and writeFrameRaw, and resetTransport when a poll
     * runs out of time.
     */
    public DeviceTransport resultListener = null;
    /**
     * Gets onConnect, onDisconnect and onReady events, and onData with each card frame accepted by
     * PollThread's continuous-read mode.
     */
    public DeviceCallback readerCallback = null;
    /**
     * In CardReader debug mode, writeData and sendEmptyPacket pass the outgoing bytes here. In
     * that mode connectDevice, connectHid and connectWithPermission call its onClose and return
     * true without opening USB.
     */
    public ReaderListener dataSink = null;

    /**
     * Set by registerReceivers and cleared by unregisterReceivers. isReceiverRegistered reports
     * it, or reports true in debug mode.
     */
    public boolean receiversRegistered = false;

    // === Constructor parameters ===
    public final int vendorId;
    /**
     * Together with vendorId, the only key that connectDevice and detachReceiver use to recognise
     * the reader.
     */
    public final int productId;

    /**
     * Poll budget, 200 by default. PollThread's command-poll mode treats it as seconds, so 200
     * gives a 200 000 ms deadline. Its packet-read mode treats it as a count of read rounds, and
     * its continuous-read mode ignores it.
     */
    public int pollLimit;

    // === Buffers ===
    public byte[] readBuffer;
    /**
     * Eight-byte status report filled by controlStatus. ResponseWaiter appends it to responseHex
     * as hex, and hasStatusChanged compares it with lastStatus.
     */
    public byte[] statusBuffer;
    /**
     * Scratch area for the readers. readResponse and readChunked zero it before each read, and
     * readPacket replaces it with a new 4096-byte array on every call.
     */
    public byte[] rawBuffer;
    /**
     * Previous status report seen by hasStatusChanged. sendCommand sets it to null before starting
     * each ResponseWaiter, so the first report of a reply is only recorded and never treated as a
     * repeat.
     */
    public byte[] lastStatus = null;
    /**
     * Reply left by ResponseWaiter for sendCommand to copy. It holds the checked frame, null for a
     * reply that parseResponseFrame rejects, or a single zero byte when the wait runs out.
     */
    public byte[] responseBytes = null;

    // === Threading fields ===
    public PollThread pollThread;
    /**
     * Started by startMonitor; it retries connectWithPermission until a connection succeeds.
     */
    public ConnectionMonitor monitorThread;
    /**
     * The current DataListenerThread, or null once it has exited. startListening starts a new
     * thread when this is null or no longer running.
     */
    public DataListenerThread listenerThread = null;
    /**
     * The ResponseWaiter of the latest control-transfer command. sendCommand refuses a new command
     * while this thread is still alive.
     */
    public ResponseWaiter responseThread;
    /**
     * True while a poll or a ResponseWaiter owns the reader. While it is set, sendCommand refuses
     * every caller except pollThread, and sendOnly and sendWithDelay refuse every caller; each
     * refusal also clears the flag.
     */
    public boolean polling = false;
    public boolean ioInProgress = false;  // Set while a bulk transfer is in progress
    public boolean stopped = false;       // Set by disconnect() to prevent new bulk transfers
    /**
     * Only PollThread's packet-read mode counts it, and only startPolling resets it to 0.
     */
    public int pollCount = 0;  // Tracks poll iterations

    // === Used to post the attach notification ===
    public Handler mainHandler = null;

    // === Used by response waiter ===
    public int commandType = -1;
    /**
     * Rounds ResponseWaiter has used out of its 80. sendCommand resets it to 0 before starting a
     * waiter, and the waiter resets it after running out.
     */
    public int waitCount = 0;
    /**
     * Hex text of the status reports ResponseWaiter has collected so far. It is passed through
     * ReaderProtocol.parseHexString to parseResponseFrame.
     */
    public String responseHex = "";

    // === Used by permission receiver ===
    public PendingIntent permissionIntent;
    /**
     * The listener most recently handed to connectDevice by connectHid or connectWithPermission.
     * It calls usbManager.requestPermission with permissionIntent unless CardReader.tlvSupported
     * is set.
     */
    public UsbPermissionListener permissionListener = null;

    // === Used by detach receiver ===
    public IntentFilter detachFilter = null;

    // === Constructor ===
    public UsbController(Context context, DeviceTransport resultListener,
                         DeviceCallback readerCallback, int vendorId, int productId,
                         ReaderListener dataSink) {
        // The constructor only stores collaborators and allocates buffers. No USB access happens
        // until connectDevice, so connection and the endpoints stay null until then. The Context
        // must be non-null, because the USB service and the main looper both come from it.
        this.dataSink = dataSink;
        this.context = context;
        this.vendorId = vendorId;
        this.productId = productId;
        this.resultListener = resultListener;
        this.readerCallback = readerCallback;
        // PollThread reads into readBuffer; its continuous-read mode replaces readBuffer with a
        // 1024-byte array every round.
        this.readBuffer = new byte[4096];
        this.statusBuffer = new byte[8];
        this.rawBuffer = new byte[4096];
        this.pollLimit = 200;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // Bound to the main looper, so tasks posted here, such as sendAttachedTask, run on the
        // application's main thread rather than on a connect or monitor thread.
        mainHandler = new Handler(context.getMainLooper());
    }

    // === Anonymous Runnable ===
    public Runnable sendAttachedTask = new Runnable() {
        // Posted by connectWithPermission when CardReader.tlvSupported is set, so the connect
        // event reaches readerCallback on the main thread.
        @Override
        public void run() {
            Logger.debug(TAG, "Sending attached for device_filter");
            readerCallback.onConnect();
        }
    };

    // === Permission interface ===
    public interface UsbPermissionListener {
        /**
         * Called by connectDevice for a matching device the app has no permission for yet, and by
         * PermissionReceiver when the user refuses permission.
         */
        void onDeviceNeedsPermission(UsbDevice device);
    }

    // === BroadcastReceivers ===
    public BroadcastReceiver permissionReceiver = new PermissionReceiver(new UsbPermissionListener() {
        // This receiver's listener only logs the refusal; it does not ask for permission again.
        public void onDeviceNeedsPermission(UsbDevice device) {
            Logger.debug(TAG, "Permission denied on " + device.getDeviceId());
        }
    });

    /**
     * Registered for ACTION_USB_DEVICE_DETACHED by registerReceivers. It reports a detach only for
     * a device with the same vendor and product IDs, and only when both readerCallback and
     * resultListener are set. It does not close the connection itself.
     */
    public BroadcastReceiver detachReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                // The detached device arrives in EXTRA_DEVICE; a missing extra gives null and the
                // broadcast is ignored.
                UsbDevice detachedDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (detachedDevice != null
                        && detachedDevice.getVendorId() == UsbController.this.vendorId
                        && detachedDevice.getProductId() == UsbController.this.productId) {
                    Logger.debug(TAG, "USB device detached: " + detachedDevice.getVendorId());
                    if (readerCallback != null && resultListener != null) {
                        readerCallback.onDisconnect();
                    }
                }
            }
        }
    };

    // === PermissionReceiver inner class ===
    public class PermissionReceiver extends BroadcastReceiver {
        /**
         * Called when the user refuses permission; when permission is granted,
         * readerCallback.onConnect is called instead.
         */
        public final UsbPermissionListener listener;

        public PermissionReceiver(UsbPermissionListener listener) {
            this.listener = listener;
        }

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // This is the same action string that registerReceivers puts into permissionIntent and
            // into this receiver's IntentFilter, so the permission result sent through
            // permissionIntent lands here.
            if (action.equals("com.idtechproducts.usbhid.USB_PERMISSION")) {
                // Locking on the receiver object keeps two permission results from being handled
                // at the same time.
                synchronized (this) {
                    Logger.debug(TAG, "ACTION_USB_PERMISSION received, asking permission to user");
                    // "device" and "permission" are the values of UsbManager.EXTRA_DEVICE and
                    // EXTRA_PERMISSION_GRANTED, which the system adds to the mutable
                    // permissionIntent.
                    UsbDevice device = (UsbDevice) intent.getParcelableExtra("device");

                    if (intent.getBooleanExtra("permission", false)) {
                        // A grant is not reported to readerCallback in CardReader debug mode.
                        if (!CardReader.isDebugMode()) {
                            Logger.debug(TAG, "User granted permission");
                            readerCallback.onConnect();
                        }
                    } else {
                        Logger.debug(TAG, "User denied permission");
                        listener.onDeviceNeedsPermission(device);
                    }
                }
            }
        }
    }

    // === DataListenerThread inner class ===
    public class DataListenerThread extends Thread {
        /**
         * Cleared by stopListening. The loop checks it once per round, so the round already under
         * way still finishes after a stop.
         */
        public boolean running = true;

        /**
         * Runs in 30 ms rounds until running is cleared, and re-reads the device type and
         * CardReader flags every round. On exit it clears listenerThread, unless a newer thread
         * has replaced it, so startListening can start a new thread.
         */
        public void run() {
            // A local buffer keeps this thread's reads apart from readBuffer, which PollThread
            // uses.
            byte[] localBuffer = new byte[4096];

            // Each round re-checks the device type and the CardReader flags, so mode changes take
            // effect without restarting the thread. Every path sleeps at least 30 ms, which keeps
            // an idle listener from spinning.
            while (running) {
                // Minismart II / Augusta: frame reads
                if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_MINISMART_II
                        || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_AUGUSTA) {
                    // For the two types of readResponse's second branch, reads run only while
                    // CardReader.autoConnect is set and CardReader.busy3 is clear.
                    // CardReader.pendingRetry stays true from before the read until after the 30
                    // ms pause.
                    if (CardReader.autoConnect && !CardReader.busy3) {
                        CardReader.pendingRetry = true;
                        int available = readFrame(localBuffer);
                        if (available > 0) {
                            final int IDX_DATA_OFFSET = 3;
                            // readFrame returns the whole frame, and its 3 leading and 3 trailing
                            // bytes are dropped. For example, 20 bytes read gives the 14 bytes
                            // from index 3 to 16.
                            int actualLen = available - 6;
                            byte[] data = new byte[actualLen];
                            System.arraycopy(localBuffer, IDX_DATA_OFFSET, data, 0, actualLen);
                            Logger.debug("listenForDataOnThread", "got: " + ReaderProtocol.describeBytes(data));
                            resultListener.writeRaw(data);
                        }
                        try {
                            sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        CardReader.pendingRetry = false;
                    } else {
                        try {
                            sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    continue;
                }

                // For the type checked here, the listener idles unless CardReader.busyFlag or
                // autoPollEnabled is set. Because && binds tighter than ||, busy3 alone or
                // ReaderProtocol.isDebugEnabled() alone also makes it idle. Other types idle
                // unless cardEncrypted and busyFlag are both set and busy3 and isDebugEnabled()
                // are both clear. Types that pass fall through to the bulk-read path below.
                if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_NEO2_USB) {
                    // NEO2_USB: wait while neither listening mode is active
                    if (!CardReader.busyFlag && !CardReader.autoPollEnabled || CardReader.busy3
                            || ReaderProtocol.isDebugEnabled()) {
                        try {
                            sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                } else if (!CardReader.cardEncrypted || !CardReader.busyFlag || CardReader.busy3
                        || ReaderProtocol.isDebugEnabled()) {
                    try {
                        sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Skip conditions
                    if (!CardReader.cardEncrypted && CardReader.busyFlag
                            && (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_AJ_USB
                            || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_UNIPAY_I_V
                            || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_UNIPAY_I_V_USB
                            || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_USB
                            || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_BT_USB
                            || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP8800)) {
                        // While busyFlag is set and cardEncrypted is clear for the six types
                        // listed, each idle round waits a further 950 ms. Unless busy3 becomes set
                        // in the meantime, the round then reports a result. Without autoSwipe, and
                        // for the three types not handled below, that result is always code 61092.
                        try {
                            sleep(950);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (!CardReader.busy3) {
                            if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_AJ_USB
                                    || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_USB
                                    || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_BT_USB) {
                                if (CardReader.autoSwipe) {
                                    TransactionResult txResult = new TransactionResult();
                                    // The fixed command is sent with command type 1. Bytes 12 and
                                    // 13 of the reply form a big-endian length; for example, 0x01
                                    // 0x05 gives 261. Only a length above 7 is parsed as card
                                    // data. A null or short reply leaves the length at 0 and gives
                                    // code 61092.
                                    byte[] cmd = ReaderProtocol.hexStringToBytes("105669564F7465636832000340000096E2");
                                    int responseLength = 0;
                                    byte[] response = sendCommand(cmd, 1);
                                    if (response != null && response.length > 13) {
                                        responseLength = (response[12] & 255) * 256 + (response[13] & 255);
                                    }

                                    if (responseLength > 7) {
                                        ReaderProtocol.parseCardData(response, txResult);
                                        Logger.debug("listenForDataOnThread", "got: " + ReaderProtocol.describeBytes(response));
                                        resultListener.setListener(txResult);
                                    } else {
                                        txResult.code = 61092;
                                        resultListener.setListener(txResult);
                                    }
                                } else {
                                    TransactionResult txResult = new TransactionResult();
                                    txResult.code = 61092;
                                    resultListener.setListener(txResult);
                                }
                            } else {
                                TransactionResult txResult = new TransactionResult();
                                txResult.code = 61092;
                                resultListener.setListener(txResult);
                            }
                        }
                    }
                    continue;
                }

                // Bulk-read path
                CardReader.pendingRetry = true;
                try {
                    sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // keyLoaded is true only while readChunked runs. readChunked returns 0 early when
                // autoPollEnabled, keyLoaded and busy3 are all set, so clearing keyLoaded
                // afterwards limits that early exit to the listener's own reads. pendingRetry
                // stays true until the round ends.
                CardReader.keyLoaded = true;
                int available = readChunked(localBuffer);
                CardReader.keyLoaded = false;

                if (available > 0) {
                    // Two filters run before parsing, and both need more than 12 bytes. For the
                    // first type, a reply with 0x61 0x01 at offsets 10 and 11 is skipped without
                    // any result. For the second type, 0x02 0xa0 at those offsets reports code
                    // 61088, and 0xee 0xf0 reports code 61168, in place of parsing.
                    if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_NEO2_USB) {
                        // NEO2_USB filter: discard status response 0x61 0x01
                        if (available > 12 && localBuffer[10] == (byte) 0x61 && localBuffer[11] == (byte) 0x01) {
                            try {
                                sleep(30);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                    } else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_USB) {
                        // VP3300 error detection
                        if (available > 12 && localBuffer[10] == (byte) 0x02 && localBuffer[11] == (byte) 0xa0) {
                            TransactionResult errorResult = new TransactionResult();
                            errorResult.code = 61088;
                            resultListener.setListener(errorResult);
                            try {
                                sleep(30);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                        if (available > 12 && localBuffer[10] == (byte) 0xee && localBuffer[11] == (byte) 0xf0) {
                            TransactionResult errorResult = new TransactionResult();
                            errorResult.code = 61168;
                            resultListener.setListener(errorResult);
                            try {
                                sleep(30);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                    }

                    // Only the bytes actually read are copied, so parseMsrData sees exactly
                    // available bytes rather than the whole 4096-byte buffer.
                    byte[] responseData = new byte[available];
                    System.arraycopy(localBuffer, 0, responseData, 0, available);
                    TransactionResult txResult = new TransactionResult();
                    ReaderProtocol.parseMsrData(responseData, txResult);
                    Logger.debug("listenForDataOnThread", "got: " + ReaderProtocol.describeBytes(responseData));
                    resultListener.setListener(txResult);
                }
                try {
                    sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                CardReader.pendingRetry = false;
            }

            if (listenerThread == this) {
                listenerThread = null;
            }
        }
    }

    // === ConnectionMonitor inner class ===
    public class ConnectionMonitor extends Thread {

        public boolean connected = false;

        /**
         * Waits 300 ms, then calls connectWithPermission every 2 s until it returns true, and
         * stops early if usbManager is null. connectWithPermission returns false without trying
         * while the static busy flag is set, so an attempt running elsewhere just costs one 2 s
         * round.
         */
        public void run() {
            try {
                sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            while (!connected) {
                if (usbManager == null) {
                    break;
                }
                connected = connectWithPermission();
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // === ResponseWaiter inner class ===
    public class ResponseWaiter extends Thread {

        /**
         * Collects a control-transfer reply as a series of 8-byte status reports, one per 30 ms
         * round, for up to 80 rounds, which is about 2.4 s plus transfer time. The reply ends when
         * the same 8 bytes come twice in a row, or when a read returns nothing after at least 8
         * bytes (16 hex characters) have been collected. Clearing polling at the end releases
         * sendCommand, which spins until polling is false.
         */
        public void run() {
            while (waitCount < 80) {
                try {
                    sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                int byteCount = controlStatus();
                Logger.debug(TAG, "Command response length received: " + byteCount);

                if (byteCount > 0) {
                    // hasStatusChanged returns true when the new report equals the previous one.
                    // That repeat marks the end of the reply, and the repeated copy is not
                    // appended. A frame rejected on this path also reports
                    // resultListener.setTimeout(102).
                    if (hasStatusChanged()) {
                        byte[] frame = parseResponseFrame(ReaderProtocol.parseHexString(responseHex));
                        if (frame != null) {
                            Logger.debug(TAG, "Command response received: " + ReaderProtocol.toHex(frame));
                            responseBytes = new byte[frame.length];
                            System.arraycopy(frame, 0, responseBytes, 0, frame.length);
                        } else {
                            Logger.debug(TAG, "Wrong command response received: " + responseHex);
                            resultListener.setTimeout(102);
                            responseBytes = null;
                        }
                        break;
                    }
                    // A new report is appended as 16 hex characters. The first report of a reply
                    // always lands here, because lastStatus starts as null.
                    responseHex = responseHex + ReaderProtocol.toHex(statusBuffer);
                } else {
                    // An empty read ends the reply only once at least one report has been stored.
                    // Unlike the repeat case, a rejected frame here reports no timeout code.
                    if (responseHex.length() >= 16) {
                        byte[] frame = parseResponseFrame(ReaderProtocol.parseHexString(responseHex));
                        if (frame != null) {
                            Logger.debug(TAG, "Command response received: " + ReaderProtocol.toHex(frame));
                            responseBytes = new byte[frame.length];
                            System.arraycopy(frame, 0, responseBytes, 0, frame.length);
                        } else {
                            Logger.debug(TAG, "Wrong command response received: " + responseHex);
                            responseBytes = null;
                        }
                        break;
                    }
                }
                waitCount++;
            }

            // Running out of rounds leaves a single zero byte, which sendCommand passes on as a
            // non-empty reply.
            if (waitCount >= 80) {
                waitCount = 0;
                responseBytes = new byte[1];
                responseBytes[0] = 0;
            }

            polling = false;
        }
    }

    // === PollThread inner class ===
    public class PollThread extends Thread {

        /**
         * Set by requestStop, which stopPolling and startPolling call, and by the run loop itself
         * once it delivers a result. Each mode checks it once per round.
         */
        public boolean stopRequested = false;

        public void requestStop() {
            stopRequested = true;
        }

        /**
         * Runs one of three modes, chosen by the device type when the thread starts. The
         * continuous-read mode, for the two control-transfer types, reads until it is stopped. The
         * command-poll mode, for one type, sends a poll command every 100 ms for up to pollLimit
         * seconds. The packet-read mode, for every other type, reads up to pollLimit times. The
         * last two modes end after the first result and then clear CardReader.busy3.
         */
        public void run() {
            if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_SECUREMAG
                    || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_SECUREMAG_KB) {

                // Continuously poll for data from the secure mag reader
                while (!stopRequested) {
                    try {
                        // A fresh zeroed 1024-byte buffer each round means trimTrailingZeros never
                        // sees bytes left over from the previous read.
                        readBuffer = new byte[1024];
                        int byteCount = bulkRead(readBuffer);

                        // bulkRead waits up to 300 ms. An empty or failed read (0 or negative) is
                        // followed by a 10 ms pause.
                        if (byteCount <= 0) {
                            try {
                                sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        // Trimming the trailing zeros finds the frame's real end inside the padded
                        // buffer, so the checks below look at the last data byte. A null or empty
                        // result means nothing usable arrived.
                        byte[] frame = trimTrailingZeros(readBuffer);

                        if (frame != null && frame.length > 0) {
                            // A frame running from 0x02 to 0x03 goes to readerCallback only if
                            // verifyChecksum passes; otherwise timeout code 103 is reported. A
                            // frame running from 0x00 to 0x0d goes to readerCallback unchecked and
                            // is not logged in hex. Any other frame is dropped with a log line.
                            if (frame[0] == 0x02 && frame[frame.length - 1] == 0x03) {
                                if (verifyChecksum(frame)) {
                                    Logger.debug(TAG, "Card data received: " + ReaderProtocol.toHex(frame));
                                    readerCallback.onData(frame);
                                } else {
                                    Logger.error(TAG, "Card data error: " + ReaderProtocol.toHex(frame));
                                    resultListener.setTimeout(103);
                                }
                            } else if (frame[0] == 0x00 && frame[frame.length - 1] == 0x0d) {
                                Logger.debug(TAG, "Card data received: clean text cannot shown shown in Log");
                                readerCallback.onData(frame);
                            } else {
                                Logger.debug(TAG, "Filtered non-MSR data: " + ReaderProtocol.toHex(frame));
                            }
                        }
                    } catch (Exception e) {
                        // Any exception in the round is logged and the loop carries on, so only a
                        // stop request ends this mode.
                        Logger.error(TAG, "Exception caught: " + e.getMessage());
                    }
                }

                polling = false;

            } else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_AUGUSTA) {
                // pollLimit seconds converted to milliseconds; with the default of 200 the
                // deadline is 200 000 ms. timeElapsed starts equal to pollStartTime and is
                // refreshed after each 100 ms pause.
                long timeoutDuration = pollLimit * 1000;
                long pollStartTime = System.currentTimeMillis();
                long timeElapsed = pollStartTime;

                while (timeElapsed - pollStartTime <= timeoutDuration && !stopRequested) {
                    // The same 11-byte poll command is rebuilt every round and sent through
                    // sendCommand with command type 1. sendCommand lets the call past its polling
                    // check because this thread is pollThread.
                    byte[] cmdPacket = new byte[11];
                    cmdPacket[0] = 02;
                    cmdPacket[1] = 05;
                    cmdPacket[2] = 00;
                    cmdPacket[3] = 's';
                    cmdPacket[4] = 'F';
                    cmdPacket[5] = 'Q';
                    cmdPacket[6] = 01;
                    cmdPacket[7] = '0';
                    cmdPacket[8] = 'U';
                    cmdPacket[9] = ';';
                    cmdPacket[10] = 3;

                    byte[] pollResponse = sendCommand(cmdPacket, 0x01);

                    // A null reply, or one of 3 bytes or fewer, is ignored and polling goes on.
                    // That includes the 0x15 0x81 0x00 that sendCommand returns on a timeout for
                    // this type.
                    if (pollResponse != null && pollResponse.length > 3) {
                        // 0x15 at index 3 marks an error reply, whose code defaults to 10. When
                        // byte 1 is 0x03 and the reply has more than 5 bytes, bytes 4 and 5 form a
                        // big-endian code; for example, 0x85 0x00 gives 0x8500. Only that one code
                        // keeps polling; any other code stops the poll and is reported.
                        if (pollResponse[3] == 0x15) {
                            TransactionResult errorResult = new TransactionResult();
                            errorResult.code = 10;

                            if (pollResponse.length > 5 && pollResponse[1] == 0x03) {
                                errorResult.code = ((pollResponse[5] & 0xFF) + (pollResponse[4] & 0xFF) * 256);
                            }

                            Logger.debug(TAG, "got: Error Code " + errorResult.code);

                            if (errorResult.code != 0x8500) {
                                stopRequested = true;
                                resultListener.setListener(errorResult);
                                break;
                            }
                        } else {
                            // Any other reply is treated as card data: it is parsed with
                            // parseRawCard and reported, and polling stops.
                            stopRequested = true;

                            TransactionResult result = new TransactionResult();
                            ReaderProtocol.ResponseParser.parseRawCard(pollResponse, result);

                            Logger.debug(TAG, "got: " + ReaderProtocol.describeBytes(pollResponse));
                            resultListener.setListener(result);
                            break;
                        }
                    }

                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    timeElapsed = System.currentTimeMillis();
                }

                // Only a run that reached the deadline calls resetTransport. A stop through
                // stopPolling, or one caused by a delivered result, does not.
                if (timeElapsed - pollStartTime > timeoutDuration) {
                    requestStop();
                    resultListener.resetTransport();
                }

                // Every exit from this mode clears polling and busy3 and sets CardReader.ready.
                polling = false;
                CardReader.busy3 = false;
                CardReader.ready = true;

            } else {
                // unipay, mprocessor, etc
                while (pollCount < pollLimit && !stopRequested) {
                    // Each round sleeps 100 ms, reads once through readPacket (up to 300 ms), then
                    // sleeps 100 ms more. With the default pollLimit of 200, the mode therefore
                    // spends at least 40 s sleeping before it gives up.
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    int byteCount = readPacket(readBuffer);

                    if (byteCount > 0) {
                        stopRequested = true;
                        TransactionResult result = new TransactionResult();
                        byte[] frameBytes = new byte[byteCount];
                        System.arraycopy(readBuffer, 0, frameBytes, 0, byteCount);

                        // Frames are routed by layout. 0x02 at index 0 with one of the listed
                        // markers at index 3 goes to parseEncryptedCard. 0x02 at index 1 with one
                        // of the markers at index 4 goes to parseCardFrame. Everything else goes
                        // to parseAsciiCard. The byteCount checks keep each index inside the
                        // copied frame.
                        if (byteCount > 3 && frameBytes[0] == 0x02 &&
                                (frameBytes[3] == (byte) 0x80 || frameBytes[3] == (byte) 0x81 ||
                                        frameBytes[3] == (byte) 0x83 || frameBytes[3] == (byte) 0x84 ||
                                        frameBytes[3] == (byte) 0x85 || frameBytes[3] == (byte) 0x86 ||
                                        frameBytes[3] == (byte) 0xC0)) {
                            ReaderProtocol.ResponseParser.parseEncryptedCard(frameBytes, result, 0);
                        } else if (byteCount > 4 && frameBytes[1] == 0x02 &&
                                (frameBytes[4] == (byte) 0x80 || frameBytes[4] == (byte) 0x81 ||
                                        frameBytes[4] == (byte) 0x83 || frameBytes[4] == (byte) 0x84 ||
                                        frameBytes[4] == (byte) 0x85 || frameBytes[4] == (byte) 0x86 ||
                                        frameBytes[4] == (byte) 0xC0)) {
                            ReaderProtocol.ResponseParser.parseCardFrame(frameBytes, result);
                        } else {
                            ReaderProtocol.ResponseParser.parseAsciiCard(frameBytes, result);
                        }

                        Logger.debug(TAG, "got: " + ReaderProtocol.describeBytes(readBuffer));
                        resultListener.setListener(result);
                        break;
                    }

                    pollCount++;
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Reaching the round limit stops the thread and calls resetTransport. A result or
                // a stopPolling call ends the loop before the limit, so neither of them triggers
                // this.
                if (pollCount >= pollLimit) {
                    requestStop();
                    resultListener.resetTransport();
                }

                polling = false;
                CardReader.busy3 = false;
            }
        }

        // === Helper methods used by PollThread ===

        public final byte computeSum(byte[] frame) {
            // Adds the bytes from index 3 up to, but not including, length - 3, letting the byte
            // wrap around. For a 10-byte frame it adds indices 3 to 6. computeXor covers the same
            // range.
            byte sum = 0;
            for (int i = 3; i < frame.length - 3; i++) {
                sum += frame[i];
            }
            return (byte) (sum & 0xFF);
        }

        public final byte computeXor(byte[] frame) {
            byte xor = 0;
            for (int i = 3; i < frame.length - 3; i++) {
                xor ^= frame[i];
            }
            return (byte) (xor & 0xFF);
        }

        /**
         * Expects the xor at index length - 3 and the sum at index length - 2, with the closing
         * 0x03 last. For a 10-byte frame those are indices 7 and 8.
         */
        public final boolean verifyChecksum(byte[] frame) {
            return frame[frame.length - 3] == computeXor(frame) &&
                    frame[frame.length - 2] == computeSum(frame);
        }

        /**
         * Returns a copy that ends at the last non-zero byte; for example, {2,3,0,0} gives {2,3}.
         * An all-zero array gives an empty copy, and an array whose only non-zero byte is the
         * first gives null.
         */
        public final byte[] trimTrailingZeros(byte[] data) {
            int lastNonZero = data.length - 1;
            while (lastNonZero >= 0 && data[lastNonZero] == 0x00) {
                lastNonZero--;
            }

            if (lastNonZero == 0) {
                return null;
            }

            byte[] trimmed = new byte[lastNonZero + 1];
            System.arraycopy(data, 0, trimmed, 0, lastNonZero + 1);
            return trimmed;
        }
    }

    // === Public Methods ===

    /**
     * Closes the USB connection and disconnects the reader.
     */
    public boolean disconnect() {
        // In CardReader debug mode this returns true at once, without touching stopped or the
        // connection.
        if (CardReader.isDebugMode()) {
            return true;
        }

        // Signal all threads to stop using USB
        stopped = true;

        // Wait for any in-progress bulkTransfer to complete
        do {
            // Setting stopped first makes each guarded transfer return 0 instead of starting. This
            // wait, at least 50 ms, then lets a transfer that is already running finish before the
            // interface is released. A write transfer can run for up to 2300 ms.
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (ioInProgress);

        // Because readEndpoint is cleared here, a later connectDevice has to find an IN endpoint
        // again before any read can run.
        if (readEndpoint != null) {
            readEndpoint = null;
        }
        if (connection != null) {
            boolean released = false;
            // releaseInterface is tried up to 3 times, 500 ms apart. On failure the connection is
            // still closed and the method returns false with stopped still set, so guarded
            // transfers return 0 until connectDevice succeeds again.
            for (int i = 0; i < 3; i++) {
                released = connection.releaseInterface(usbInterface);
                if (released) {
                    break;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            connection.close();
            usbInterface = null;
            connection = null;
            if (!released) {
                return false;
            }
        }
        System.gc();
        return true;
    }

    /**
     * Stops listening for card data from the reader.
     */
    public boolean stopListening() {
        // Only clears the listener's running flag. The thread finishes its current round and exits
        // on its own, so a read may still complete after this method returns true. Returns false
        // when there is no listener.
        Logger.debug(TAG, "SDK stops listening card data from reader.");
        if (listenerThread != null) {
            listenerThread.running = false;
            return true;
        }
        return false;
    }

    /**
     * Stops polling for card data from the reader.
     */
    public void stopPolling() {
        // Asks the current PollThread to stop at its next check, and clears polling right away.
        // sendCommand therefore accepts commands from other threads again even before the poll
        // thread has exited.
        Logger.debug(TAG, "SDK stops polling card data from reader.");
        if (pollThread != null) {
            pollThread.requestStop();
        }
        polling = false;
    }

    /**
     * Starts listening for card data from the reader on a thread.
     */
    public boolean startListening() {
        // Check if reader has been detached
        if (connection == null && !CardReader.isDebugMode()) {
            // Outside debug mode, a missing connection refuses the start; connection is null
            // before the first connect and again after disconnect.
            return false;
        }

        Logger.debug(TAG, "SDK starts listening card data from reader.");

        // Start a thread to listen for response messages from device
        if (listenerThread == null || !listenerThread.running) {
            // A stopped thread that is still finishing is replaced by a new one; it then leaves
            // listenerThread as it is when it exits.
            listenerThread = new DataListenerThread();
            // running is set before start, so the loop condition already holds on its first check.
            listenerThread.running = true;
            listenerThread.start();
        }
        return true;
    }

    /**
     * Starts polling for card data (secure mag readers first get the auto mode command).
     */
    public boolean startPolling() {
        // Check if reader has been detached
        if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_SECUREMAG
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_SECUREMAG_KB) {
            // These two types need an open connection and no poll or response wait in progress.
            // The command logged as Set Auto Mode goes out first, through sendCommand with command
            // type 0x15, which includes a 500 ms pause and a ResponseWaiter round before the poll
            // thread starts. polling is not set on this path and pollCount is not reset; the
            // continuous-read mode does not use pollCount.
            if (connection == null || polling) {
                return false;
            }
            // Send initialization command to enter auto mode
            Logger.debug(TAG, "Set Auto Mode...");
            sendCommand(new byte[]{0x02, 0x53, 0x1A, 0x01, 0x31, 0x03, 0x78}, 0x15);
            Logger.debug(TAG, "SDK starts polling card data from reader.");
            if (pollThread != null) {
                pollThread.requestStop();
            }
            pollThread = new PollThread();
            pollThread.start();
            return true;
        } else if (connection == null && !CardReader.isDebugMode()) {
            return false;
        } else if (polling) {
            return false;
        } else {
            Logger.debug(TAG, "SDK starts polling card data from reader.");
            if (pollThread != null) {
                pollThread.requestStop();
            }
            pollThread = new PollThread();
            // polling is set before start, so commands from other threads are refused as soon as
            // the poll begins. pollCount starts again from 0 for the packet-read mode's round
            // limit.
            polling = true;
            pollCount = 0;  // Reset counter for new polling session
            pollThread.start();
            return true;
        }
    }

    /**
     * Connects to the USB device and claims the interface.
     * Shared by connectHid() and connectWithPermission().
     *
     * @param permissionListener Listener to receive permission prompt notifications
     * @return true if device found and connected
     */
    public boolean connectDevice(UsbPermissionListener permissionListener) {
        UsbDeviceConnection deviceConnection = null;

        // Debug mode skips USB entirely: dataSink.onClose is called and the call reports success.
        if (CardReader.isDebugMode()) {
            dataSink.onClose();
            return true;
        }

        // usbManager is fetched again here if it has been cleared.
        if (usbManager == null) {
            usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        }

        // Detect if device is attached
        device = null;
        // The first device matching both IDs is taken, even when the app lacks permission for it.
        // In that case the listener is told first; the listeners from connectHid and
        // connectWithPermission request permission. Opening is still attempted below.
        HashMap<String, UsbDevice> devices = usbManager.getDeviceList();
        for (UsbDevice currentDevice : devices.values()) {
            if (currentDevice.getVendorId() == vendorId && currentDevice.getProductId() == productId) {
                if (!usbManager.hasPermission(currentDevice)) {
                    permissionListener.onDeviceNeedsPermission(currentDevice);
                }
                device = currentDevice;
                break;
            }
        }

        // With no matching device, the existing connection, if any, is left open.
        if (device == null) {
            return false;
        }

        // Select the appropriate USB interface based on device type
        if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_PIP_READER
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP2000) {
            // These two types use the first interface with at least two endpoints; if none has
            // two, the loop ends on the last interface it examined. Every other type takes the
            // last interface.
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                usbInterface = device.getInterface(i);
                if (usbInterface.getEndpointCount() >= 2) {
                    break;
                }
            }
        } else {
            usbInterface = device.getInterface(device.getInterfaceCount() - 1);
        }

        // Open a connection and claim an interface if we have permission
        if (connection != null) {
            // Any earlier connection is closed before opening a new one, so repeated connect calls
            // don't leave connections open.
            connection.close();
        }
        // openDevice returns null when the device can't be opened, and connection is then null, as
        // after disconnect.
        deviceConnection = usbManager.openDevice(device);
        connection = deviceConnection;
        if (connection == null) {
            return false;
        }

        // force = true lets the claim detach a kernel driver that is bound to the interface.
        connection.claimInterface(usbInterface, true);

        // Set reader's endpoints
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            // Only interrupt endpoints are taken; bulk endpoints are ignored. If there are
            // several, the last IN endpoint and the last OUT endpoint found are kept.
            if (usbInterface.getEndpoint(i).getType() == UsbConstants.USB_ENDPOINT_XFER_INT) {
                if (usbInterface.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_IN) {
                    readEndpoint = usbInterface.getEndpoint(i);
                } else if (usbInterface.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_OUT) {
                    writeEndpoint = usbInterface.getEndpoint(i);
                }
            }
        }

        // No read can work without an IN endpoint, so the new connection is closed and the call
        // fails.
        if (readEndpoint == null) {
            connection.close();
            connection = null;
            return false;
        }

        // Clearing stopped here re-enables the guarded transfers after a disconnect.
        stopped = false;
        return true;
    }

    /**
     * Connects to a USB-HID device (single attempt, in current thread).
     *
     * @return true if device found and connected
     */
    public boolean connectHid() {
        if (CardReader.isDebugMode()) {
            dataSink.onClose();
            return true;
        }

        // The listener asks the user for permission through permissionIntent unless
        // CardReader.tlvSupported is set. permissionIntent is null until registerReceivers creates
        // it.
        UsbPermissionListener hidPermissionListener = new UsbPermissionListener() {
            public void onDeviceNeedsPermission(UsbDevice d) {
                if (!CardReader.tlvSupported) {
                    Logger.debug(TAG, "Asking a permission for accessing USB-HID device");
                    usbManager.requestPermission(d, permissionIntent);
                }
            }
        };
        this.permissionListener = hidPermissionListener;

        // A failed search or open tells readerCallback onReady. Success sends no event from this
        // method.
        if (!connectDevice(hidPermissionListener)) {
            Logger.debug(TAG, "USB-HID device is not found.");
            readerCallback.onReady();
            return false;
        }

        Logger.debug(TAG, "USB-HID device is found.");
        return true;
    }

    /**
     * Connects to a USB device with permission flow (single attempt, in current thread).
     *
     * @return true if device found and connected
     */
    public boolean connectWithPermission() {
        // The static busy flag keeps overlapping attempts from running connectDevice at once,
        // whatever the instance or thread, such as ConnectionMonitor and a direct call. A refused
        // call returns false without trying.
        if (busy) {
            return false;
        }

        if (CardReader.isDebugMode()) {
            dataSink.onClose();
            return true;
        }

        busy = true;

        UsbPermissionListener hidPermissionListener = new UsbPermissionListener() {
            public void onDeviceNeedsPermission(UsbDevice d) {
                if (!CardReader.tlvSupported) {
                    Logger.debug(TAG, "Asking a permission for accessing USB-HID device");
                    usbManager.requestPermission(d, permissionIntent);
                }
            }
        };
        this.permissionListener = hidPermissionListener;

        if (!connectDevice(hidPermissionListener)) {
            busy = false;
            return false;
        }

        Logger.debug(TAG, "USB-HID device is found.");
        Logger.debug(TAG, "Permission Granted");

        // With tlvSupported set, the permission listener never asks the user, and the connect
        // event is posted to the main thread instead.
        if (CardReader.tlvSupported) {
            Logger.debug(TAG, "Sending attached for device_filter");
            mainHandler.post(sendAttachedTask);
        }

        busy = false;
        return true;
    }

    /**
     * Checks if two status byte arrays are identical (used by ResponseWaiter).
     * Also saves current statusBuffer to lastStatus as a side effect.
     *
     * @return true if the current status matches the last status
     */
    public final boolean hasStatusChanged() {
        // Returns true only when statusBuffer matches the saved copy byte for byte. Any
        // difference, and the first call after lastStatus was reset to null, saves the new bytes
        // and returns false. Each report is therefore compared with the one before it.
        if (lastStatus == null) {
            lastStatus = new byte[8];
            System.arraycopy(statusBuffer, 0, lastStatus, 0, 8);
            return false;
        }

        for (int i = 0; i < 8; i++) {
            if (lastStatus[i] != statusBuffer[i]) {
                System.arraycopy(statusBuffer, 0, lastStatus, 0, 8);
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if the BroadcastReceivers are registered.
     *
     * @return true if receivers are registered
     */
    public boolean isReceiverRegistered() {
        if (CardReader.isDebugMode()) {
            return true;
        }
        return receiversRegistered;
    }

    /**
     * Reads response data from the reader via bulk transfer.
     * This method, along with writeData, defines the mechanism
     * for reading and writing to the reader.
     *
     * @return The number of bytes read from the reader
     */
    public final int readResponse(byte[] response) {

        // In debug mode the bytes come from CardReader.drainBuffer instead of USB.
        if (CardReader.isDebugMode()) {
            return CardReader.drainBuffer(response);
        }

        if (connection == null) {
            return 0;
        }
        int bytesRead = 0;
        // rawBuffer is zeroed first, so the all-zero test and the length fields below only see
        // bytes from this reply.
        Arrays.fill(rawBuffer, (byte) 0);
        byte[] tempBuffer = new byte[64];

        // These ten types are the ten-type group, and the same list appears in readFrame,
        // sendCommand and waitForResponse. Their replies arrive as 64-byte reports, each beginning
        // with a marker byte, and the reply length sits at bytes 13 and 14 of the first report.
        // Reads repeat with a 300 ms timeout until a transfer fails or enough reports have
        // arrived.
        if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_AJ_USB
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_UNIPAY_I_V_USB
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_KIOSK_III
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_PIP_READER
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VENDI
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_USB
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_BT_USB
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP2000
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_NEO2_USB
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP8800) {
            int byteCount = 0;
            int res = 0;
            int libLength = 0;
            int packetCount = 0;

            // Partial reads of 0 to 63 bytes are skipped, and the loop simply reads again. Only a
            // failed or timed-out transfer (-1) or a complete reply ends the loop.
            while (res != -1) {
                if (stopped) {
                    return 0;
                }
                ioInProgress = true;
                res = connection.bulkTransfer(readEndpoint, tempBuffer, 64, 300);
                ioInProgress = false;

                if (res == 64) {
                    if (byteCount > 4096) {
                        break;
                    }
                    try {
                        System.arraycopy(tempBuffer, 0, rawBuffer, byteCount, 64);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        return bytesRead;
                    }

                    // The length is taken from the first report only, big-endian; for example,
                    // bytes 0x00 0x64 give 100.
                    if (byteCount == 0) {
                        libLength = ((rawBuffer[13] & 0xff) << 8) | (rawBuffer[14] & 0xff);
                    }
                    byteCount += 64;
                    packetCount++;
                    // The reply is complete once the reports hold length + 16 bytes plus one
                    // marker byte per report. For length 100, two reports (128 bytes) cover the
                    // 118 needed, so the read ends after the second report.
                    if (libLength + 16 + packetCount <= byteCount) {
                        break;
                    }
                }
            }

            // Two fixed headers are turned into error results 61093 and 61094, and no data is
            // returned.
            if (byteCount > 4) {
                if (rawBuffer[0] == 0x01 && rawBuffer[1] == 0x02 && rawBuffer[2] == 0x02
                        && rawBuffer[3] == 0x5b && rawBuffer[4] == 0x2f) {
                    TransactionResult errorResult = new TransactionResult();
                    errorResult.code = 61093;
                    resultListener.setListener(errorResult);
                    return bytesRead;
                }
            }

            if (byteCount > 4) {
                if (rawBuffer[0] == 0x01 && rawBuffer[1] == 0x02 && rawBuffer[2] == 0x03
                        && rawBuffer[3] == 0x4b && rawBuffer[4] == 0x0e) {
                    TransactionResult errorResult = new TransactionResult();
                    errorResult.code = 61094;
                    resultListener.setListener(errorResult);
                    return bytesRead;
                }
            }

            // When ReaderProtocol.isEncrypting() is true, the reply is rebuilt by dropping each
            // report's marker byte. It has k = length + 16 bytes in all: 63 from each report and
            // the remainder from the last one. For length 100, k is 116: report 0 supplies bytes 0
            // to 62, report 1 supplies 53 bytes, and 116 is returned.
            if (ReaderProtocol.isEncrypting()) {
                int dataLength = ((rawBuffer[13] & 0xff) << 8) | (rawBuffer[14] & 0xff);
                int k = 0;

                if (packetCount > 0) {
                    k = dataLength + 14 + 2;
                }

                if (packetCount >= 1) {
                    for (int i = 0; i < packetCount; i++) {
                        // A single report whose 64 bytes are all zero counts as no reply, and 0 is
                        // returned.
                        if (packetCount == 1) {
                            boolean allZero = true;
                            int j = 0;
                            while (j < 64) {
                                if (rawBuffer[j] != 0) {
                                    allZero = false;
                                }
                                j++;
                            }
                            if (allZero) {
                                return bytesRead;
                            }
                        }

                        if (i != packetCount - 1) {
                            try {
                                System.arraycopy(rawBuffer, i * 64 + 1, response, i * 63, 63);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                return 0;
                            }
                        } else if (k <= 4096) {
                            try {
                                System.arraycopy(rawBuffer, i * 64 + 1, response, i * 63,
                                        k - i * 63);
                            } catch (ArrayIndexOutOfBoundsException e2) {
                                return 0;
                            }
                        } else {
                            return 0;
                        }
                    }
                }
                bytesRead = k;
            } else {
                // Unencrypted, a single report yields just the 16 bytes after its marker.
                if (packetCount == 1) {
                    try {
                        System.arraycopy(rawBuffer, 1, response, 0, 16);
                        bytesRead = 16;
                    } catch (ArrayIndexOutOfBoundsException e3) {
                        return 0;
                    }
                } else if (packetCount > 1) {
                    // For several reports, the 14 bytes after the first marker form the header.
                    // The data is copied from offset 75, byte 11 of the second report, when byte
                    // 74 is 0x44. For length 50, totalLength is 66 and 52 bytes fill
                    // response[14..65]. When byte 74 is not 0x44, only the header is copied, but
                    // totalLength is still returned.
                    int tlvLength = ((rawBuffer[13] & 0xff) << 8) | (rawBuffer[14] & 0xff);
                    int totalLength = tlvLength + 16;
                    try {
                        System.arraycopy(rawBuffer, 1, response, 0, 14);
                    } catch (ArrayIndexOutOfBoundsException e4) {
                        return bytesRead;
                    }
                    int remainingTlv = tlvLength + 2;
                    if (rawBuffer[74] == 0x44) {
                        if (remainingTlv <= 53) {
                            try {
                                System.arraycopy(rawBuffer, 75, response, 14, remainingTlv);
                            } catch (ArrayIndexOutOfBoundsException e5) {
                                return 0;
                            }
                            return totalLength;
                        }
                        try {
                            System.arraycopy(rawBuffer, 75, response, 14, 53);
                        } catch (ArrayIndexOutOfBoundsException e6) {
                            return 0;
                        }
                        // Beyond the first 53 bytes, the rest comes 63 bytes at a time from the
                        // third report onward, each copy starting after that report's marker.
                        int remainingTlv2 = remainingTlv - 53;
                        int destPos = 53 + 14;
                        // The first two packets are already consumed
                        int packet = 2;
                        while (packet < packetCount && 63 - remainingTlv2 < 0) {
                            try {
                                System.arraycopy(rawBuffer, packet * 64 + 1, response, destPos, 63);
                            } catch (ArrayIndexOutOfBoundsException e7) {
                                return 0;
                            }
                            remainingTlv2 -= 63;
                            destPos += 63;
                            packet++;
                        }
                        if (packet < packetCount) {
                            try {
                                System.arraycopy(rawBuffer, packet * 64 + 1, response, destPos, remainingTlv2);
                            } catch (ArrayIndexOutOfBoundsException e8) {
                                return 0;
                            }
                        }
                    }
                    bytesRead = totalLength;
                }
            }
        } else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_AUGUSTA
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_MINISMART_II) {
            // The two types here also use 64-byte reports, but with a 1000 ms timeout. When byte 1
            // of the first report is 0x02, their length is little-endian at bytes 2 and 3.
            int packetLength = 64;
            int res = 0;
            int srcPos = 0;
            int dataLength = 0;
            int packetCount = 0;

            while (res != -1) {

                Arrays.fill(tempBuffer, (byte) 0);

                if (stopped) {
                    return 0;
                }
                ioInProgress = true;
                res = connection.bulkTransfer(readEndpoint, tempBuffer, packetLength, 1000);
                ioInProgress = false;
                Logger.debug("**USB READ**", "Read res=" + res);

                if (res == packetLength) {
                    try {
                        System.arraycopy(tempBuffer, 0, rawBuffer, srcPos, packetLength);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        return 0;
                    }

                    // With length n, the read ends once the reports hold n + 6 bytes plus one
                    // marker per report. For n = 0x80, 134 + packets must be no more than 64 ×
                    // packets, which takes three reports. If byte 1 is not 0x02, the length stays
                    // 0 and one report is enough.
                    if (srcPos == 0 && rawBuffer[1] == 0x02) {
                        dataLength = (rawBuffer[2] & 0xff) + (rawBuffer[3] & 0xff) * 256;
                    }

                    srcPos += packetLength;
                    packetCount++;

                    if (dataLength + 6 + packetCount <= srcPos) {
                        break;
                    }
                }
            }

            if (srcPos > 0) {
                if (rawBuffer[1] == 0x02) {
                    // When the first byte equals length + 6 and is below 64, the frame fits in one
                    // report: the frameLength + 1 bytes after it are copied and frameLength is
                    // returned.
                    int frameLength = rawBuffer[0] & 0xff;
                    int expectedLength = (rawBuffer[2] & 0xff) + (rawBuffer[3] & 0xff) * 256 + 6;
                    if (frameLength == expectedLength && frameLength < 64) {
                        for (int i = 0; i < frameLength + 1; i++) {
                            response[i] = rawBuffer[i + 1];
                        }
                        return frameLength;
                    }
                    // A first byte of 191 (0xbf) means the reply spans several reports. Bytes are
                    // copied up to index 1023 of rawBuffer, dropping each report's first byte
                    // (indices 0, 64, 128 and so on), and length + 6 is returned.
                    if (frameLength == 191) {
                        // Skip the leading byte of every 64-byte packet
                        int skipped = 0;
                        while (bytesRead + skipped < 1024) {
                            if ((bytesRead + skipped) % 64 == 0) {
                                skipped++;
                            }
                            response[bytesRead] = rawBuffer[bytesRead + skipped];
                            bytesRead++;
                        }
                        return expectedLength;
                    }
                    return 0;
                }

                // Replies without 0x02 at byte 1 are walked report by report. Each 0xbf report
                // adds 63 bytes, and the leading byte of the first other report is that report's
                // own byte count. For example, one 0xbf report followed by one starting with 0x20
                // gives 63 + 32 = 95.
                int payloadLen = 0;
                int offset = 0;
                while (true) {
                    if (offset >= rawBuffer.length) {
                        return 0;
                    }
                    if (rawBuffer[offset] != (byte) 0xbf) {
                        try {
                            System.arraycopy(rawBuffer, offset + 1, response, payloadLen,
                                    rawBuffer[offset]);
                        } catch (ArrayIndexOutOfBoundsException e3) {
                            return 0;
                        }
                        return payloadLen + rawBuffer[offset];
                    }
                    try {
                        System.arraycopy(rawBuffer, offset + 1, response, payloadLen, 63);
                    } catch (ArrayIndexOutOfBoundsException e2) {
                        return 0;
                    }
                    payloadLen += 63;
                    offset += 64;
                }
            }
            return 0;
        } else {
            // Every other type reads up to 1024 bytes in a single transfer with a 2300 ms timeout
            // and applies the same short-frame and 0xbf rules. Any other reply gives 0.
            if (stopped) {
                return 0;
            }
            ioInProgress = true;
            int res = connection.bulkTransfer(readEndpoint, rawBuffer, 1024, 2300);
            ioInProgress = false;

            if (res > 0 && rawBuffer[1] == 0x02) {
                int frameLength = rawBuffer[0] & 0xff;
                int expectedLength = (rawBuffer[2] & 0xff) + (rawBuffer[3] & 0xff) * 256 + 6;
                if (frameLength == expectedLength && frameLength < 64) {
                    for (int i = 0; i < frameLength + 1; i++) {
                        response[i] = rawBuffer[i + 1];
                    }
                    return frameLength;
                }
                if (frameLength == 191) {
                    // Skip the leading byte of every 64-byte packet
                    int skipped = 0;
                    while (bytesRead + skipped < 1024) {
                        if ((bytesRead + skipped) % 64 == 0) {
                            skipped++;
                        }
                        response[bytesRead] = rawBuffer[bytesRead + skipped];
                        bytesRead++;
                    }
                    return expectedLength;
                }
            }
            return 0;
        }
        return bytesRead;
    }

    /**
     * Performs a single bulk transfer read from the USB endpoint.
     *
     * @param response The destination in which to write the data
     * @return Number of bytes read, or 0 if there is no connection
     */
    public final int bulkRead(byte[] response) throws Exception {
        int bytesRead = 0;

        // A failed or timed-out transfer gives a negative count, which PollThread handles like an
        // empty read.
        if (connection != null) {
            // Perform a single bulk transfer
            bytesRead = connection.bulkTransfer(readEndpoint, response, response.length, 300);
        }

        return bytesRead;
    }

    /**
     * Performs a control transfer to read the device status into statusBuffer.
     *
     * @return The number of bytes received
     */
    public final int controlStatus() {
        int bytesReceived = 0;

        if (connection == null) {
            return 0;
        }

        // Reads the 8 bytes of statusBuffer with class request 0x01 sent to interface 0. The
        // timeout of 0 makes the call wait until the device answers.
        bytesReceived = connection.controlTransfer(UsbConstants.USB_DIR_IN | UsbConstants.USB_TYPE_CLASS | USB_RECIP_INTERFACE,
                0x01,
                0x0300,
                0,
                statusBuffer,
                8,
                0);

        return bytesReceived;
    }

    /**
     * Performs a single bulk transfer read into a fresh raw buffer.
     *
     * @param response The destination in which to write received data
     * @return Number of bytes read
     */
    public int readPacket(byte[] response) {
        int bytesRead = 0;
        int tlvLen = 0;

        if (CardReader.isDebugMode()) {
            return CardReader.drainBuffer(response);
        }

        if (connection == null) {
            return 0;
        }

        // Each call replaces rawBuffer with a new zeroed 4096-byte array and fills it in one
        // transfer of up to 300 ms.
        rawBuffer = new byte[4096];

        // Check if stopped before starting bulkTransfer
        if (stopped) {
            return 0;
        }

        // Perform a single bulk transfer (with shorter timeout)
        ioInProgress = true;
        int res = connection.bulkTransfer(readEndpoint, rawBuffer, rawBuffer.length, 300);
        ioInProgress = false;

        if (res > 0) {
            // Check for NFC data (TLV format)
            if (rawBuffer[1] == 0x02) {
                // A short frame has byte 1 equal to 0x02 and byte 0 equal to length + 6 and below
                // 64. Its frameLength + 1 bytes after byte 0 are copied.
                tlvLen = rawBuffer[0] & 0xff;
                int nfcDataLen = 6 + (rawBuffer[2] & 0xff) + (rawBuffer[3] & 0xff) * 256;

                if (tlvLen == nfcDataLen && tlvLen < 64) {
                    for (int i = 0; i < tlvLen + 1; i++) {
                        response[i] = rawBuffer[i + 1];
                    }
                    return tlvLen;
                }
            }

            // Parse MSR data
            tlvLen = rawBuffer[0] & 0xff;
            int secTagFormat = rawBuffer[3];
            int tagData = rawBuffer[4];

            // Single packet short data
            if (tlvLen < 64) {
                // Any other first byte below 64 is also taken as the count of bytes that follow
                // it.
                for (int i = 0; i < tlvLen + 1; i++) {
                    response[i] = rawBuffer[i + 1];
                }
                return tlvLen;
            }
            // Chunked data
            else if (tlvLen == 0xbf) {
                // 0xbf starts a multi-report reply. i indexes response and count holds how many
                // marker bytes have been skipped, so rawBuffer[i + count] is the next data byte.
                // At each 64-byte boundary the marker is read: 0xbf adds 63 to total and copying
                // goes on, a value from 1 to 63 copies that many final bytes and returns total +
                // value, and 0 returns total. For example, an 0xbf report followed by one starting
                // with 0x14 returns 63 + 20 = 83.
                int i = 0;
                int count = 0;
                int total = 0;

                // Copy all packet data (skip tags), read until we find termination tag or the buffer ends
                while (true) {
                    int totalIdx = i + count;
                    if (totalIdx >= 4096 || i >= response.length) {
                        return total;
                    }

                    // Is totalIdx evenly divisible by 64?
                    if (totalIdx % 64 == 0) {
                        // Read that packet's tag
                        int tag = rawBuffer[totalIdx] & 0xff;
                        if (tag == 0xbf) {
                            total += 63;
                        } else if (tag < 64 && tag > 0) {
                            int byteCount = total + tag;
                            int skip = count + 1;
                            if (i + skip + tag > rawBuffer.length || i + tag > response.length) {
                                return total;
                            }

                            // Copy tag bytes to response
                            for (int j = 0; j < tag; j++) {
                                response[i + j] = rawBuffer[i + skip + j];
                            }
                            return byteCount;
                        } else if (tag == 0) {
                            return total;
                        }
                        count++;
                    }
                    response[i] = rawBuffer[i + count];
                    i++;
                }
            }
        }

        return bytesRead;
    }

    /**
     * Waits until a response is read from the reader or the timeout passes.
     * The response is stored in the given holder.
     *
     * @param timeout Timeout in seconds
     * @param startTime Time in milliseconds from which the timeout is counted
     * @param responseHolder Receives the response data
     * @param skipPendingStatus Keeps waiting when a NEO2 reader reports status 0x61 0x01
     * @return true if a response was received or the transaction was cancelled
     */
    public boolean waitForResponse(int timeout, long startTime, CardBuffer responseHolder, boolean skipPendingStatus) {
        if (connection == null && !CardReader.isDebugMode()) {
            return false;
        }

        // The holder is first filled with the value that a timeout or cancel leaves behind. That
        // is 0x15 0x81 0x00 for types outside the ten-type group, and a single zero byte for the
        // group.
        if (ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_VP3300_AJ_USB
                && ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_UNIPAY_I_V_USB
                && ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_KIOSK_III
                && ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_PIP_READER
                && ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_VENDI
                && ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_VP3300_USB
                && ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_VP3300_BT_USB
                && ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_VP2000
                && ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_NEO2_USB
                && ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_VP8800) {
            responseHolder.data = new byte[]{0x15, (byte) 0x81, 0x00};
        } else {
            responseHolder.data = new byte[1];
        }

        byte[] response = new byte[4096];
        long timer = System.currentTimeMillis();
        int byteCount;

        while (true) {
            // timeout is in seconds and is counted from the caller's startTime, not from this
            // call, so time the caller has already spent uses up the budget. timer is refreshed
            // only after an empty read.
            if (timer - startTime > timeout * 1000) {
                return false;
            }
            // A cancel request counts only while CardReader.emvTransactionActive or
            // ctlsTransactionActive is set, and it returns true with the default reply still in
            // the holder. For the type checked next, the cancel flag and ctlsTransactionActive are
            // also cleared here.
            if (CardReader.cancelRequested
                    && (CardReader.emvTransactionActive || CardReader.ctlsTransactionActive)) {
                if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_NEO2_USB) {
                    CardReader.cancelRequested = false;
                    CardReader.ctlsTransactionActive = false;
                }
                Log.i(TAG, "## Transaction Cancelled ");
                return true;
            }

            // readFrame waits up to 300 ms per call, so each empty round lasts up to about 400 ms.
            byteCount = readFrame(response);
            if (byteCount <= 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                timer = System.currentTimeMillis();
                continue;
            }

            // With skipPendingStatus, a reply with 0x61 0x01 at offsets 10 and 11 is dropped and
            // waiting continues; timer is not refreshed on this path.
            if (skipPendingStatus && ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_NEO2_USB
                    && byteCount > 12 && response[10] == (byte) 0x61 && response[11] == (byte) 0x01) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            break;
        }

        responseHolder.data = null;
        if (ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_VP3300_AJ_USB
                && ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_UNIPAY_I_V_USB
                && ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_KIOSK_III
                && ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_PIP_READER
                && ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_VENDI
                && ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_VP3300_USB
                && ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_VP3300_BT_USB
                && ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_VP2000
                && ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_NEO2_USB
                && ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_VP8800) {
            // Outside the ten-type group, the holder gets the frame without its first 3 and last 3
            // bytes; for example, 20 bytes read gives 14. writeFrameRaw still receives the whole
            // frame.
            int dataLength = byteCount - 6;
            byte[] data = new byte[dataLength];
            responseHolder.data = data;
            byte[] frame = new byte[byteCount];
            try {
                System.arraycopy(response, 3, data, 0, dataLength);
                System.arraycopy(response, 0, frame, 0, byteCount);
            } catch (ArrayIndexOutOfBoundsException e) {
                return false;
            }
            Logger.debug("**getResponse**", ReaderProtocol.bytesToHex(frame));
            resultListener.writeFrameRaw(frame);
        } else {
            // For the ten-type group the reply is kept whole.
            byte[] data = new byte[byteCount];
            responseHolder.data = data;
            try {
                System.arraycopy(response, 0, data, 0, byteCount);
            } catch (ArrayIndexOutOfBoundsException e) {
                return false;
            }
            Logger.debug("**getResponse**", ReaderProtocol.bytesToHex(responseHolder.data));
            resultListener.writeFrameRaw(responseHolder.data);
        }
        return true;
    }

    /**
     * Reads 64-byte reports until the reader stops sending, dropping the
     * leading byte of each report and trailing zero padding.
     *
     * @param response Buffer to store response data
     * @return Number of bytes read, or 0 on an error response
     */
    public final int readChunked(byte[] response) {
        // In debug mode the bytes come from CardReader.drainBuffer.
        if (CardReader.isDebugMode()) {
            return CardReader.drainBuffer(response);
        }

        if (connection == null) {
            return 0;
        }
        int bytesRead = 0;
        // Transfers use a 5 ms timeout, so the loop runs until the reader has nothing more to
        // send: the first read that fails or times out (-1) ends it.
        Arrays.fill(rawBuffer, (byte) 0);
        byte[] tempBuffer = new byte[64];
        int res = 0;
        int offset = 0;

        while (res != -1) {
            if (stopped) {
                return 0;
            }
            // This check runs before and after each transfer, so a read stops as soon as
            // autoPollEnabled, keyLoaded and busy3 are all set, and what was gathered so far is
            // discarded.
            if (CardReader.autoPollEnabled && CardReader.keyLoaded && CardReader.busy3) {
                return 0;
            }
            ioInProgress = true;
            res = connection.bulkTransfer(readEndpoint, tempBuffer, 64, 5);
            ioInProgress = false;
            if (CardReader.autoPollEnabled && CardReader.keyLoaded && CardReader.busy3) {
                return 0;
            }

            // A full report adds its 63 bytes after the marker. A read that would overrun response
            // returns 0 instead.
            if (res == 64) {
                if (offset + 63 > response.length) {
                    return 0;
                }
                System.arraycopy(tempBuffer, 1, response, offset, 63);
                offset += 63;
            } else if (res > 0) {
                if (offset + res > response.length) {
                    return 0;
                }
                System.arraycopy(tempBuffer, 1, response, offset, res);
                // A short read of res bytes advances offset by res - 1, leaving the marker byte
                // out of the count.
                offset += res - 1;
            }
        }

        // Drop trailing zero padding
        while (offset - 1 >= 0 && response[offset - 1] == 0) {
            // Trailing zero padding is trimmed before the checks below.
            offset--;
        }

        // These headers are readResponse's error headers with the marker byte removed. They report
        // 61093 and 61094, and the method returns 0.
        if (offset > 3 && response[0] == 0x02 && response[1] == 0x02 && response[2] == 0x5b
                && response[3] == 0x2f) {
            TransactionResult errorResult = new TransactionResult();
            errorResult.code = 61093;
            resultListener.setListener(errorResult);
        } else if (offset > 3 && response[0] == 0x02 && response[1] == 0x03 && response[2] == 0x4b
                && response[3] == 0x0e) {
            TransactionResult errorResult = new TransactionResult();
            errorResult.code = 61094;
            resultListener.setListener(errorResult);
        } else {
            bytesRead = offset;
        }
        return bytesRead;
    }

    /**
     * Registers the BroadcastReceivers for device detach and USB permission results.
     */
    public void registerReceivers() {
        // Nothing is registered in debug mode, and unregisterReceivers skips unregistering there
        // as well.
        if (CardReader.isDebugMode()) {
            return;
        }
        Logger.debug(TAG, "Register a Broadcast receiver to get UsbManager.ACTION_USB_DEVICE_DETACHED.");
        // The detach filter is built once and kept until unregisterReceivers clears it.
        if (detachFilter == null) {
            detachFilter = new IntentFilter();
            detachFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        }
        context.registerReceiver(detachReceiver, detachFilter);
        // The permission broadcast is explicit to this app's package. FLAG_MUTABLE lets the system
        // add the device and grant extras that PermissionReceiver reads. permissionIntent has to
        // exist before connectHid or connectWithPermission requests permission.
        permissionIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("com.idtechproducts.usbhid.USB_PERMISSION").setPackage(context.getPackageName()),
                PendingIntent.FLAG_MUTABLE);
        // From API 33 a receiver flag can be passed. RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering this action, while the permission result still arrives because it is sent
        // through this app's own PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(permissionReceiver, new IntentFilter("com.idtechproducts.usbhid.USB_PERMISSION"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(permissionReceiver, new IntentFilter("com.idtechproducts.usbhid.USB_PERMISSION"));
        }
        receiversRegistered = true;
    }

    /**
     * Writes data to the reader via bulk transfer.
     * Handles both framed and unframed protocols.
     *
     * @param cmdBuffer Data to write
     * @param length Number of bytes to write
     * @return Number of bytes actually written, or 0 if failed
     */
    public int writeData(byte[] cmdBuffer, int length) {
        // In debug mode the command goes to dataSink instead of USB. For the nine types listed,
        // the first byte is dropped first; for example, a 10-byte command hands 9 bytes to
        // dataSink.
        if (CardReader.isDebugMode()) {
            byte[] cmd;
            if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_AJ_USB
                    || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_UNIPAY_I_V_USB
                    || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_KIOSK_III
                    || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_PIP_READER
                    || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VENDI
                    || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_USB
                    || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_BT_USB
                    || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP2000
                    || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_NEO2_USB) {
                cmd = new byte[length - 1];
                System.arraycopy(cmdBuffer, 1, cmd, 0, length - 1);
            } else {
                cmd = new byte[length];
                System.arraycopy(cmdBuffer, 0, cmd, 0, length);
            }
            dataSink.onData(cmd);
            return cmd.length;
        }

        if (length <= 0) {
            return 0;
        }
        if (connection == null) {
            return 0;
        }

        if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP8800) {
            return writeFramed(cmdBuffer, length);
        }

        int res = 0;
        byte[] tempBuffer;

        // If attempting to write data larger than what can be stored in single bulkTransfer, do that here
        if (length >= 64) {
            // Commands of 64 bytes or more are split into 64-byte reports, each one marker byte
            // plus 63 data bytes. For length 100, packetCount = 99 / 63 + 1 = 2 and dataLength =
            // 102. The first marker is 0xbf and the second is 100 % 63 = 37, the number of data
            // bytes in the last report. 0x3f marks a last report that is exactly full.
            res = 0;
            int sentLength = 0;
            int packetCount = ((length - 1) / 63) + 1;
            int dataLength = length + packetCount;
            byte[] dataToSend = new byte[dataLength];

            // Copy data into a new array and add the length bytes in
            for (int i = 0; i < dataLength; i++) {
                if (i % 64 == 0) {
                    sentLength++;
                    int dataRemaining = dataLength - i;

                    if (dataRemaining > 64) {
                        dataToSend[i] = (byte) 0xbf;
                    } else if (dataRemaining < 64) {
                        dataToSend[i] = (byte) (length % 63);
                    } else {
                        dataToSend[i] = (byte) 0x3f;
                    }
                } else {
                    // sentLength counts the markers inserted so far, so i - sentLength maps each
                    // output position back into the command. At i = 65, sentLength is 2, so byte
                    // 63 of the command is copied.
                    dataToSend[i] = cmdBuffer[i - sentLength];
                }
            }

            // Write 64 bytes at a time, first byte of packet is the length marker, MAX of 63 bytes of data can be sent at a time
            int round = 0;
            // Each report goes out as a full 64-byte buffer, and the last one is zero-padded after
            // its data. The value returned is the last report's transfer result.
            while ((round * 64) < dataLength) {
                tempBuffer = new byte[64];
                round++;
                if (round * 64 > dataLength) {
                    System.arraycopy(dataToSend, (round - 1) * 64, tempBuffer, 0, dataLength - ((round - 1) * 64));
                } else {
                    System.arraycopy(dataToSend, (round - 1) * 64, tempBuffer, 0, 64);
                }

                if (stopped) {
                    return 0;
                }
                ioInProgress = true;
                res = connection.bulkTransfer(writeEndpoint, tempBuffer, tempBuffer.length, 2300);
                ioInProgress = false;
                Logger.debug("**USB bulkTransfer 1**", "write res=" + res);
            }
        } else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_AJ_USB
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_AUGUSTA
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_MINISMART_II
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_UNIPAY_I_V_USB
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_KIOSK_III
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_PIP_READER
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VENDI
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_USB
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_BT_USB
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP2000
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_NEO2_USB
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP8800) {
            // Write short data + length prefix (64-byte frame)
            tempBuffer = new byte[64];
            // For the twelve listed types, shorter commands go out as one 64-byte report: a length
            // byte, the data, then zeros. The write is retried up to 10 times until a transfer
            // reports bytes sent, and on success res is 64, not length.
            tempBuffer[0] = (byte) length;
            System.arraycopy(cmdBuffer, 0, tempBuffer, 1, length);
            for (int i = length + 1; i < 64; i++) {
                tempBuffer[i] = (byte) 0;
            }
            res = 0;
            int i = 0;
            while (true) {
                i++;
                if (stopped) {
                    return 0;
                }
                ioInProgress = true;
                res = connection.bulkTransfer(writeEndpoint, tempBuffer, tempBuffer.length, 2300);
                ioInProgress = false;
                Logger.debug("**USB bulkTransfer 2**", "write res=" + res);
                if (res > 0 || i >= 10) {
                    break;
                }
            }
        } else {
            // Write short data to reader (unframed)
            int actualLen = length + 1;
            // Other types send exactly length + 1 bytes, a length prefix followed by the data, in
            // a single attempt.
            tempBuffer = new byte[actualLen];
            tempBuffer[0] = (byte) length;
            System.arraycopy(cmdBuffer, 0, tempBuffer, 1, length);
            if (stopped) {
                return 0;
            }
            ioInProgress = true;
            res = connection.bulkTransfer(writeEndpoint, tempBuffer, tempBuffer.length, 2300);
            ioInProgress = false;
            Logger.debug("**USB bulkTransfer 3**", "write res=" + res);
        }
        Logger.debug("**USB SEND**", "write res=" + res);
        return res;
    }

    /**
     * Writes data in framed mode for VP8800 devices.
     *
     * @param cmdBuffer Data to write
     * @param length Number of bytes to write
     * @return Number of bytes actually written
     */
    public int writeFramed(byte[] cmdBuffer, int length) {
        // Here the marker bytes give a report's position rather than its size: 0x01 for a lone
        // report, 0x02 for the first, 0x03 for a middle report and 0x04 for the last. For length
        // 130, packetCount = 130 / 63 = 2, plus 1 for the remainder, gives 3. The reports carry
        // 63, 63 and 4 bytes, with markers 0x02, 0x03 and 0x04.
        int res = 0;
        byte[] tempBuffer = new byte[64];

        int sentLength = 0;
        if (length > 63) {
            int packetCount = length / 63;
            int dataLength;
            if (length % 63 != 0) {
                packetCount++;
            }
            for (int i = 0; i < packetCount; i++) {
                // Bytes 1 to 63 are zeroed every round, so the unused tail of the last report does
                // not carry data from the report before it.
                for (int j = 1; j < 64; j++) {
                    tempBuffer[j] = 0;
                }
                if (i == 0) {
                    tempBuffer[0] = 0x02;
                } else if (i == packetCount - 1) {
                    tempBuffer[0] = 0x04;
                } else {
                    tempBuffer[0] = 0x03;
                }
                dataLength = length - sentLength > 63 ? 63 : length - sentLength;
                System.arraycopy(cmdBuffer, sentLength, tempBuffer, 1, dataLength);
                // sentLength always grows by 63; only the copy size shrinks for the last report.
                sentLength += 63;

                if (stopped) {
                    return 0;
                }
                ioInProgress = true;
                res = connection.bulkTransfer(writeEndpoint, tempBuffer, tempBuffer.length, 2300);
                ioInProgress = false;
                Logger.debug("**USB bulkTransfer 1**", "write res=" + res);
            }
        } else {
            // A single report of up to 63 bytes is retried up to 10 times until a transfer reports
            // bytes sent.
            tempBuffer[0] = 0x01;
            System.arraycopy(cmdBuffer, 0, tempBuffer, 1, length);
            for (int i = length + 1; i < 64; i++) {
                tempBuffer[i] = (byte) 0;
            }
            res = 0;
            int i = 0;
            while (true) {
                i++;
                if (stopped) {
                    return 0;
                }
                ioInProgress = true;
                res = connection.bulkTransfer(writeEndpoint, tempBuffer, tempBuffer.length, 2300);
                ioInProgress = false;
                Logger.debug("**USB bulkTransfer 2**", "write res=" + res);
                if (res > 0 || i >= 10) {
                    break;
                }
            }
        }
        Logger.debug("**USB SEND**", "write res=" + res);
        return res;
    }

    /**
     * Reads a single frame from the reader.
     * Handles multi-packet (0xBF) protocol.
     *
     * @param response Buffer to store response data
     * @return Number of bytes read
     */
    public final int readFrame(byte[] response) {
        int bytesRead = 0;

        if (CardReader.isDebugMode()) {
            return CardReader.drainBuffer(response);
        }

        if (connection == null) {
            return 0;
        }
        byte[] tempBuffer = new byte[64];

        if (stopped) {
            return 0;
        }
        ioInProgress = true;
        // One 64-byte report is read first with a 300 ms timeout; follow-up transfers below read
        // the rest of a long reply.
        int res = connection.bulkTransfer(readEndpoint, tempBuffer, 64, 300);
        ioInProgress = false;

        if (res > 0) {
            int dataLength;

            // For the ten-type group, after the two error headers are checked, the length is taken
            // big-endian from bytes 13 and 14 and 16 is added.
            if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_AJ_USB
                    || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_UNIPAY_I_V_USB
                    || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_KIOSK_III
                    || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_PIP_READER
                    || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VENDI
                    || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_USB
                    || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_BT_USB
                    || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP2000
                    || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_NEO2_USB
                    || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP8800) {
                if (res > 4) {
                    if (tempBuffer[0] == 0x01 && tempBuffer[1] == 0x02 && tempBuffer[2] == 0x02
                            && tempBuffer[3] == 0x5b && tempBuffer[4] == 0x2f) {
                        TransactionResult errorResult = new TransactionResult();
                        errorResult.code = 61093;
                        resultListener.setListener(errorResult);
                        return 0;
                    }
                }

                if (res > 4) {
                    if (tempBuffer[0] == 0x01 && tempBuffer[1] == 0x02 && tempBuffer[2] == 0x03
                            && tempBuffer[3] == 0x4b && tempBuffer[4] == 0x0e) {
                        TransactionResult errorResult = new TransactionResult();
                        errorResult.code = 61094;
                        resultListener.setListener(errorResult);
                        return 0;
                    }
                }
                dataLength = ((tempBuffer[13] & 0xff) << 8) | (tempBuffer[14] & 0xff);
                dataLength += 16;

                // Longer replies take 63 bytes from each report after its marker. A length field
                // of 100 gives a total of 116: 63 bytes come from the first report, 53 remain, one
                // final report supplies bytes 63 to 115, and 116 is returned.
                if (dataLength > 63) {
                    try {
                        System.arraycopy(tempBuffer, 1, response, 0, 63);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        return 0;
                    }
                    bytesRead = 63;

                    while (dataLength - bytesRead > 63) {
                        if (stopped) {
                            return 0;
                        }
                        ioInProgress = true;
                        connection.bulkTransfer(readEndpoint, tempBuffer, 64, 300);
                        ioInProgress = false;
                        if (bytesRead + 63 > response.length) {
                            return 0;
                        }
                        try {
                            System.arraycopy(tempBuffer, 1, response, bytesRead, 63);
                        } catch (ArrayIndexOutOfBoundsException e) {
                            return 0;
                        }
                        bytesRead += 63;
                    }
                    if (stopped) {
                        return 0;
                    }
                    ioInProgress = true;
                    connection.bulkTransfer(readEndpoint, tempBuffer, 64, 300);
                    ioInProgress = false;
                    if (dataLength > response.length) {
                        return 0;
                    }
                    try {
                        System.arraycopy(tempBuffer, 1, response, bytesRead, dataLength - bytesRead);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        return 0;
                    }
                } else {
                    try {
                        System.arraycopy(tempBuffer, 1, response, 0, dataLength);
                    } catch (ArrayIndexOutOfBoundsException e3) {
                        return 0;
                    }
                }
            } else {
                // For other types, the length is little-endian at bytes 2 and 3, plus 6. A first
                // byte of 0xbf means the report is full (63 data bytes) and more reports follow;
                // any other first byte means the whole frame fits in this report.
                dataLength = tempBuffer[2] & 0xff;
                dataLength |= (tempBuffer[3] & 0xff) << 8;
                dataLength += 6;

                if (tempBuffer[0] == (byte) 0xbf) {
                    try {
                        System.arraycopy(tempBuffer, 1, response, 0, 63);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        return 0;
                    }
                    bytesRead = 63;
                } else {
                    if (dataLength > response.length) {
                        return 0;
                    }
                    try {
                        System.arraycopy(tempBuffer, 1, response, 0, dataLength);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        return 0;
                    }
                    bytesRead = dataLength;
                }

                // Follow-up reports are added until dataLength is reached: an 0xbf report adds 63
                // bytes, and any other report supplies the remainder. For example, a length field
                // of 80 gives 86: 63 bytes from the first report and 23 from the next.
                while (bytesRead < dataLength) {
                    if (stopped) {
                        return 0;
                    }
                    ioInProgress = true;
                    connection.bulkTransfer(readEndpoint, tempBuffer, 64, 300);
                    ioInProgress = false;
                    if (tempBuffer[0] == (byte) 0xbf) {
                        if (bytesRead + 63 > response.length) {
                            return 0;
                        }
                        try {
                            System.arraycopy(tempBuffer, 1, response, bytesRead, 63);
                        } catch (ArrayIndexOutOfBoundsException e) {
                            return 0;
                        }
                        bytesRead += 63;
                    } else {
                        if (dataLength > response.length) {
                            return 0;
                        }
                        int k = dataLength - bytesRead;
                        try {
                            System.arraycopy(tempBuffer, 1, response, bytesRead, k);
                        } catch (ArrayIndexOutOfBoundsException e6) {
                            return 0;
                        }
                        bytesRead = dataLength;
                    }
                }
            }
            // The result is the length that the header declared.
            bytesRead = dataLength;
        }

        return bytesRead;
    }

    /**
     * Sends a command to the USB device and waits for a response.
     * Handles different protocols based on device type, with appropriate
     * timeout and retry logic.
     *
     * @param cmdBuffer The command to send (raw bytes)
     * @param command The command type identifier; secure mag devices wait longer for type 6
     * @return The response bytes, or null if no response received
     */
    public byte[] sendCommand(byte[] cmdBuffer, int command) {
        // The command is refused while polling is set, unless it comes from the poll thread, and
        // the refusal also clears polling.
        if (connection == null && !CardReader.isDebugMode()
                || polling && Thread.currentThread() != pollThread) {
            Logger.debug(TAG, "Failed to send a command: ");
            polling = false;
            return null;
        }

        try {
            // writeDelay is applied before every write. The control-transfer types skip writeData
            // below and send their command with control transfers instead.
            Thread.sleep(writeDelay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        int byteCount = 0;
        byte[] response = new byte[4096];

        // Check device type and send command accordingly
        if (cmdBuffer != null
                && ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_SECUREMAG
                && ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_SECUREMAG_KB) {
            writeData(cmdBuffer, cmdBuffer.length);
        }

        // startTime is taken after the write, so the reply budget of timeoutSeconds + 2 s counts
        // from when the command was sent.
        long startTime = System.currentTimeMillis();
        long timer = startTime;

        if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_AJ_USB
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_UNIPAY_I_V_USB
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_KIOSK_III
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_PIP_READER
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VENDI
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_USB
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_BT_USB
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP2000
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_NEO2_USB
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP8800) {
            // Wait for ACK from device
            try {
                Thread.sleep(readDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            while (timer - startTime <= (ReaderProtocol.timeoutSeconds + 2.0) * 1000) {
                // While CardReader.isConnected() returns true, the wait ends at once with null and
                // polling is cleared.
                if (CardReader.isConnected()) {
                    polling = false;
                    return null;
                }

                // readChunked is used only for three of the ten types, and only while
                // CardReader.busyFlag is set; every other case reads through readResponse.
                if (ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_KIOSK_III
                        && ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_PIP_READER
                        && ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_VENDI
                        || !CardReader.busyFlag) {
                    byteCount = readResponse(response);
                } else {
                    byteCount = readChunked(response);
                }

                if (byteCount > 0) {
                    // A reply is accepted when any of these holds: it is longer than 8 bytes and
                    // its ReaderProtocol.bytesToHex form starts with 45005500; it is 12 bytes or
                    // shorter; its byte 10 equals byte 11 of the command; or the command has 0x61
                    // 0x01 at bytes 11 and 12 and the reply has 0x60 or 0x02 at byte 10. Any other
                    // reply counts as an answer to a different command, and the loop waits 50 ms
                    // and reads again.
                    if ((byteCount <= 8 || !ReaderProtocol.bytesToHex(response).startsWith("45005500"))
                            && byteCount > 12 && response[10] != cmdBuffer[11]
                            && (cmdBuffer[11] != (byte) 0x61 || cmdBuffer[12] != (byte) 0x01
                            || response[10] != (byte) 0x60 && response[10] != (byte) 0x02)) {
                        // Response to another command, loop again
                    } else {
                        break;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                timer = System.currentTimeMillis();
                byteCount = 0;
            }

            // Running out of time returns a single zero byte rather than null, and polling is left
            // unchanged.
            if (timer - startTime > (ReaderProtocol.timeoutSeconds + 2.0) * 1000) {
                return new byte[]{(byte) 0x00};
            }

        } else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_SECUREMAG
                || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_SECUREMAG_KB) {
            if (connection == null) {
                Logger.debug(TAG, "Failed to send a command: ");
                return null;
            }

            // Only one ResponseWaiter runs at a time; a command sent while one is alive is
            // refused.
            if (responseThread != null && responseThread.isAlive()) {
                Logger.debug(TAG, "Failed to send a command: ");
                return null;
            }

            commandType = command;

            // Longer commands go out in 8-byte pieces, each as class request 0x09 to interface 0
            // with timeout 0. For example, 20 bytes gives 3 pieces of 8, 8 and 4 bytes. A command
            // of 8 bytes or fewer goes out in one transfer.
            if (cmdBuffer.length > 8) {
                int numFrames = cmdBuffer.length / 8;
                if (cmdBuffer.length % 8 != 0) {
                    numFrames++;
                }

                for (int i = 0; i < numFrames; i++) {
                    int currentSize;
                    byte[] frameData = new byte[8];

                    if (i == numFrames - 1) {
                        currentSize = cmdBuffer.length - (i * 8);
                    } else {
                        currentSize = 8;
                    }

                    System.arraycopy(cmdBuffer, i * 8, frameData, 0, currentSize);
                    connection.controlTransfer(UsbConstants.USB_TYPE_CLASS | UsbConstants.USB_DIR_OUT | USB_RECIP_INTERFACE,
                            0x09, 0x0300, 0x00, frameData, currentSize, 0);
                }
            } else {
                connection.controlTransfer(UsbConstants.USB_TYPE_CLASS | UsbConstants.USB_DIR_OUT | USB_RECIP_INTERFACE,
                        0x09, 0x0300, 0x00, cmdBuffer, cmdBuffer.length, 0);
            }

            // Command type 6 waits 1 s before the reply is collected; every other type waits 500
            // ms.
            if (commandType == 0x06) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // The waiter state is reset before start so that the new reply is not mixed with the
            // previous one. Setting polling to true makes commands from other threads fail until
            // the waiter clears it.
            responseThread = new ResponseWaiter();
            polling = true;
            responseHex = "";
            waitCount = 0;
            lastStatus = null;
            responseThread.start();

            // The caller blocks here, checking every 50 ms, until the waiter finishes; interrupts
            // are ignored.
            while (polling) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }
            }

            // The reply is copied out. This path returns without calling writeFrameRaw and without
            // the polling reset at the end of the method, which the waiter has already done.
            byte[] result = null;
            if (responseBytes != null && responseBytes.length > 0) {
                result = new byte[responseBytes.length];
                System.arraycopy(responseBytes, 0, result, 0, responseBytes.length);
            }
            return result;

        } else {
            byteCount = 0;

            // The two types of readResponse's second branch, and any other type not handled above,
            // read every 100 ms until a reply arrives or timeoutSeconds + 2 s pass.
            while (timer - startTime <= (ReaderProtocol.timeoutSeconds + 2.0) * 1000) {
                byteCount = readResponse(response);
                if (byteCount > 0) {
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                timer = System.currentTimeMillis();
            }

            // On a timeout those two types get 0x15 0x81 0x00, the same default that
            // waitForResponse uses. Other types fall through and get null.
            if (timer - startTime > (ReaderProtocol.timeoutSeconds + 2.0) * 1000
                    && (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_MINISMART_II
                            || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_AUGUSTA)) {
                return new byte[]{0x15, (byte) 0x81, 0x00};
            }
        }

        // The reply is copied to its exact length and sent to writeFrameRaw. polling is cleared
        // unless the caller is pollThread, so a poll's own commands do not end its polling state.
        if (byteCount > 0) {
            byte[] result = new byte[byteCount];
            System.arraycopy(response, 0, result, 0, byteCount);
            if (Thread.currentThread() != pollThread) {
                polling = false;
            }
            Logger.debug("**getResponse**", ReaderProtocol.bytesToHex(result));
            resultListener.writeFrameRaw(result);
            return result;
        }

        Logger.debug("**getResponse**", "NULL");
        if (Thread.currentThread() != pollThread) {
            polling = false;
        }
        return null;
    }

    /**
     * Sends a command to the USB device without waiting for a response.
     *
     * @param cmdBuffer The command to send (raw bytes)
     * @param commandType The command type identifier
     * @return null
     */
    public byte[] sendOnly(byte[] cmdBuffer, int commandType) {
        // Unlike sendCommand, this refuses every caller while polling is set, including the poll
        // thread.
        if (connection == null && !CardReader.isDebugMode() || polling) {
            Logger.debug(TAG, "Failed to send a command: ");
            polling = false;
            return null;
        }

        try {
            Thread.sleep(writeDelay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (cmdBuffer != null) {
            // Write data into reader
            writeData(cmdBuffer, cmdBuffer.length);
        }

        // polling is cleared after writing, even though no wait follows.
        polling = false;

        return null;
    }

    /**
     * Starts a ConnectionMonitor thread that polls for USB device
     * connection every 2 seconds.
     */
    public void startMonitor() {
        // No monitor is started in debug mode.
        if (CardReader.isDebugMode()) {
            return;
        }

        Logger.debug(TAG, "SDK starts monitoring if reader is connected.");
        monitorThread = new ConnectionMonitor();
        monitorThread.start();
    }

    /**
     * Parses a response packet from the USB device and validates its checksum.
     * If the checksum is valid, returns the frame up to and including the checksum.
     * Otherwise returns the packet without trailing zero bytes.
     *
     * @param packet The raw response bytes to parse
     * @return The parsed packet, or null if the packet is not an ACK or NAK
     */
    public final byte[] parseResponseFrame(byte[] packet) {

        // Only packets starting with 6 (ACK) or 21 (NAK) are accepted; an empty packet also gives
        // null.
        if (packet.length == 0 || (packet[0] != 6) && (packet[0] != 21)) {
            return null;
        }

        // If the received response is a basic ACK or NAK, no extra parsing is needed
        if ((packet.length > 1) && (packet[0] == 6 || packet[0] == 21) && (packet[1] != 2)) {
            // If the second byte is not 0x02, the reply is a bare ACK or NAK and is returned as
            // one byte. A one-byte packet comes back unchanged through the default at the end.
            return new byte[]{packet[0]};
        }

        // Figure out the length of the data packet
        // First, remove empty ending bytes
        int i = packet.length - 1;
        while ((i >= 0) && (packet[i] == (byte) 0)) {
            i--;
        }
        // unpaddedLength counts up to the last non-zero byte, and verifyPacket keeps only those
        // bytes.
        int unpaddedLength = i + 1;
        byte[] verifyPacket = new byte[unpaddedLength];
        System.arraycopy(packet, 0, verifyPacket, 0, unpaddedLength);

        // Then, find the index of the end of TLV data
        while ((i >= 0) && (packet[i] != (byte) 3)) {
            // Scanning back from the end finds the last 0x03. A 0x03 directly before it moves i
            // back one more, so a checksum byte that happens to equal 0x03 is not taken as the end
            // byte.
            i--;
        }

        // Test 2 possible terminating characters
        if (i > 0 && packet[i - 1] == (byte) 3) {
            i--;
        }

        // If packet is a stx frame, verify checksum
        if ((i > 2) && (i + 1 < unpaddedLength)
                && ((verifyPacket[0] == 6) || (verifyPacket[0] == 21)) && (verifyPacket[1] == (byte) 2)) {
            // Bytes 1 to i, from the 0x02 through the 0x03, go to ReaderProtocol.xorChecksum, and
            // the result must equal the byte after the 0x03. For example, 06 02 41 42 03 C 00
            // checks 02 41 42 03 against C and returns the first 6 bytes. A failed check returns
            // the unpadded packet instead.
            byte[] tlvData = new byte[i];
            System.arraycopy(verifyPacket, 1, tlvData, 0, i);
            if (ReaderProtocol.xorChecksum(tlvData) == verifyPacket[i + 1]) {
                byte[] result = new byte[i + 2];
                System.arraycopy(verifyPacket, 0, result, 0, i + 2);
                return result;
            }
        }

        // Default if all else fails
        return verifyPacket;
    }

    /**
     * Unregisters the BroadcastReceivers, closes the connection,
     * and disconnects the reader.
     */
    public void unregisterReceivers() {
        // In debug mode only the flag is cleared.
        if (CardReader.isDebugMode()) {
            receiversRegistered = false;
            return;
        }
        Logger.debug(TAG, "A Broadcast receiver unregistered.");
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this must follow a registerReceivers call. The connection is then closed
        // through disconnect.
        context.unregisterReceiver(detachReceiver);
        context.unregisterReceiver(permissionReceiver);
        disconnect();
        detachFilter = null;
        receiversRegistered = false;
    }

    /**
     * Sends a command with a short pause before and after writing.
     * Does not wait for a response.
     *
     * @param cmdBuffer The command to send
     * @param commandType The command type identifier
     * @return null
     */
    public byte[] sendWithDelay(byte[] cmdBuffer, int commandType) {
        // Refuses every caller while polling is set, and the refusal clears polling.
        if (connection == null && !CardReader.isDebugMode() || polling) {
            Logger.debug(TAG, "Failed to send a command: ");
            polling = false;
            return null;
        }

        try {
            // A fixed 10 ms pause on each side of the write takes the place of writeDelay; no
            // reply is read.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Write data into reader
        if (cmdBuffer != null) {
            writeData(cmdBuffer, cmdBuffer.length);
        }

        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sends an empty USB packet via bulk transfer, retrying up to 10 times.
     *
     * @return The result of the transfer
     */
    public int sendEmptyPacket() {
        int res = 0;
        byte[] tempBuffer = null;

        if (connection == null) {
            return 0;
        }

        int i = 0;
        while (true) {
            i++;
            if (stopped) {
                return 0;
            }
            ioInProgress = true;

            if (CardReader.isDebugMode()) {
                dataSink.onData(null);
                res = 0;
            } else {
                // A zero-length OUT transfer with a null buffer. The loop retries until the
                // transfer returns 0, up to 10 attempts, and returns the last result. The debug
                // branch above is reached only when a connection exists, because the null check
                // comes first.
                res = connection.bulkTransfer(writeEndpoint, tempBuffer, 0, 2300);
            }

            ioInProgress = false;
            Logger.debug("**USB bulkTransfer**", "write res=" + res);

            if (res == 0 || i >= 10) {
                break;
            }
        }
        return res;
    }
}
