/*
 * Handles one GATT connection-state change on its own thread. On connect it keeps the controller
 * marked disconnected, clears servicesReady and any pending fragments, and starts service
 * discovery; ServicesTask later marks the link ready. On disconnect it marks the link down and
 * reports onDisconnected for bleType 2, or for bleType 1 when neither directModeFlag nor btMode is
 * set. It then closes and drops the gatt handle and may reconnect to the stored device.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import app.device.CardReader;
import sdk.comm.Logger;

import java.util.Set;

class ConnectStateTask implements Runnable {
	private final GattCallback callback;
	private final int status;
	private final int newState;
	private final BluetoothGatt gatt;

	public ConnectStateTask(final GattCallback callback, final int status, final int newState, final BluetoothGatt gatt) {
		this.callback = callback;
		this.status = status;
		this.newState = newState;
		this.gatt = gatt;
	}

	@Override
	public void run() {
		Log.i("onConnectionStateChange", "Status: " + status);
		switch (newState) {
		case BluetoothProfile.STATE_CONNECTED: {
			Log.i("gattCallback", "STATE_CONNECTED");
			// connected stays false until ServicesTask finds the characteristics and calls
			// signalConnected.
			BleController.setConnected(false);
			GattCallback.getController(callback).servicesReady = false;
			gatt.discoverServices();
			BleController.getPendingChunks(GattCallback.getController(callback)).clear();
			break;
		}
		case BluetoothProfile.STATE_DISCONNECTED: {
			Log.e("gattCallback", "STATE_DISCONNECTED");
			BleController.setConnected(false);

			Logger.debug("gattCallback", "device_BLE_Type: " + BleController.bleType
					+ " btleFirstConnect: " + CardReader.directModeFlag + " btleFirstBypass: " + CardReader.btMode);
			if ((BleController.bleType == 1 && CardReader.directModeFlag == false && CardReader.btMode == false)
					|| (BleController.bleType == 2)) {

				BleController.getResponseListener().onDisconnected();
			}
			// The handle is closed and nulled first, because connectGatt does nothing while one
			// exists.
			if (BleController.getGatt(GattCallback.getController(callback)) != null) {
				BleController.getGatt(GattCallback.getController(callback)).close();
				BleController.setGatt(GattCallback.getController(callback), null);
			}

			// reconnect only if the device is among the bonded devices
			if (CardReader.btMode == true){
				BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
				// Bonded devices are matched by name, so connectedDevice must still be set here;
				// btMode is cleared before reconnecting, so a later drop takes the other branch.
				String aStrName = BleController.getConnectedDevice().getName();
				boolean connFound = false;
				for (BluetoothDevice bt : pairedDevices) {
					if (bt.getName() != null && bt.getName().equals(aStrName)) {
						connFound = true;
					}
				}

				if (connFound) {
					CardReader.btMode = false;
					GattCallback.getController(callback).connectGatt(BleController.getConnectedDevice());

				}

			} else
				if (BleController.bleType == 1 && BleController.skipRetry == false) {
					GattCallback.getController(callback).connectGatt(BleController.getConnectedDevice());
				}

			break;
		}
		default:
			Log.e("gattCallback", "STATE_OTHER");
		}
	}
}
