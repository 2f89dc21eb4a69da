/*
 * Manages a classic Bluetooth RFCOMM link to a paired reader. openConnection picks a bonded device
 * by name prefix for the BTPay and BT MAG models and opens an insecure Serial Port Profile socket,
 * whose streams then serve sendCommand, sendCommandNoWait and readResponse. The connected flag and
 * the listener are static, so every instance shares them; the broadcast receiver from
 * registerReceivers sets connected on ACL connect and disconnect events and forwards those events
 * to that listener. sendCommand and readResponse poll the input stream with sleeps until data
 * arrives or a deadline passes, then discard any leftover bytes. unregisterReceivers needs a prior
 * registerReceivers and also closes the socket.
 */
package app.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import app.device.CardBuffer;
import app.device.CardReader;
import app.device.DeviceModel;
import app.device.ReaderProtocol;

import sdk.comm.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

public class BluetoothController extends Activity {
    /**
     * Chosen bonded device; openConnection resets it only for BTPay and BT MAG, so for other
     * models whatever device was set before is reused.
     */
    public BluetoothDevice device = null;
    public Context context = null;
    public BroadcastReceiver receiver = null;
    public InputStream input = null;
    public OutputStream output = null;
    public BluetoothSocket socket = null;
    /**
     * Static, so each new controller replaces the listener used by all instances and by the
     * broadcast receiver.
     */
    public static ReaderListener listener;
    /**
     * Shared by all instances; set by the ACL broadcasts and cleared by closeSocket, while
     * connectSocket never sets it.
     */
    public static boolean connected;
    public byte[] buffer;
    public Set<BluetoothDevice> bondedDevices;
    public PollThread pollThread;
    public BluetoothAdapter adapter;
    public int timeoutMs;
    /**
     * When true, sendCommand and sendCommandNoWait refuse to send; both reset it to false on every
     * exit, and stopPolling clears it as well.
     */
    public boolean busy = false;
    public int counter = 0;
    public boolean registered = false;
    /**
     * queueAck sets this only while sendCommand's reply loop runs (waitingForReply); the loop then
     * writes one acknowledgement frame and clears it.
     */
    public boolean ackPending = false;
    public boolean waitingForReply = false;


    public BluetoothController(Context context, ReaderListener readerListener, BtCallback callback) {
        this.context = context;
        listener = readerListener;
        this.buffer = new byte[1024];
        this.timeoutMs = 200;
    }

    public static ReaderListener getListener() {
        return listener;
    }

    public static void setConnected(boolean isConnected) {
        connected = isConnected;
    }

    /**
     * Opens an insecure RFCOMM socket to device (which must be non-null) and takes its streams. If
     * creating or connecting the socket fails, streams and socket end up null; if getting a stream
     * fails, both streams become null while the socket stays open. Callers learn of failure only
     * from these null fields, since connected is not touched.
     */
    public final void connectSocket() {
        // Serial Port Profile UUID
        UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
        boolean socketOpened = true;
        try {
            this.socket = device.createInsecureRfcommSocketToServiceRecord(uuid);
            this.socket.connect();
        } catch (IOException ex) {
            socketOpened = false;
        }
        if (!socketOpened) {
            try {
                input = null;
                output = null;
                // A socket can exist here when createInsecureRfcommSocketToServiceRecord succeeded
                // but connect() threw, so it is closed before being dropped.
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ex) {
                socket = null;
            }
            socket = null;
            return;
        }
        try {
            input = socket.getInputStream();
            output = socket.getOutputStream();
        } catch (IOException ex) {
            input = null;
            output = null;
        }
    }

    /**
     * Works with a null socket; a close failure is swallowed and the fields and the shared
     * connected flag are cleared either way.
     */
    public void closeSocket() {
        try {
            if (this.socket != null)
                this.socket.close();
        } catch (IOException ex) {
            this.socket = null;
        }
        this.socket = null;
        this.input = null;
        this.output = null;
        connected = false;
        return;
    }

    /**
     * Returns 10 and changes nothing outside sendCommand's reply loop; inside it, asks the loop to
     * send an acknowledgement frame on its next pass and returns 0.
     */
    public int queueAck() {
        if (!waitingForReply) {
            return 10;
        }

        ackPending = true;
        return 0;
    }

    /**
     * Discards bytes already buffered in stream: it reads only when available() is positive, and
     * then at most once into 2048 bytes. Example: with 3000 bytes pending, 2048 or fewer are
     * consumed and the rest stay queued. An IOException from either call is printed and the method
     * returns normally.
     */
    public final void drainInput(InputStream stream) {
        int j;
        byte[] buf = new byte[2048];
        try {
            j = stream.available();
        } catch (IOException ex) {
            ex.printStackTrace();
            j = 0;
        }

        if (j > 0) {
            try {
                stream.read(buf);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Closes the socket when the shared flag is set or a socket exists, then requests garbage
     * collection; the result is true in every case.
     */
    public boolean releaseResources() {
        if (connected || socket != null) {
            closeSocket();
            connected = false;
        }
        System.gc();
        return true;
    }

    /**
     * Calls execute() on pollThread when one is set, and clears busy either way.
     */
    public void stopPolling() {
        Logger.debug("SDK::BT Controller", "SDK stops polling card data from reader.");
        if (this.pollThread != null) {
            this.pollThread.execute();
        }
        busy = false;
    }

    /**
     * Returns true at once when the shared connected flag is set. Otherwise a present, enabled
     * default adapter is required, and a device must be found or already set. A true result after
     * connectSocket only means the socket was attempted; whether it opened shows in the socket and
     * stream fields.
     */
    public boolean openConnection() {
        if (connected) {
            return true;
        }
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }

        if (!adapter.isEnabled()) {
            return false;
        }
        if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_BTPAY ||
            ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_BTMAG) {
            // Get the device name based on the curr device type
            String deviceName = null;
            device = null;
            bondedDevices = adapter.getBondedDevices();
            if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_BTPAY) {
                deviceName = "BTPay";
            }
            else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_BTMAG) {
                deviceName = "BT MAG";
            }
            Iterator<BluetoothDevice> iterator = bondedDevices.iterator();
            while (true) {
                BluetoothDevice tempDevice;
                if (iterator.hasNext()) {
                    tempDevice = iterator.next();
                    // Bonded devices can report a null name, so it is checked before the prefix
                    // test; with several matches, the set's iteration order picks the winner.
                    if (tempDevice.getName() != null && tempDevice.getName().startsWith(deviceName)) {
                        device = tempDevice;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        if (device == null) {
            return false;
        }
        connectSocket();
        return true;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * Polls input every 300 ms until bytes arrive, or until timeoutSec seconds have passed since
     * the caller's startTime, so time spent before this call counts against the limit. It returns
     * false at once, without draining, when CardReader.connected is set together with cancelled or
     * audioActive. Otherwise leftover input is drained and CardReader.connected cleared. A read of
     * more than 6 bytes goes whole to the listener and, without its 3-byte header and 3 trailing
     * bytes, into cardBuffer.data; for example 10 bytes read yield bytes 3 to 6, four bytes.
     */
    public boolean readResponse(int timeoutSec, long startTime, CardBuffer cardBuffer) {
        int hdrLen = 3;  //len in bytes
        int size = 0;
        byte[] data = new byte[2048];

        if (!connected)
            return false;

        // cardBuffer holds this 3-byte placeholder, 0x0D at index 1, until a long enough reply
        // replaces it, so it remains after a timeout, a cancel or a short reply.
        cardBuffer.data = new byte[hdrLen];
        cardBuffer.data[1] = (byte)0x0D;
        long curTime = System.currentTimeMillis();

        while ((curTime - startTime) <= (timeoutSec * 1000)) {
            if (CardReader.connected) {
                if (CardReader.cancelled || CardReader.audioActive) {
                    Log.i("SDK::BT Controller", "## Transaction Cancelled ");
                    return false;
                }
            }

            try {
                size = input.available();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (size > 0) {
                try {
                    size = input.read(data);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    size = 0;
                }
            }
            if (size > 0) {
                break;
            }

            //wait for data
            try {
                Thread.sleep(300);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            curTime = System.currentTimeMillis();
        }
        drainInput(input);
        CardReader.connected = false;

        // A break leaves curTime at the value last tested by the loop condition, which was within
        // the limit, so data that was read is never rejected here; only a loop that ran out of
        // time ends here.
        if ((curTime - startTime) > (timeoutSec * 1000)) {
            return false;
        }

        if (size > 0) {
            byte[] reply = new byte[size];
            System.arraycopy(data, 0, reply, 0, size);
            Logger.debug("**getResponse**", ReaderProtocol.bytesToHex(reply));
            listener.onResponse(reply);
            // Replies of 1 to 6 bytes still reach the listener, but the method returns false and
            // the placeholder stays.
            if (size > 6) {
                cardBuffer.data = null;
                // drop the 3-byte header and the 3 trailing bytes
                cardBuffer.data = new byte[size - 6];
                System.arraycopy(data, 3, cardBuffer.data, 0, size - 6);
                return true;
            }
        }
        return false;

    }

    /**
     * One receiver object is registered for three actions; ACL connect and disconnect update the
     * static connected flag and call the static listener. Setting registered lets callers skip a
     * second registration.
     */
    public void registerReceivers() {
        Logger.debug("SDK::BT Controller", "Register a Broadcast receiver to get BluetoothDevice.ACTION_FOUND.");
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                String foundAction = intent.getAction();
                if (BluetoothDevice.ACTION_FOUND.equals(foundAction)) {
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                }
                else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(foundAction)) {
                    BluetoothController.setConnected(true);
                    BluetoothController.getListener().onConnected();
                }
                else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(foundAction)) {
                    BluetoothController.setConnected(false);
                    BluetoothController.getListener().onDisconnected();
                }
            }
        };
        IntentFilter filter1 = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        this.context.registerReceiver(this.receiver, filter1);
        filter1 = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        IntentFilter filter2 = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        this.context.registerReceiver(this.receiver, filter1);
        this.context.registerReceiver(this.receiver, filter2);
        registered = true;
    }

    /**
     * Refuses when not connected or busy. Otherwise it waits 300 ms, drains stale input, writes
     * the command, waits 300 ms more, then polls every 700 ms until a reply is ready or
     * (timeoutSec + 3) seconds pass from just before the write; timeoutSec 5 gives an 8000 ms
     * window. A write failure is only printed, and the wait still runs. The accepted bytes go to
     * the listener and are returned; null means nothing was read.
     */
    public byte[] sendCommand(byte[] command, int timeoutSec) {
        if (!connected || busy) {
            Logger.debug("SDK::BT Controller", "Failed to send a command: ");
            busy = false;
            return null;
        }
        try {
            Thread.sleep(300);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }

        int replyReady = 0;
        long startTime = System.currentTimeMillis();
        byte[] readbuf = new byte[2048];
        this.drainInput(this.input);

        try {
            this.output.write(command);
        } catch (IOException ie) {
            ie.printStackTrace();
        }
        //wait for a response
        try {
            Thread.sleep(300);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }

        int readCount = 0;
        ackPending = false;
        while ((System.currentTimeMillis() - startTime) < (timeoutSec + 3) * 1000) {
            // Raised on each pass so queueAck can request an acknowledgement while this loop runs.
            waitingForReply = true;
            if (ackPending) {
                ackPending = false;
                try {
                    // Sends the frame ReaderProtocol builds from these two bytes and an empty
                    // body, with its CRC.
                    output.write(ReaderProtocol.buildFrameWithCrc((byte)0x05, (byte)0x01, new byte[0]));
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
            try {
                readCount = input.available();
            } catch (IOException ie) {
                ie.printStackTrace();
            }
            if (readCount > 0) {
                try {
                    readCount = input.read(readbuf);
                } catch (IOException ie) {
                    ie.printStackTrace();
                    readCount = 0;
                }
            }
            // readCount is reset from available() on every pass, so for BTPay an earlier chunk
            // that did not match is lost if a later pass finds nothing.
            if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_BTPAY) {
                if (readCount > 0) {
                    // a complete reply starts with STX and has ACK or NAK in its fourth byte
                    if (readbuf[0] != 0x02) {
                        replyReady = 0;
                    }
                    else if ((readbuf[3] == 0x06) || (readbuf[3] == 0x15)) {
                        replyReady = 1;
                    }
                    else {
                        replyReady = 0;
                    }
                }
            } else if (readCount > 0) {
                replyReady = 1;
            }
            if (replyReady == 1) { break; }

            try {
                Thread.sleep(700);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
            // With timeoutSec 0 the start moves forward each pass, so the window never runs out
            // and the loop waits until a reply is ready.
            if (timeoutSec == 0) {
                startTime = System.currentTimeMillis();
            }
        }
        waitingForReply = false;
        // Bytes arriving after the accepted chunk are discarded here, so only that one read forms
        // the result.
        this.drainInput(this.input);
        if (readCount > 0) {
            byte[] response = new byte[readCount];
            System.arraycopy(readbuf, 0, response, 0, readCount);
            busy = false;
            Logger.debug("**getResponse**", ReaderProtocol.bytesToHex(response));
            listener.onResponse(response);
            return response;
        }

        busy = false;
        return null;
    }

    /**
     * Same guard, pause and drain as sendCommand, then writes the command and returns null without
     * reading; timeoutSec is not used.
     */
    public byte[] sendCommandNoWait(byte[] command, int timeoutSec) {
        if (!connected || busy) {
            Logger.debug("SDK::BT Controller", "Failed to send a command: ");
            busy = false;
            return null;
        }
        try {
            Thread.sleep(300);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }

        this.drainInput(this.input);

        try {
            this.output.write(command);
        } catch (IOException ie) {
            ie.printStackTrace();
        }

        busy = false;
        return null;
    }

    /**
     * Needs a prior registerReceivers, since Context.unregisterReceiver throws for a receiver that
     * was never registered; callers check isRegistered first. It also closes the socket through
     * releaseResources.
     */
    public void unregisterReceivers() {
        Logger.debug("SDK::BT Controller", "A Broadcast receiver unregistered.");
        this.context.unregisterReceiver(this.receiver);
        releaseResources();
        registered = false;
        return;
    }

    /**
     * Thread type whose execute() stopPolling invokes on the instance held in pollThread.
     */
    public abstract class PollThread extends Thread {
        public abstract void execute();
    }
}
