/*
 * Chooses per-model settings for a USB reader link, builds a UsbController wired to an inner
 * ReaderEventHandler, and exposes connect, send, listen, polling and disconnect calls on top of
 * it. The volatile connected flag gates sending: it is set when connectHid succeeds (in
 * connectDevice or the onConnect callback) and cleared by disconnect and onDisconnect. For partner
 * devices each command is bracketed by stopping and restarting a WakeupThread, which sends a
 * one-byte zero packet about every four seconds while idle. Packets the link receives arrive in
 * onData and are handed to the transport's writeFrame.
 */
package device.usb;

import android.content.Context;

import app.device.CardBuffer;
import app.device.CardReader;
import app.device.DeviceModel;
import app.device.ReaderListener;
import app.device.ReaderProtocol;
import sdk.comm.Logger;

public class ReaderController {
    public final DeviceTransport transport;
    /**
     * Volatile because it is written from link callbacks and read by the send methods on other
     * threads; while false, transmitCommand and transmitRaw return null.
     */
    public volatile boolean connected;
    /**
     * Non-null after construction, since every switch branch, including default, assigns it; it is
     * still null while the UsbController constructor runs, which is why onReady and onDisconnect
     * check it.
     */
    public UsbController link = null;
    /**
     * Loop flag for WakeupThread; set by startWakeup, cleared by stopWakeup and by the thread
     * itself when it exits.
     */
    public volatile boolean wakeupRunning = false;
    /**
     * Cleared only after stopWakeup has joined the thread; it can stay set after the thread has
     * died on its own, since the thread's exit also clears wakeupRunning and stopWakeup then does
     * nothing.
     */
    public ReaderController.WakeupThread wakeupThread = null;
    public CardReader.DeviceState deviceConfig;
    public ReaderListener dataSink;

    public ReaderController(DeviceTransport transport, Context activity, CardReader.DeviceState sc, ReaderListener dataSink, int usb) {
        this.dataSink = dataSink;
        this.transport = transport;
        this.connected = false;
        this.deviceConfig = sc;
        // Throws NullPointerException if sc is null. Every branch passes 2765 as the first number;
        // only the second varies by model and by the static CardReader flags read here.
        switch(sc.getDeviceType()) {
            case DEVICE_MINISMART_II:
                this.link = new UsbController(activity, this.transport, new ReaderController.ReaderEventHandler(), 2765, 13328, this.dataSink);
                break;
            case DEVICE_VP3300_AJ_USB:
                this.link = new UsbController(activity, this.transport, new ReaderController.ReaderEventHandler(), 2765, 13600, this.dataSink);
                break;
            case DEVICE_BTPAY_USB:
                this.link = new UsbController(activity, this.transport, new ReaderController.ReaderEventHandler(), 2765, 10512, this.dataSink);
                break;
            case DEVICE_AUGUSTA:
                // Flags are checked in priority order, dataAvailable, emvEnabled, then
                // hasExtraTags, and only once, so a flag changed after construction does not
                // rebuild the link.
                if (CardReader.dataAvailable) {
                    this.link = new UsbController(activity, this.transport, new ReaderController.ReaderEventHandler(), 2765, 14624, this.dataSink);
                } else if (CardReader.emvEnabled) {
                    this.link = new UsbController(activity, this.transport, new ReaderController.ReaderEventHandler(), 2765, 14384, this.dataSink);
                } else if (CardReader.hasExtraTags) {
                    this.link = new UsbController(activity, this.transport, new ReaderController.ReaderEventHandler(), 2765, 17424, this.dataSink);
                } else {
                    this.link = new UsbController(activity, this.transport, new ReaderController.ReaderEventHandler(), 2765, 14368, this.dataSink);
                }
                break;
            case DEVICE_UNIPAY_I_V_USB:
                if (CardReader.emvEnabled) {
                    this.link = new UsbController(activity, this.transport, new ReaderController.ReaderEventHandler(), 2765, 12608, this.dataSink);
                } else {
                    this.link = new UsbController(activity, this.transport, new ReaderController.ReaderEventHandler(), 2765, 12592, this.dataSink);
                }
                break;
            case DEVICE_KIOSK_III:
                if (CardReader.dataAvailable) {
                    this.link = new UsbController(activity, this.transport, new ReaderController.ReaderEventHandler(), 2765, 10288, this.dataSink);
                } else if (usb == 0) {
                    this.link = new UsbController(activity, this.transport, new ReaderController.ReaderEventHandler(), 2765, 14096, this.dataSink);
                } else {
                    this.link = new UsbController(activity, this.transport, new ReaderController.ReaderEventHandler(), 2765, usb, this.dataSink);
                }
                break;
            case DEVICE_PIP_READER:
                this.link = new UsbController(activity, this.transport, new ReaderController.ReaderEventHandler(), 2765, 17984, this.dataSink);
                break;
            case DEVICE_VENDI:
                this.link = new UsbController(activity, this.transport, new ReaderController.ReaderEventHandler(), 2765, 13584, this.dataSink);
                break;
            case DEVICE_VP3300_USB:
                this.link = new UsbController(activity, this.transport, new ReaderController.ReaderEventHandler(), 2765, 13616, this.dataSink);
                break;
            case DEVICE_VP3300_BT_USB:
                this.link = new UsbController(activity, this.transport, new ReaderController.ReaderEventHandler(), 2765, 13632, this.dataSink);
                break;
            case DEVICE_VP2000:
                this.link = new UsbController(activity, this.transport, new ReaderController.ReaderEventHandler(), 2765, 17460, this.dataSink);
                break;
            case DEVICE_NEO2_USB:
                // Unlike the Kiosk III case, this passes usb through with no fallback, so a zero
                // here reaches UsbController as zero.
                this.link = new UsbController(activity, this.transport, new ReaderController.ReaderEventHandler(), 2765, usb, this.dataSink);
                break;
            case DEVICE_VP8800:
                this.link = new UsbController(activity, this.transport, new ReaderController.ReaderEventHandler(), 2765, 16912, this.dataSink);
                break;
            case DEVICE_SECUREMAG:
                this.link = new UsbController(activity, this.transport, new ReaderController.ReaderEventHandler(), 2765, 8208, this.dataSink);
                break;
            case DEVICE_SECUREMAG_KB:
                this.link = new UsbController(activity, this.transport, new ReaderController.ReaderEventHandler(), 2765, 8240, this.dataSink);
                break;
            // Models with no case of their own, such as DEVICE_UNIPAY, all get 12560.
            default:
                this.link = new UsbController(activity, this.transport, new ReaderController.ReaderEventHandler(), 2765, 12560, this.dataSink);
        }

    }

    /**
     * Stops polling before sending an empty packet so that the two do not overlap; the send's
     * return value is only logged.
     */
    public void flushReader() {
        this.link.stopPolling();
        Logger.debug("**writeNothing:", " ret = " + this.link.sendEmptyPacket());
    }

    public void startWakeup() {
        // Stops and joins any running thread first so at most one WakeupThread drives the link.
        if (this.wakeupRunning) {
            this.stopWakeup();
        }

        // The flag is set before start, otherwise the new thread's loop condition would be false
        // and it would exit at once.
        this.wakeupRunning = true;
        this.wakeupThread = new ReaderController.WakeupThread();
        this.wakeupThread.start();
    }

    public void stopWakeup() {
        if (this.wakeupRunning) {
            // Clearing the flag is the only stop signal; the thread is never interrupted.
            this.wakeupRunning = false;

            try {
                // Gives the thread time to see the cleared flag; because it sleeps in 300 ms steps
                // it may still be asleep, so the join below is still needed.
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Returns without clearing wakeupThread when none was created, which leaves the fields
            // as they were.
            if (this.wakeupThread == null) {
                return;
            }

            // Join is retried until the thread is dead because an interrupt of the caller is
            // swallowed and would otherwise end the wait early.
            while(this.wakeupThread.isAlive()) {
                try {
                    this.wakeupThread.join();
                } catch (InterruptedException ignored) {
                }
            }

            this.wakeupThread = null;
        }
    }

    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Delegates unchanged to the link's waitForResponse; the connected flag is not checked here.
     */
    public boolean exchange(int timeout, long in, CardBuffer limit, boolean log) {
        return this.link.waitForResponse(timeout, in, limit, log);
    }

    public void connectDevice() {
        // Receivers are registered only once, matching the check disconnect makes before
        // unregistering them.
        if (!this.link.isReceiverRegistered()) {
            this.link.registerReceivers();
        }

        // If connectHid fails nothing changes: connected keeps its previous value and no session
        // is started.
        if (this.link.connectHid()) {
            this.connected = true;
            // The model reported to deviceConfig comes from the global
            // ReaderProtocol.getDeviceType(), not from deviceConfig; any model not listed here is
            // reported as DEVICE_UNIPAY_USB.
            if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_AJ_USB) {
                this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_VP3300_AJ_USB);
            } else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_BTPAY_USB) {
                this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_BTPAY_USB);
            } else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_MINISMART_II) {
                this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_MINISMART_II);
            } else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_AUGUSTA) {
                this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_AUGUSTA);
            } else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_UNIPAY_I_V_USB) {
                this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_UNIPAY_I_V_USB);
            } else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VENDI) {
                this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_VENDI);
            } else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_KIOSK_III) {
                this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_KIOSK_III);
            } else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_PIP_READER) {
                this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_PIP_READER);
            } else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP2000) {
                this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_VP2000);
            } else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_USB) {
                this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_VP3300_USB);
            } else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_BT_USB) {
                this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_VP3300_BT_USB);
            } else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_NEO2_USB) {
                this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_NEO2_USB);
            } else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP8800) {
                this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_VP8800);
            } else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_SECUREMAG) {
                this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_SECUREMAG);
            } else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_SECUREMAG_KB) {
                this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_SECUREMAG_KB);
            } else {
                this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_UNIPAY_USB);
            }

            // The transport session starts only after the flag is set and the model reported.
            this.transport.startSession();
        }

    }

    public byte[] transmitCommand(String msg, int timeout) {
        // Returns null, not an empty array, when not connected.
        if (!this.connected) {
            return null;
        } else {
            // The keep-alive thread is stopped first so its zero packet cannot be written in the
            // middle of this command.
            if (ReaderProtocol.isPartnerDevice()) {
                this.stopWakeup();
            }

            // For the two SecureMag models polling is left running while the command is sent;
            // every other model has polling stopped first.
            if (ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_SECUREMAG && ReaderProtocol.getDeviceType() != DeviceModel.DEVICE_SECUREMAG_KB) {
                this.link.stopPolling();
            }

            // The string is converted to bytes by ReaderProtocol; the hex form is logged before
            // sending.
            byte[] cmd = ReaderProtocol.buildCommand(msg);
            Logger.debug("**sendCommand**", ReaderProtocol.bytesToHex(cmd) + " timeout: " + timeout);
            byte[] result = this.link.sendCommand(cmd, timeout);
            // The keep-alive restarts after the call returns, whatever the result, including null.
            if (ReaderProtocol.isPartnerDevice()) {
                this.startWakeup();
            }

            return result;
        }
    }

    /**
     * Same sequence as transmitCommand, but polling is always stopped and the bytes go out through
     * sendOnly instead of sendCommand.
     */
    public byte[] transmitRaw(String msg, int timeout) {
        if (!this.connected) {
            return null;
        } else {
            if (ReaderProtocol.isPartnerDevice()) {
                this.stopWakeup();
            }

            this.link.stopPolling();
            byte[] cmd = ReaderProtocol.buildCommand(msg);
            Logger.debug("**sendCommand**", ReaderProtocol.bytesToHex(cmd) + " timeout: " + timeout);
            byte[] result = this.link.sendOnly(cmd, timeout);
            if (ReaderProtocol.isPartnerDevice()) {
                this.startWakeup();
            }

            return result;
        }
    }

    public boolean enableListen() {
        Logger.debug("SDK::USB", "To enable Listen...");
        // Gives false without touching the link when not connected.
        return !this.connected ? false : this.link.startListening();
    }

    public boolean enableSwipe() {
        Logger.debug("SDK::USB", "To enable Swipe...");
        if (!this.connected) {
            // Clears the shared CardReader.busy3 flag on the not-connected path; the connected
            // path leaves it as it is.
            CardReader.busy3 = false;
            return false;
        } else {
            return this.link.startPolling();
        }
    }

    public boolean disableListen() {
        Logger.debug("SDK::USB", "To disable Listen...");
        // Unlike enableListen, this runs even when not connected.
        return this.link.stopListening();
    }

    /**
     * The flag is cleared and the wake-up thread stopped here; the transport session is stopped
     * in onDisconnect, not here.
     */
    public void disconnect() {
        // Only unregisters what connectDevice registered, so calling disconnect twice is harmless
        // here.
        if (this.link.isReceiverRegistered()) {
            this.link.unregisterReceivers();
        }

        // The keep-alive thread is joined before the flag is cleared, so no zero packet is sent
        // after disconnect returns.
        this.stopWakeup();
        this.connected = false;
    }

    /**
     * Created in the constructor before link is assigned, and reaches the outer controller's
     * fields directly.
     */
    public class ReaderEventHandler implements DeviceCallback {
        public ReaderEventHandler() {
        }

        @Override
        public void onReady() {
            // Guards against a callback arriving while the UsbController constructor is still
            // running and link is not yet set.
            if (ReaderController.this.link != null) {
                ReaderController.this.link.startMonitor();
            }

        }

        @Override
        public void onConnect() {
            // Unlike onReady, link is used without a null check here.
            if (ReaderController.this.link.connectHid()) {
                ReaderController.this.connected = true;
                // Maps by deviceConfig's own type, unlike connectDevice: the non-USB variants
                // (UNIPAY, VP3300_AJ, UNIPAY_I_V, BTPAY) are reported as their USB forms, and a
                // type not listed gets no onDeviceChanged call, though the session still starts.
                if (ReaderController.this.deviceConfig.getDeviceType() == DeviceModel.DEVICE_UNIPAY) {
                    ReaderController.this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_UNIPAY_USB);
                } else if (ReaderController.this.deviceConfig.getDeviceType() == DeviceModel.DEVICE_VP3300_AJ) {
                    ReaderController.this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_VP3300_AJ_USB);
                } else if (ReaderController.this.deviceConfig.getDeviceType() == DeviceModel.DEVICE_UNIPAY_I_V) {
                    ReaderController.this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_UNIPAY_I_V_USB);
                } else if (ReaderController.this.deviceConfig.getDeviceType() == DeviceModel.DEVICE_BTPAY) {
                    ReaderController.this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_BTPAY_USB);
                } else if (ReaderController.this.deviceConfig.getDeviceType() == DeviceModel.DEVICE_MINISMART_II) {
                    ReaderController.this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_MINISMART_II);
                } else if (ReaderController.this.deviceConfig.getDeviceType() == DeviceModel.DEVICE_AUGUSTA) {
                    ReaderController.this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_AUGUSTA);
                } else if (ReaderController.this.deviceConfig.getDeviceType() == DeviceModel.DEVICE_KIOSK_III) {
                    ReaderController.this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_KIOSK_III);
                } else if (ReaderController.this.deviceConfig.getDeviceType() == DeviceModel.DEVICE_PIP_READER) {
                    ReaderController.this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_PIP_READER);
                } else if (ReaderController.this.deviceConfig.getDeviceType() == DeviceModel.DEVICE_VP2000) {
                    ReaderController.this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_VP2000);
                } else if (ReaderController.this.deviceConfig.getDeviceType() == DeviceModel.DEVICE_VENDI) {
                    ReaderController.this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_VENDI);
                } else if (ReaderController.this.deviceConfig.getDeviceType() == DeviceModel.DEVICE_VP3300_USB) {
                    ReaderController.this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_VP3300_USB);
                } else if (ReaderController.this.deviceConfig.getDeviceType() == DeviceModel.DEVICE_VP3300_BT_USB) {
                    ReaderController.this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_VP3300_BT_USB);
                } else if (ReaderController.this.deviceConfig.getDeviceType() == DeviceModel.DEVICE_NEO2_USB) {
                    ReaderController.this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_NEO2_USB);
                } else if (ReaderController.this.deviceConfig.getDeviceType() == DeviceModel.DEVICE_VP8800) {
                    ReaderController.this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_VP8800);
                } else if (ReaderController.this.deviceConfig.getDeviceType() == DeviceModel.DEVICE_SECUREMAG) {
                    ReaderController.this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_SECUREMAG);
                } else if (ReaderController.this.deviceConfig.getDeviceType() == DeviceModel.DEVICE_SECUREMAG_KB) {
                    ReaderController.this.deviceConfig.onDeviceChanged(DeviceModel.DEVICE_SECUREMAG_KB);
                }

                ReaderController.this.transport.startSession();
            }

        }

        @Override
        public void onDisconnect() {
            // Cleared before the session stops so no new send begins on a closed session; the
            // wake-up thread is not stopped here.
            ReaderController.this.connected = false;
            ReaderController.this.transport.stopSession();
            if (ReaderController.this.link != null) {
                // Restarts the link's monitor after a detach, the same call onReady makes.
                ReaderController.this.link.startMonitor();
            }

        }

        @Override
        public void onData(byte[] pkt) {
            Logger.debug("SDK::USB", "Data: " + ReaderProtocol.toHex(pkt));
            // Every packet is logged in hex, then passed unchanged to the transport.
            ReaderController.this.transport.writeFrame(pkt);
        }
    }

    public class WakeupThread extends Thread {
        @Override
        public void run() {
            // The name only labels the thread; it has no effect on behaviour.
            this.setName("Wakeup PAT-110 Thread Background");

            try {
                // Starts the timer at thread start, so the first zero packet goes out only after
                // about four seconds.
                long lastKeepAlive = System.currentTimeMillis();

                while(ReaderController.this.wakeupRunning) {
                    // Both loops test the same flag; the break below leaves the inner loop and the
                    // outer test then ends the thread.
                    while(ReaderController.this.wakeupRunning) {
                        try {
                            long elapsed = System.currentTimeMillis() - lastKeepAlive;
                            // With 300 ms sleeps the gap is a little over four seconds: starting
                            // at 0, checks run at 300, 600 and so on up to 4200, where elapsed =
                            // 4200 > 4000 sends, and the next send follows near 8400.
                            if (elapsed > 4000L) {
                                lastKeepAlive = System.currentTimeMillis();
                                // Polling is stopped before each zero packet so the two do not
                                // overlap on the link.
                                ReaderController.this.link.stopPolling();
                                byte[] ZERO_PACKET = new byte[]{0};
                                ReaderController.this.link.sendWithDelay(ZERO_PACKET, 5);
                                Logger.debug("**Wakeup: Zero Packet **" + elapsed, " Zero Packet  ");
                            } else {
                                Thread.sleep(300L);
                            }

                            if (!ReaderController.this.wakeupRunning) {
                                break;
                            }
                        } catch (InterruptedException interrupted) {
                            // An interrupt ends the thread at once; the finally block still clears
                            // wakeupRunning.
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // Any other exception ends the thread instead of being retried.
                e.printStackTrace();
            } finally {
                // Clearing the flag on every exit lets a later startWakeup skip stopWakeup and
                // start a fresh thread.
                ReaderController.this.wakeupRunning = false;
            }

        }
    }
}
