/*
 * Completes a connection after service discovery by locating the characteristics and marking the
 * controller connected. For bleType 1 it scans every service for dataCharUuid, enables its
 * notifications and writes the CCCD. Once that write is accepted, it calls signalConnected and
 * reports onConnected, unless directModeFlag is set, in which case it only clears the flag. For
 * bleType 2, and only on GATT_SUCCESS, it tries the serviceUuid128 pair and then serviceUuidLerda,
 * fills tx and rx in a fallback order, then pauses, enables notifications and signals. In direct
 * mode it sets btMode instead of reporting.
 */
package app.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import app.device.CardReader;

import java.util.List;

class ServicesTask implements Runnable {
	private final GattCallback callback;
	private final BluetoothGatt gatt;
	private final int status;

	public ServicesTask(final GattCallback callback, final BluetoothGatt gatt, final int status) {
		this.callback = callback;
		this.gatt = gatt;
		this.status = status;
	}

	@Override
	public void run() {
		if (BleController.bleType == 1) {
			boolean foundBm71 = false;
			final List<BluetoothGattService> serviceList = gatt.getServices();
			Log.i("onServicesDiscovered", serviceList.toString());
			for (BluetoothGattService s : serviceList) {
				// Each service overwrites writeCharacteristic, so after the loop it holds the
				// characteristic that was used, or whatever the last service examined returned.
				BleController.setWriteCharacteristic(GattCallback.getController(callback), s.getCharacteristic(BleController.dataCharUuid));
				if (BleController.getWriteCharacteristic(GattCallback.getController(callback)) == null)
					continue;

				Log.i("BTLE_Controller", "##Got characteristic");
				// If notifications cannot be enabled on this service's characteristic, the next
				// service is tried.
				if (!BleController.getGatt(GattCallback.getController(callback)).setCharacteristicNotification(BleController.getWriteCharacteristic(GattCallback.getController(callback)), true)) {
					Log.i("BTLE_Controller", "##Could not set characteristic");
					continue;
				}
				// 0x2902: client characteristic configuration descriptor
				BluetoothGattDescriptor descriptor = BleController.getWriteCharacteristic(GattCallback.getController(callback)).getDescriptor(BleController.cccdUuid);
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				boolean descriptorWriteSuccess = BleController.getGatt(GattCallback.getController(callback)).writeDescriptor(descriptor);
				if (descriptorWriteSuccess) {
					foundBm71 = true;
				}
				// stop at the first characteristic whose notification could be set
				break;
			}
			if (BleController.getWriteCharacteristic(GattCallback.getController(callback)) == null) {
				Log.i("BTLE_Controller", "##Could not get characteristic");
			}

			// connected is set only when the descriptor write was accepted. onConnected below is
			// sent only then, and not when directModeFlag is set.
			if(foundBm71) {
				BleController.notifyConnected(GattCallback.getController(callback));
			} else {
				return;
			}
			if (CardReader.directModeFlag == true) {
				CardReader.directModeFlag = false;
				return;
			}
			CardReader.bleModeFlag = true;
			BleController.getResponseListener().onConnected();
		} else if (BleController.bleType == 2) {
			Log.i("@@@@onServicesDiscovered", "Status: " + status);
			// Any other status does nothing, so connected stays false and connectAndWait2 runs out
			// its 10 s.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// Each lookup runs only while its field is null, so a service or characteristic
				// found by an earlier discovery is kept.
				if (BleController.getGattService(GattCallback.getController(callback)) == null) {
					BleController.setGattService(GattCallback.getController(callback), BleController.getGatt(GattCallback.getController(callback)).getService(BleController.serviceUuid128));
				}

				if (BleController.getGattService(GattCallback.getController(callback)) == null) {
					BleController.setGattService(GattCallback.getController(callback), BleController.getGatt(GattCallback.getController(callback)).getService(BleController.serviceUuid128Alt));
				}
				boolean foundBm71 = false;
				if (BleController.getGattService(GattCallback.getController(callback)) != null) {

					// tx is tried as Alt2, then Alt, then base.
					if (BleController.getTxCharacteristic(GattCallback.getController(callback)) == null) {
						BleController.setTxCharacteristic(GattCallback.getController(callback), BleController.getGattService(GattCallback.getController(callback))
								.getCharacteristic(BleController.txCharUuid128Alt2));
					}
					if (BleController.getTxCharacteristic(GattCallback.getController(callback)) == null) {
						BleController.setTxCharacteristic(GattCallback.getController(callback), BleController.getGattService(GattCallback.getController(callback))
								.getCharacteristic(BleController.txCharUuid128Alt));
					}
					if (BleController.getTxCharacteristic(GattCallback.getController(callback)) == null) {
						BleController.setTxCharacteristic(GattCallback.getController(callback), BleController.getGattService(GattCallback.getController(callback))
								.getCharacteristic(BleController.txCharUuid128));
					}

					if (BleController.getNotifyCharacteristic(GattCallback.getController(callback)) == null) {
						BleController.setNotifyCharacteristic(GattCallback.getController(callback), BleController.getGattService(GattCallback.getController(callback)).getCharacteristic(BleController.rxCharUuid128Alt));
					}

					if (BleController.getNotifyCharacteristic(GattCallback.getController(callback)) == null) {
						BleController.setNotifyCharacteristic(GattCallback.getController(callback), BleController.getGattService(GattCallback.getController(callback)).getCharacteristic(BleController.rxCharUuid128));
					}

					Log.i("BTLE_Controller",
							String.format("@@found BM71 Tx:%b, Rx:%b, ",
									BleController.getNotifyCharacteristic(GattCallback.getController(callback)) != null,
									BleController.getTxCharacteristic(GattCallback.getController(callback)) != null));

					if (BleController.getNotifyCharacteristic(GattCallback.getController(callback)) != null && BleController.getTxCharacteristic(GattCallback.getController(callback)) != null) {
						try {
							// After a 500 ms pause, notifications are enabled and signalConnected
							// wakes connectAndWait2.
							Thread.sleep(500);
						} catch (InterruptedException e) {
						}
						BleController.enableRxNotification(GattCallback.getController(callback));
						BleController.notifyConnected(GattCallback.getController(callback));
						// Direct mode sets btMode, which ConnectStateTask uses to pick the
						// bonded-device reconnect, and sends no onConnected.
						if (CardReader.directModeFlag == true) {
							CardReader.btMode = true;
							CardReader.directModeFlag = false;
						} else {
							// If the handle was closed in the meantime, the found fields are
							// cleared and nothing is reported, although signalConnected has
							// already set connected.
							if (BleController.getGatt(GattCallback.getController(callback)) == null) {
								BleController.setGattService(GattCallback.getController(callback), null);
								BleController.setTxCharacteristic(GattCallback.getController(callback), null);
								BleController.setNotifyCharacteristic(GattCallback.getController(callback), null);
								return;
							}
							CardReader.bleModeFlag = true;
							BleController.getResponseListener().onConnected();
						}
						foundBm71 = true;
					}
				}

				if (BleController.getGattService(GattCallback.getController(callback)) == null) {
					Log.i("BTLE_Controller", "##BM71, Could not get characteristic");
					foundBm71 = false;
				}

				// Also reached when the first service exists but lacks tx or rx. gattService is
				// then replaced by the Lerda lookup, while any tx or rx found earlier is kept,
				// because those lookups only fill null fields.
				if (!foundBm71) {
					BleController.setGattService(GattCallback.getController(callback), BleController.getGatt(GattCallback.getController(callback)).getService(BleController.serviceUuidLerda));

					if (BleController.getGattService(GattCallback.getController(callback)) != null) {

						if (BleController.getTxCharacteristic(GattCallback.getController(callback)) == null) {
							BleController.setTxCharacteristic(GattCallback.getController(callback), BleController.getGattService(GattCallback.getController(callback))
									.getCharacteristic(BleController.txCharUuidLerda));
						}
						if (BleController.getNotifyCharacteristic(GattCallback.getController(callback)) == null) {
							BleController.setNotifyCharacteristic(GattCallback.getController(callback), BleController.getGattService(GattCallback.getController(callback))
									.getCharacteristic(BleController.rxCharUuidLerda));
						}

						Log.i("BTLE_Controller",
								String.format("@@found Lerda Tx:%b, Rx:%b, ",
										BleController.getTxCharacteristic(GattCallback.getController(callback)) != null,
										BleController.getNotifyCharacteristic(GattCallback.getController(callback)) != null));

						// Without both characteristics it returns silently and connected stays
						// false.
						if (BleController.getTxCharacteristic(GattCallback.getController(callback)) == null
								|| BleController.getNotifyCharacteristic(GattCallback.getController(callback)) == null) {
							return;
						}
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
						}
						BleController.enableRxNotification(GattCallback.getController(callback));
						BleController.notifyConnected(GattCallback.getController(callback));
						if (CardReader.directModeFlag == true) {
							CardReader.btMode = true;
							CardReader.directModeFlag = false;
						} else {
							CardReader.bleModeFlag = true;
							BleController.getResponseListener().onConnected();
						}
					} else if (BleController.getGattService(GattCallback.getController(callback)) == null) {
						Log.i("BTLE_Controller", "## Lerda , Could not get characteristic");
					}
				}
			}
		}
	}
}
