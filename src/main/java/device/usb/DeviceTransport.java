/*
 * Session target for the USB layer: ReaderController starts and stops sessions on it and passes
 * each packet received from the link to writeFrame.
 */
package device.usb;

import app.device.TransactionResult;

public abstract interface DeviceTransport {
    public abstract void startSession();
    public abstract void stopSession();
    public abstract void setTimeout(int timeout);
    public abstract void writeFrame(byte[] pkt);
    public abstract void writeFrameRaw(byte[] pkt);
    public abstract void writeRaw(byte[] pkt);
    public abstract void resetTransport();
    public abstract void setListener(TransactionResult listener);
}
