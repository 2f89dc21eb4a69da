/*
 * Callbacks through which reader code reports replies, data, device events and connection changes.
 */
package app.bluetooth;

import app.device.TransactionResult;

public interface ReaderListener{

    public void onResponse(byte[] response);
    public void onData(byte[] response);
    public void onDeviceEvent(TransactionResult result);
    public void onConnected();
    public void onDisconnected();
}
