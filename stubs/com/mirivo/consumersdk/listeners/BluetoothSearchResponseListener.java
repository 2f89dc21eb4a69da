// Stand-in for the card tokenizing SDK's Bluetooth search listener
// (com.mirivo.consumersdk.listeners): the real SDK can't be had here.
package com.mirivo.consumersdk.listeners;

import android.bluetooth.BluetoothDevice;

public interface BluetoothSearchResponseListener {
    void onDeviceFound(BluetoothDevice device);
}
