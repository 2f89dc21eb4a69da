/*
 * Wraps a BleController for one card reader and gates every read, send and listen call on the
 * enabled flag. The constructor stores the device state and listener and builds the controller. A
 * successful connect() sets enabled, reports the detected model to the device state and notifies
 * the listener. Each send first asks the controller to stop polling, then frames the text command
 * with ReaderProtocol.buildCommand. sendCommandWithRetry resends while the reply carries 0x04 at
 * byte 11, bounded by CardReader.retryCount. disconnect() clears enabled before unregistering, so
 * later reads and sends return false or null without reaching the controller.
 */
package app.bluetooth;

import android.content.Context;

import app.device.CardBuffer;
import app.device.CardReader;
import app.device.DeviceModel;
import app.device.ReaderProtocol;

import sdk.comm.Logger;

public class BleReader
{
    /**
     * Device state supplied by the caller; connect() reports the detected Bluetooth LE model to it
     * through onDeviceChanged.
     */
    public CardReader.DeviceState config;
    public final ReaderListener listener;
    public BleController controller;
    /**
     * Set true only by a successful connect() and false by disconnect(); volatile so a change made
     * on one thread is seen by threads checking it before a read or send.
     */
    public volatile boolean enabled;

    /**
     * Counts sendCommandWithRetry calls that passed the enabled check; it goes up once per call,
     * not per resend, and appears only in the debug log.
     */
    public int commandCount = 0;

    public BleReader(ReaderListener evtListener, Context context, CardReader.DeviceState state) {

        controller = null;
        listener = evtListener;
        enabled = false;

        config = state;
        // The table has DeviceModel.values().length entries, so any ordinal is in range; a model
        // with no entry reads as 0. The first call builds and caches the table.
        int deviceIndex = BleReader.getDeviceIndexMap()[config.getDeviceType().ordinal()];
        // The callback handed to the controller is the empty NoOpCallback below.
        controller = new BleController(context, listener, new NoOpCallback());
    }

    /**
     * Builds, on first call, a table from each DeviceModel ordinal to a fixed index, caches it in
     * deviceIndexMap and returns that same array on later calls; for example DEVICE_BTPAY maps to
     * 10 and DEVICE_VP8800_BT to 29. Each store sits in its own try, so a constant absent from
     * DeviceModel at runtime raises NoSuchFieldError and skips only that one entry, leaving it 0.
     */
    public static int[] getDeviceIndexMap() {
        int[] table = deviceIndexMap;
        if (table != null)
            return table;
        table = new int[DeviceModel.values().length];
        try {
            table[DeviceModel.DEVICE_AUGUSTA.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_BTMAG.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_BTPAY.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_BTPAY_USB.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_KIOSK_III.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_MINISMART_II.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_NEO2_BT.ordinal()] = 25;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_NEO2_USB.ordinal()] = 24;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_PIP_READER.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_SECUREMAG.ordinal()] = 27;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_SECUREMAG_KB.ordinal()] = 28;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_UNIJACK.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_UNIMAG.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_UNIMAG_PRO.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_UNIPAY.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_UNIPAY_I_V.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_UNIPAY_I_V_USB.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_UNIPAY_USB.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_UNKNOWN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_VENDI.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_VP2000.ordinal()] = 23;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_VP3300_AJ.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_VP3300_AJ_USB.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_VP3300_BT.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_VP3300_BT_USB.ordinal()] = 21;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_VP3300_COM.ordinal()] = 22;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_VP3300_USB.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_VP8800.ordinal()] = 26;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[DeviceModel.DEVICE_VP8800_BT.ordinal()] = 29;
        } catch (NoSuchFieldError ignored) {
        }
        deviceIndexMap = table;
        return table;
    }
    /**
     * Cache for getDeviceIndexMap; null until the first call fills it.
     */
    public static int[] deviceIndexMap = null;

    /**
     * Reflects the controller's connection state, independent of the enabled flag set by
     * connect().
     */
    public boolean isReady() {

        return controller.isConnected();
    }

    /**
     * Returns false without touching the controller unless connect() succeeded; otherwise the
     * controller fills cardBuffer, with the timeout measured from the caller's startTime.
     */
    public boolean readMessage(int timeoutInSeconds, long startTime, CardBuffer cardBuffer, boolean isDukpt) {
        Logger.debug("SDK::BTLE", "To read message...");
        if (!enabled)
            return false;
        return controller.getResponse(timeoutInSeconds, startTime, cardBuffer, isDukpt);
    }

    public void connect() {

        // Registers the ACL receiver only when it is not yet registered, so repeated connect()
        // calls do not register it twice.
        if (!controller.isReceiverRegistered2())
            controller.registerAclReceiver();

        // Only when connectAndWait2 reports success are I/O enabled, the model reported and the
        // listener notified; on failure nothing changes and no callback fires.
        if (controller.connectAndWait2()) {
            enabled = true;
            // Report the connected device type to the device state
            if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_BT) {
                this.config.onDeviceChanged(DeviceModel.DEVICE_VP3300_BT);
            }
            else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_NEO2_BT) {
                this.config.onDeviceChanged(DeviceModel.DEVICE_NEO2_BT);
            }
            else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP8800_BT) {
                this.config.onDeviceChanged(DeviceModel.DEVICE_VP8800_BT);
            }
            listener.onConnected();
        }
    }

    /**
     * Returns null when not enabled or when the controller returns null. Example: with
     * CardReader.retryCount = 3, replies whose byte 11 is 0x04 cause resends after attempts 1 and
     * 2, and the third such reply is returned as it is; a reply of 11 bytes or fewer, or any other
     * value at offset 11, ends the loop at once.
     */
    public byte[] sendCommandWithRetry(final String command, final int timeout) {
        byte[] response;

        if (!enabled) {
            return null;
        }

        controller.stopPolling2();

        final byte[] commandBytes = ReaderProtocol.buildCommand(command);
        Logger.debug("**sendCommand**", String.valueOf(ReaderProtocol.bytesToHex(commandBytes)) + " timeout: " + timeout + " cnt: " + commandCount);
        commandCount++;

        // A retryCount of zero or below is raised to 1, so the first 0x04 reply is final and the
        // command is sent exactly once.
        int retry_count = CardReader.retryCount;

        if (retry_count < 1)
            retry_count = 1;

        boolean f = true;
        int counter = 0;

        response = null;
        // resend while the reply carries 0x04 at offset 11, up to retry_count attempts
        while (f == true) {
            counter++;
            Logger.debug("sendCommand", "counter: "+counter);
            // The same framed bytes are resent on every pass; nothing is rebuilt between attempts.
            response = this.controller.sendCommand(commandBytes, timeout);
            if (response != null) {
                if (response.length > 11) {
                        if (response[11] == 0x04) {
                            if (counter < retry_count)
                                f = true;
                            else
                                f = false;
                        } else
                            f = false;
                    }
                else
                    f = false;
                }
            else
                f = false;
        }

        return response;

    }
    /**
     * Sends once through sendCommandAsync, with no 0x04 check and no change to commandCount; its
     * result is whatever the controller returns.
     */
    public byte[] sendCommandOnce(final String command, final int timeout) {
        byte[] response;

        if (!enabled)
            return null;

        controller.stopPolling2();

        final byte[] commandBytes = ReaderProtocol.buildCommand(command);
        Logger.debug("**sendCommand**", String.valueOf(ReaderProtocol.bytesToHex(commandBytes)) + " timeout: " + timeout);

        response = this.controller.sendCommandAsync(commandBytes, timeout);

        return response;
    }


    /**
     * Forwards the flag to controller.setConnectionState without checking enabled.
     */
    public void setPolling(boolean fPolling) {

        controller.setConnectionState(fPolling);
    }

    /**
     * Guarded by enabled, so listening cannot start before connect() succeeds.
     */
    public boolean startListen()
    {
        Logger.debug("SDK::BTLE", "To enable Listen...");
        if (!enabled)
            return false;
        return controller.startListening2();
    }

    /**
     * Not guarded by enabled, so listening can still be stopped after disconnect().
     */
    public boolean stopListen()
    {
        Logger.debug("SDK::BTLE", "To disable Listen...");
        return controller.stopListening2();
    }

    public void disconnect() {
        // Cleared before unregistering so that reads and sends running on other threads return
        // early from this point on.
        enabled = false;
        if (controller.isReceiverRegistered2())
            controller.unregisterAclReceiver();
    }

    /**
     * Empty BtCallback given to the controller; it adds no behaviour.
     */
    public class NoOpCallback implements BtCallback {
        public NoOpCallback() {
        }
    }
}
