/*
 * Callbacks a USB link raises on connect, disconnect, each incoming packet and readiness.
 */
package device.usb;

public abstract interface DeviceCallback {
    public abstract void onConnect();
    public abstract void onDisconnect();
    public abstract void onData(byte[] pkt);
    public abstract void onReady();
}
