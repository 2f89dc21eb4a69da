/*
 * Drives a USB device over a CDC data interface. open finds a device by vendor and product id and
 * asks for permission; usbReceiver, once permission is granted, opens the connection, claims the
 * interface, sends setup control transfers, marks the port Connected and starts ReadLoop on its
 * own thread. ReadLoop keeps draining the bulk IN endpoint into accumulateBuffer, passing large
 * bursts to ResponseListener as an image and small ones to RawDataListener. transact and
 * setTriggerMode send framed commands over the same endpoints, so the busy and readPending flags
 * hand the connection between the caller and ReadLoop. A detach broadcast for the vendor sets
 * Disconnected, which ends ReadLoop, and closes the connection.
 */
package app.usb;

import android.app.AlertDialog;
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
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;

/**
 * Fields are public and shared by the caller's thread, the broadcast receiver and the ReadLoop
 * thread.
 */
public class UsbComPort {

    public enum ConnectionState {
        Connected,
        Disconnected
    }

    /**
     * Called from setState on whatever thread called it: usbReceiver passes Connected after a
     * permission grant and Disconnected on detach.
     */
    public interface StateListener {
        void onStateChanged(ConnectionState state);
    }

    /**
     * Receives bursts of 1 to 1999 bytes on the ReadLoop thread. bytes is cookedBuffer, which the
     * next burst overwrites, so copy anything that must outlive the call.
     */
    public interface RawDataListener {
        void onRawData(byte[] bytes, int length);
    }

    /**
     * Receives the bytes after the 29 marker in bursts over 10000 bytes, on the ReadLoop thread.
     * bytes is imageBuffer, which each new image reuses.
     */
    public interface ResponseListener {
        void onResponse(byte[] bytes, int length);
    }

    /**
     * Status codes returned by transact and setTriggerMode, unboxed to short on return.
     */
    public static final Short RESULT_OK = 0;
    public static final Short RESULT_OVERFLOW = 2;
    public static final Short RESULT_NOT_CONNECTED = 10;
    public static final Short RESULT_TRANSFER_ERROR = 12;
    public static final Short RESULT_BAD_COMMAND = 14;

    public String logTag = "HEDCUsbCom";

    /**
     * Reply buffer that setTriggerMode passes to transact; the reply length is written to
     * lengthOut[0].
     */
    public byte[] replyBuffer = new byte[512];
    /**
     * Holds one bulk read of up to 57600 bytes; cookedBuffer holds one raw-data burst of the same
     * maximum size.
     */
    public byte[] readBuffer = new byte[ 30*1920 ];
    public byte[] cookedBuffer = new byte[ 30*1920 ];
    /**
     * Gathers one whole burst of up to 2700800 bytes; a burst that fills it ends the read cycle
     * early, and any remaining data is read in the next cycle.
     */
    public byte[] accumulateBuffer = new byte[ 25*108032 ];
    public byte[] imageBuffer = new byte[ 25*108032 ];

    /**
     * One-element out parameter for the reply length from transact.
     */
    public int[] lengthOut = new int[1];

    public StateListener stateListener = null;
    public RawDataListener rawDataListener = null;
    public ResponseListener responseListener = null;

    /**
     * Stays null until the first setState, and transact treats null like Disconnected.
     */
    public ConnectionState state = null;
    public UsbManager usbManager = null;
    public PendingIntent permissionIntent;
    public UsbInterface usbInterface = null;
    public UsbDevice usbDevice = null;
    public UsbEndpoint inEndpoint;
    public UsbEndpoint outEndpoint;
    public UsbDeviceConnection connection;
    public IntentFilter filter;
    /**
     * Set while transact owns the endpoints. readPending is true while ReadLoop is in a read
     * cycle, and together the two flags keep both sides from using the bulk endpoints at once.
     */
    public boolean busy = false;

    /**
     * A device matches only if its vendor id equals vendorId and its product id equals one of
     * these four.
     */
    public int productIdOne = 2410;
    public int productIdTwo = 3796;
    public int productIdThree = 3658;
    public int productIdFour = 2314;
    public int vendorId = 3118;
    public AlertDialog.Builder dialogBuilder = null;
    /**
     * imageLength is set by ReadLoop for each image. frameOffset is subtracted from that length
     * and is never assigned in this class, so it stays 0 unless a caller changes it.
     */
    public int imageLength = 0;
    public int frameOffset = 0;
    public int chunkLength = 0;
    public boolean readPending = false;

    /**
     * Prepares the permission intent and the filter but registers and opens nothing until open.
     * The intent and the filter share one custom action, so the permission result comes back to
     * usbReceiver.
     */
    public UsbComPort(Context context,
                      StateListener stateListener, RawDataListener rawDataListener, ResponseListener responseListener) {
        this.dialogBuilder = new AlertDialog.Builder(context);
        this.dialogBuilder.setPositiveButton("OK", null);
        this.stateListener = stateListener;
        this.rawDataListener = rawDataListener;
        this.responseListener = responseListener;

        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("honeywell.usbcomtest"), 0);
        filter = new IntentFilter("honeywell.usbcomtest");
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
    }

    /**
     * Loops while state is Connected and checks this once per cycle, so a detach stops it only
     * after the current read cycle ends.
     */
    public class ReadLoop implements Runnable {
        public void run() {
            int offset = 0;
            long dataLength = 0;
            while (state == ConnectionState.Connected) {
                // beginRead refuses while transact holds busy. The else branch then clears
                // readPending, which is the signal transact waits for before it touches the
                // endpoints.
                if (beginRead()) {
                    readPending = true;
                    offset = 0;

                    int n;
                    // Reads with 100 ms timeouts until a read returns -1 or the buffer fills; a
                    // read of 0 bytes keeps the loop going. For example, three reads of 57600
                    // bytes followed by a timeout leave offset at 172800.
                    do {
                        n = connection.bulkTransfer(inEndpoint, readBuffer, readBuffer.length, 100);
                        if (n > 0) {
                            int copyLength = Math.min(n, accumulateBuffer.length - offset);
                            System.arraycopy(readBuffer, 0, accumulateBuffer, offset, copyLength);
                            offset += copyLength;
                        }
                    } while (n != -1 && offset < accumulateBuffer.length);

                    // Bursts over 10000 bytes are handled as images. dataLength comes from the
                    // header only when byte 6 is 13, and a burst shorter than it is only logged,
                    // not rejected.
                    if (offset > 10000) {
                        int j;
                        if (accumulateBuffer[6] == 13) {

                            // Bytes 2 to 5 form the length, with byte 5 most significant. The
                            // value is kept across cycles until the else branch below resets it.
                            dataLength = ((accumulateBuffer[5] << 24) +
                                    (accumulateBuffer[4] << 16) +
                                    (accumulateBuffer[3] << 8) +
                                    (accumulateBuffer[2]));
                        }

                        if (offset < dataLength) {
                            Log.d("Acme", "Error!!!!");
                        }

                        // Stops at the first byte equal to 29 at or after index 8; if there is
                        // none, j ends equal to offset.
                        for (j = 8; j < offset && 29 != accumulateBuffer[j]; j++) {
                        }
                        // The image is everything after the marker. With offset 20000, the marker
                        // at j = 12 and frameOffset 0, the length is 20000 - 0 - 12 - 1 = 19987,
                        // copied from index 13. With no marker, j equals offset, so the length is
                        // -1 and clamps to 0.
                        imageLength = offset - frameOffset - j - 1;
                        imageLength = Math.min(imageLength, Math.min(accumulateBuffer.length, imageBuffer.length) - (j + 1));
                        imageLength = Math.max(imageLength, 0);
                        System.arraycopy(accumulateBuffer, j + 1, imageBuffer, 0, imageLength);

                        notifyResponse(imageBuffer, imageLength);
                    }

                    // Only bursts of 1 to 1999 bytes go to RawDataListener. Bursts from 2000 to
                    // 10000 bytes reach neither listener.
                    if ((offset > 0) && (offset < 2000)) {
                        System.arraycopy(accumulateBuffer, 0, cookedBuffer, 0, offset);
                        chunkLength = offset;
                        notifyRawData(cookedBuffer, chunkLength);
                    } else {
                        SystemClock.sleep(1);
                        // the expected length is read again from the next frame
                        dataLength = 0;
                    }
                } else {
                    // transact has set busy, so clearing readPending here releases its wait loop.
                    SystemClock.sleep(1);
                    readPending = false;
                }
            }
        }
    }

    /**
     * Uses the same lock transact holds while it sets busy, so once busy is set no new read cycle
     * can begin.
     */
    private synchronized boolean beginRead() {
        if (busy) {
            return false;
        }
        readPending = true;
        return true;
    }

    /**
     * Sends one framed command and, unless it is an image command, reads one reply into
     * responseIn. commandOut.length must not exceed lengthIn, because the frame is sized from
     * lengthIn but filled from commandOut.length. responseLengthOut[0] is nonzero only on success
     * with a reply.
     */
    public short transact(byte[] commandOut, int lengthIn,
                          byte[] responseIn, int maxResponseBufferLengthIn,
                          int[] responseLengthOut,
                          int timeoutIn) {
        responseLengthOut[0] = 0;
        if (state != ConnectionState.Connected) {
            responseLengthOut[0] = 0;
            return RESULT_NOT_CONNECTED;
        }

        // Commands longer than 5 bytes that start with img get no reply read here. After busy
        // clears, ReadLoop receives whatever the device sends.
        boolean singleResponse = lengthIn > 5 && commandOut[0] == 'i' && commandOut[1] == 'm' && commandOut[2] == 'g';
        // Setting busy and then waiting for readPending to drop lets any read cycle in progress
        // finish, which takes at least one 100 ms read timeout.
        synchronized (this) {
            busy = true;
        }
        while (readPending) {
            SystemClock.sleep(1);
        }

        byte startOfFile = 0x16;
        byte startOfTextMode = 0x4D;
        byte carriageReturn = 0x0D;
        byte[] readCommand = {startOfFile, startOfTextMode, carriageReturn};
        byte endOfTextMode = 0x2E;
        // The frame is the 3-byte readCommand prefix, then the command, then endOfTextMode. A
        // 7-byte command gives an 11-byte packet with the terminator at index 10.
        byte[] byteArray = new byte[lengthIn + readCommand.length + 1];
        Log.d("Acme", byteArray.toString());
        System.arraycopy(readCommand, 0, byteArray, 0, readCommand.length);
        System.arraycopy(commandOut, 0, byteArray, readCommand.length, commandOut.length);
        byteArray[commandOut.length + readCommand.length] = endOfTextMode;
        // Every return below clears busy first; otherwise beginRead would keep refusing and
        // ReadLoop would never read again.
        int writeResponse = connection.bulkTransfer(outEndpoint, byteArray, byteArray.length, timeoutIn);
        if (writeResponse < 0) {
            busy = false;
            return RESULT_TRANSFER_ERROR;
        }

        if (singleResponse) {
            responseLengthOut[0] = 0;
            busy = false;
            return RESULT_OK;
        }

        // Makes a single bulk read, so only the first transfer of a multi-transfer reply is
        // returned.
        int length = connection.bulkTransfer(inEndpoint, readBuffer, readBuffer.length, timeoutIn);
        if (length < 0) {
            responseLengthOut[0] = 0;
            busy = false;
            return RESULT_TRANSFER_ERROR;
        }

        // A reply longer than the caller's buffer is dropped rather than truncated.
        if (length > maxResponseBufferLengthIn) {
            responseLengthOut[0] = 0;
            busy = false;
            return RESULT_OVERFLOW;
        }

        responseLengthOut[0] = length;
        System.arraycopy(readBuffer, 0, responseIn, 0, length);
        busy = false;
        return RESULT_OK;
    }

    /**
     * Accepts only modes 0 and 3 and writes the digit into the last byte, so 3 sends TRGMOD3. The
     * reply goes to replyBuffer, with its length in lengthOut[0].
     */
    public short setTriggerMode(byte by)
    {
        byte[] cmd = {(byte)'T', (byte)'R', (byte)'G', (byte)'M', (byte)'O', (byte)'D', (byte)'0'};

        if (state != ConnectionState.Connected)
        {
            return RESULT_NOT_CONNECTED;
        }
        switch (by)
        {
            case 0:
                cmd[6] = (byte)'0';
                return transact(cmd, cmd.length, replyBuffer, replyBuffer.length, lengthOut, 1000);
            case 3:
                cmd[6] = (byte)'3';
                return transact(cmd, cmd.length, replyBuffer, replyBuffer.length, lengthOut, 1000);
        }

        return RESULT_BAD_COMMAND;
    }

    /**
     * Registers usbReceiver, then calls describeDevices only to set usbDevice. The connection is
     * opened later, in usbReceiver, when the permission broadcast arrives.
     */
    public void open(Context parent) {
        parent.registerReceiver(this.usbReceiver, this.filter);
        describeDevices(true);

        if (usbDevice != null) {
            Log.d(logTag, "requesting usb device permission for BCR");
            usbManager.requestPermission(usbDevice, permissionIntent);
        } else {
            Log.d(logTag, "barcode reader not found");
        }
    }

    public final void notifyRawData(byte[] bytes, int length) {
        if (rawDataListener != null) {
            rawDataListener.onRawData(bytes, length);
        }
    }

    /**
     * state is assigned before the listener runs, so the listener sees the new value.
     */
    public final void setState(ConnectionState connectionState) {
        state = connectionState;
        if (stateListener != null) {
            stateListener.onStateChanged(connectionState);
        }
    }

    public final void notifyResponse(byte[] bytes, int length) {
        if (responseListener != null) {
            responseListener.onResponse(bytes, length);
        }
    }

    public final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Log.d(logTag, "USB broadcast received for BCR");

            // device is used only for the detach check; the permission branch opens usbDevice as
            // found by describeDevices.
            UsbDevice device = (UsbDevice) intent.getExtras().get("device");
            String action = intent.getAction();
            String usbComTest = "honeywell.usbcomtest";
            if (usbComTest.equals(action)) {
                synchronized (this) {
                    // findEndpoints must run before claimInterface, which uses the usbInterface it
                    // sets.
                    if (intent.getBooleanExtra("permission", false)) {
                        findEndpoints();
                        connection = usbManager.openDevice(usbDevice);
                        if (connection == null) {
                            Log.d(logTag, "unable to open usb device");
                            return;
                        } else {
                            // Claims the interface with force, then sends four fixed control
                            // requests with no data phase before reporting Connected.
                            connection.claimInterface(usbInterface, true);
                            connection.controlTransfer(64, 0, 0, 0, null, 0, 0);
                            connection.controlTransfer(64, 0, 1, 0, null, 0, 0);
                            connection.controlTransfer(64, 0, 2, 0, null, 0, 0);
                            connection.controlTransfer(64, 3, 16696, 0, null, 0, 0);
                            // State must be Connected before the thread starts, because ReadLoop
                            // exits at once otherwise.
                            setState(ConnectionState.Connected);
                            new Thread(new ReadLoop()).start();
                        }
                    } else {
                        Log.d(logTag, "Permission not granted");
                    }
                }
            }

            // A newly attached device goes through the same permission request, and the connection
            // opens when the grant broadcast returns.
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                describeDevices(true);
                if (usbDevice != null) {
                    usbManager.requestPermission(usbDevice, permissionIntent);
                }
            }

            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // A detach of any device with this vendor id disconnects, whatever its product id.
                // Setting Disconnected first lets ReadLoop stop after its current cycle, while the
                // connection is closed right away.
                if (device.getVendorId() == vendorId) {
                    setState(ConnectionState.Disconnected);
                    if (connection != null) {
                        connection.releaseInterface(usbInterface);
                        connection.close();
                    }
                }
            }
        }
    };

    /**
     * Returns a text listing and, as a side effect, stores in usbDevice each device whose vendor
     * and product ids match, so the last match wins. If there are no devices or none match,
     * usbDevice keeps its previous value.
     */
    public final String describeDevices(boolean attachmentInProgress) {
        String out = "";

        HashMap<String, UsbDevice> usbDeviceList = usbManager.getDeviceList();
        if (usbDeviceList.size() == 0) {
            return "no usb devices found";
        }

        for (UsbDevice usb : usbDeviceList.values()) {

            if (usb.getVendorId() == vendorId) {
                if ((usb.getProductId() == productIdOne) || (usb.getProductId() == productIdTwo) || (usb.getProductId() == productIdThree) || (usb.getProductId() == productIdFour)) {
                    usbDevice = usb;
                    // With attachmentInProgress false, only matching devices are described.
                    if (!attachmentInProgress) {
                        out += "Model: " + usb.getDeviceName() + "\r\n";
                        out += "ID: " + usb.getDeviceId() + "\r\n";
                        out += "Class: " + usb.getDeviceClass() + "\r\n";
                        out += "Protocol: " + usb.getDeviceProtocol() + "\r\n";
                        out += "Vendor ID " + usb.getVendorId() + "\r\n";
                        out += "Product ID: " + usb.getProductId() + "\r\n";
                        out += "Interface count: " + usb.getInterfaceCount() + "\r\n";
                        out += "---------------------------------------" + "\r\n";

                        for (int i = 0; i < usb.getInterfaceCount(); i++) {
                            UsbInterface usbInterface = usb.getInterface(i);
                            out += "  *****     *****" + "\r\n";
                            out += "  Interface index: " + i + "\r\n";
                            out += "  Interface ID: " + usbInterface.getId() + "\r\n";
                            out += "  Inteface class: " + usbInterface.getInterfaceClass() + "\r\n";
                            out += "  Interface protocol: " + usbInterface.getInterfaceProtocol() + "\r\n";
                            out += "  Endpoint count: " + usbInterface.getEndpointCount() + "\r\n";

                            for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                                UsbEndpoint usbEndPoint = usbInterface.getEndpoint(j);
                                out += "    ++++   ++++   ++++" + "\r\n";
                                out += "    Endpoint index: " + j + "\r\n";
                                out += "    Attributes: " + usbEndPoint.getAttributes() + "\r\n";
                                out += "    Direction: " + usbEndPoint.getDirection() + "\r\n";
                                out += "    Number: " + usbEndPoint.getEndpointNumber() + "\r\n";
                                out += "    Interval: " + usbEndPoint.getInterval() + "\r\n";
                                out += "    Packet size: " + usbEndPoint.getMaxPacketSize() + "\r\n";
                                out += "    Type: " + usbEndPoint.getType() + "\r\n";
                            }
                        }

                        out += "\n";
                        out += "\n";
                    }
                } else {
                    if (usb.getVendorId() == vendorId) {
                    }
                }
            }

            // With attachmentInProgress true, every device is described, matched or not.
            if (attachmentInProgress) {
                out += "Model: " + usb.getDeviceName() + "\r\n";
                out += "ID: " + usb.getDeviceId() + "\r\n";
                out += "Class: " + usb.getDeviceClass() + "\r\n";
                out += "Protocol: " + usb.getDeviceProtocol() + "\r\n";
                out += "Vendor ID " + usb.getVendorId() + "\r\n";
                out += "Product ID: " + usb.getProductId() + "\r\n";
                out += "Interface count: " + usb.getInterfaceCount() + "\r\n";
                out += "---------------------------------------" + "\r\n";

                for (int i = 0; i < usb.getInterfaceCount(); i++) {
                    UsbInterface usbInterface = usb.getInterface(i);
                    out += "  *****     *****" + "\r\n";
                    out += "  Interface index: " + i + "\r\n";
                    out += "  Interface ID: " + usbInterface.getId() + "\r\n";
                    out += "  Inteface class: " + usbInterface.getInterfaceClass() + "\r\n";
                    out += "  Interface protocol: " + usbInterface.getInterfaceProtocol() + "\r\n";
                    out += "  Endpoint count: " + usbInterface.getEndpointCount() + "\r\n";

                    for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                        UsbEndpoint usbEndPoint = usbInterface.getEndpoint(j);
                        out += "    ++++   ++++   ++++" + "\r\n";
                        out += "    Endpoint index: " + j + "\r\n";
                        out += "    Attributes: " + usbEndPoint.getAttributes() + "\r\n";
                        out += "    Direction: " + usbEndPoint.getDirection() + "\r\n";
                        out += "    Number: " + usbEndPoint.getEndpointNumber() + "\r\n";
                        out += "    Interval: " + usbEndPoint.getInterval() + "\r\n";
                        out += "    Packet size: " + usbEndPoint.getMaxPacketSize() + "\r\n";
                        out += "    Type: " + usbEndPoint.getType() + "\r\n";
                    }
                }
            }
        }

        return out;
    }

    /**
     * Needs usbDevice to be set. The endpoint fields are cleared first, so they stay null if no
     * CDC data interface or bulk endpoint is found.
     */
    public final void findEndpoints() {
        inEndpoint = null;
        usbInterface = null;
        outEndpoint = null;

        for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
            // If several interfaces have class CDC data, the last one becomes usbInterface, and the
            // last matching bulk endpoint of each direction wins.
            if (usbDevice.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
                usbInterface = usbDevice.getInterface(i);
                for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                    if (usbInterface.getEndpoint(j).getDirection() == UsbConstants.USB_DIR_OUT && usbInterface.getEndpoint(j).getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        outEndpoint = usbInterface.getEndpoint(j);
                    }

                    if (usbInterface.getEndpoint(j).getDirection() == UsbConstants.USB_DIR_IN && usbInterface.getEndpoint(j).getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        inEndpoint = usbInterface.getEndpoint(j);
                    }
                }
            }
        }

        if (inEndpoint != null && outEndpoint != null) {
        }
    }
}
