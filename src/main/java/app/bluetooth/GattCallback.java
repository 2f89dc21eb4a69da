/*
 * Receives the Android GATT callbacks for one BleController. Connection-state and
 * service-discovery events are each handed to a new thread running ConnectStateTask or
 * ServicesTask. Notifications are handled on the callback thread itself: empty values are ignored,
 * dataArrived is set, and after short pauses the bytes go to the controller's receiveFrame. Read,
 * write and descriptor results are only logged.
 */
package app.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.util.Log;

import app.device.ReaderProtocol;

class GattCallback extends BluetoothGattCallback {
	private final BleController controller;

	public GattCallback(BleController controller) {
		super();
		this.controller = controller;
	}

	public static BleController getController(GattCallback callback) {
		return callback.controller;
	}

	/**
	 * service connected
	 * @param gatt
	 * @param status
	 */
	@Override
	public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
		super.onServicesDiscovered(gatt, status);
		// Each discovery starts its own thread, and nothing orders these threads against the
		// connection-state tasks.
		new Thread(new ServicesTask(this, gatt, status)).start();
	}

	/**
	 * notify change
	 * @param gatt
	 * @param status
	 * @param newState
	 */
	@Override
	public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
		super.onConnectionStateChange(gatt, status, newState);
		new Thread(new ConnectStateTask(this, status, newState, gatt)).start();
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		Log.i("BTLE_Controller", "##Read = " + ReaderProtocol.toHex(characteristic.getValue()));
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		Log.i("BTLE_Controller", "##Write = " + ReaderProtocol.toHex(characteristic.getValue()));
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		Log.i("BTLE_Controller", "onDescriptorWrite " + status);
	}

	/**
	 * Notify if device gives data
	 * @param gatt
	 * @param characteristic
	 */
	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		if (characteristic.getValue() == null) {
			Log.i("BTLE_Controller", "##Data Received from BLE = NULL");
		} else
			Log.i("BTLE_Controller", "##Data Received from BLE = " + ReaderProtocol.toHex(characteristic.getValue()));
		// Locking on this callback handles notifications one at a time, so fragments reach
		// receiveFrame in arrival order.
		synchronized(this) {
			byte data[] = characteristic.getValue();
			if (data == null) {
				Log.i("BTLE_Controller", "## DATA Null - Exiting routine");
				return;
			}
			if (data.length == 0) {
				Log.i("BTLE_Controller", "## DATA Length = 0 - Exiting routine");
				return;
			}
			// For bleType 2, a fragment beginning 0x56 0x69 0x56 is held for 200 ms before
			// buffering.
			if (BleController.bleType == 2 && data.length > 3) {
				if (data[0] == (byte) 0x56 && data[1] == (byte) 0x69 && data[2] == (byte) 0x56) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {

					}
				}
			}

			// The flag is set 50 ms before the data is buffered, so a ResponseTimeoutThread
			// polling every 30 ms sees it and quits before receiveFrame resets it and possibly
			// starts a new timer.
			controller.dataArrived = true;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {

			}
			Log.i("BTLE_Controller","## Adding data to buffer = " + ReaderProtocol.toHex(data));
			BleController.addReceivedData(this.controller, data);
		}
	}
}
