package app.device.bridge;

import android.bluetooth.BluetoothDevice;

/**
 * The Bluetooth reader the device layer is connected to, handed to the controller when the
 * connection comes up; null while no Bluetooth reader is connected.
 */
public final class BluetoothState {
    public static volatile BluetoothDevice current;

    private BluetoothState() {
    }
}
