/*
 * Wraps a BluetoothController for the classic Bluetooth readers, BTPay and BT MAG. connect()
 * registers the controller's broadcast receivers if needed and opens the connection, and only a
 * successful open sets enabled, which gates readMessage and both sends. Each send stops polling,
 * frames the text command with ReaderProtocol.buildCommand and hands it to the controller:
 * sendCommand waits for the reply, while sendCommandNoWait returns straight after writing.
 * disconnect() unregisters the receivers, which also closes the socket.
 */
package app.bluetooth;

import android.content.Context;

import app.device.CardReader;
import app.device.CardBuffer;
import app.device.DeviceModel;
import app.device.ReaderProtocol;

import sdk.comm.Logger;

public class BtReader
{
    public CardReader.DeviceState config;
    public final ReaderListener listener;
    public BluetoothController controller;
    /**
     * Set only by a successful connect(); disconnect() leaves it unchanged, and the controller
     * then refuses sends itself because closing the socket clears its connected flag.
     */
    public volatile boolean enabled;

    public BtReader(ReaderListener evtListener, Context context, CardReader.DeviceState state) {

        controller = null;
        listener = evtListener;
        enabled = false;

        config = state;
        // Any ordinal is in range because the table is sized to DeviceModel.values().length;
        // models with no entry read as 0.
        int deviceIndex = BtReader.getDeviceIndexMap()[config.getDeviceType().ordinal()];
        controller = new BluetoothController(context, listener, new NoOpCallback());
    }

    /**
     * Builds the same ordinal-to-index table as BleReader, cached in this class's own
     * deviceIndexMap; for example DEVICE_UNKNOWN maps to 1 and DEVICE_BTMAG to 12. A constant
     * missing at runtime raises NoSuchFieldError, which skips only its own entry.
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

    public static int[] deviceIndexMap = null;

    public BluetoothController getController()
    {
        return controller;
    }

    /**
     * Reads the controller's static connected flag, which the ACL broadcasts set, independent of
     * enabled.
     */
    public boolean isReady() {

        return controller.isConnected();
    }

    /**
     * Returns false unless connect() succeeded; otherwise readResponse polls for data and fills
     * cardBuffer, with the timeout counted from startTime.
     */
    public boolean readMessage(int timeoutInSeconds, long startTime, CardBuffer cardBuffer) {
        Logger.debug("SDK::BT", "To read message...");
        if (!enabled)
            return false;
        return controller.readResponse(timeoutInSeconds, startTime, cardBuffer);
    }

    /**
     * openConnection returning true means a socket was attempted, not that it opened, yet enabled
     * is set all the same. Unlike BleReader, no onConnected call is made here; the controller's
     * receiver makes it on an ACL connect event.
     */
    public void connect() {
        if (!controller.isRegistered())
            controller.registerReceivers();

        if (controller.openConnection()) {
            enabled = true;
            if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_BTPAY) {
                this.config.onDeviceChanged(DeviceModel.DEVICE_BTPAY);
            }
            else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_BTMAG) {
                this.config.onDeviceChanged(DeviceModel.DEVICE_BTMAG);
            }
        }
    }

    /**
     * Returns null when not enabled, or the controller's result, which is null when it refuses the
     * send or reads nothing.
     */
    public byte[] sendCommand(final String command, final int timeout) {
        if (!enabled) {
            return null;
        }
        this.controller.stopPolling();
        final byte[] commandBytes = ReaderProtocol.buildCommand(command);
        Logger.debug("**sendCommand**", String.valueOf(ReaderProtocol.bytesToHex(commandBytes)) + " timeout: " + timeout);
        return this.controller.sendCommand(commandBytes, timeout);
    }

    /**
     * Always returns null: either enabled is false, or the controller writes the command and
     * returns null without waiting.
     */
    public byte[] sendCommandNoWait(final String command, final int timeout) {
        if (!enabled) {
            return null;
        }
        this.controller.stopPolling();
        final byte[] commandBytes = ReaderProtocol.buildCommand(command);
        Logger.debug("**sendCommand**", String.valueOf(ReaderProtocol.bytesToHex(commandBytes)) + " timeout: " + timeout);
        return this.controller.sendCommandNoWait(commandBytes, timeout);
    }

    public void disconnect() {
        // Unregisters only when registered, since unregistering twice would throw.
        if (controller.isRegistered())
            controller.unregisterReceivers();
    }

    /**
     * Empty BtCallback given to the controller; it adds no behaviour.
     */
    public class NoOpCallback implements BtCallback {
        public NoOpCallback() {
        }
    }
}
