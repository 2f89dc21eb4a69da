/*
 * Runs a BLE link to a card reader: it opens a GATT connection, writes commands in chunks, and
 * rebuilds notification fragments into whole frames that callers wait for. Incoming fragments
 * reach receiveFrame through GattCallback. Under bufferLock, receiveFrame collects them in
 * pendingChunks until a length-prefixed frame is complete, then moves the frame to responseChunks,
 * sets responseReady and notifies. readResponse2 and readResponseBuffer wait on bufferLock and
 * copy frames out; sendCommand and getResponse use the first, and ListenThread uses the second.
 * connectAndWait2 blocks on connectionLock until ServicesTask has found the characteristics and
 * called signalConnected. connected, connectedDevice, responseListener and bleType are static, so
 * all instances share them.
 */
package app.bluetooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import app.device.CardBuffer;
import app.device.CardReader;
import app.device.DeviceModel;
import app.device.ReaderProtocol;
import app.device.TransactionResult;
import sdk.comm.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * BLE Communication (write/read)
 */
public class BleController extends Activity {

	/**
	 * Length of the scratch arrays that getResponse and sendCommand pass to readResponse2; bytes
	 * of published frames beyond this length are dropped by its Math.min copy.
	 */
	public static int bufferSize = 20000;
	// 1: use writeCharacteristic; 2: use txCharacteristic
	public static int bleType = 2;
	/**
	 * When true, ListenThread no longer turns VP3300 frames whose bytes 10–11 are 0xEE 0xF0 into
	 * event 0xEEF0, and ConnectStateTask does not reconnect after a bleType 1 disconnect.
	 */
	public static boolean skipRetry;

	static {
		UUID.fromString("00001820-0000-1000-8000-00805f9b34fb");
	}

	/**
	 * For bleType 1, ServicesTask looks this characteristic up in each discovered service and uses
	 * it both for writing commands and for notifications.
	 */
	public static final UUID dataCharUuid = UUID.fromString("00002A80-0000-1000-8000-00805f9b34fb");
	/**
	 * Descriptor that ServicesTask writes with ENABLE_NOTIFICATION_VALUE on the bleType 1
	 * characteristic.
	 */
	public static final UUID cccdUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	// BM71 / C12 service and characteristics
	public static UUID serviceUuid128 = UUID.fromString("49535343-FE7D-4AE5-8FA9-9FAFD205E455");
	/**
	 * ServicesTask tries the Alt service only when serviceUuid128 is not offered.
	 */
	public static UUID serviceUuid128Alt = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb7");
	/**
	 * For bleType 2, ServicesTask tries the rx UUIDs Alt first and then base, and the tx UUIDs
	 * Alt2, then Alt, then base, keeping the first one the service returns.
	 */
	public static UUID rxCharUuid128 = UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616");
	public static UUID rxCharUuid128Alt = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb8");
	public static UUID txCharUuid128 = UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3");
	public static UUID txCharUuid128Alt = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cba");
	public static UUID txCharUuid128Alt2 = UUID.fromString("49535343-6DAA-4D02-ABF6-19569ACA69FE");

	// Lerda service and characteristics
	public static UUID serviceUuidLerda = UUID.fromString("01fffee7-ba5e-f4ee-5ca1-eb1e5e4b1ce0");
	/**
	 * ServicesTask looks this service up only when the service pair above did not yield both a tx
	 * and an rx characteristic.
	 */
	public static UUID rxCharUuidLerda = UUID.fromString("01fffec6-ba5e-f4ee-5ca1-eb1e5e4b1ce0");
	public static UUID txCharUuidLerda = UUID.fromString("01fffec8-ba5e-f4ee-5ca1-eb1e5e4b1ce0");

	// device that is connected or is to be connected
	public static BluetoothDevice connectedDevice = null;
	// whether the current device is connected
	public static boolean connected = false;
	/**
	 * Static, so each new controller replaces the listener that every controller, callback and
	 * task reports to.
	 */
	public static ReaderListener responseListener = null;

	public ListenThread listenThread;
	public PollThread pollThread;
	/**
	 * Concatenation of pendingChunks, rebuilt on each receiveFrame call; ResponseTimeoutThread
	 * publishes it as one response when no length-prefixed frame is recognised.
	 */
	public byte[] receiveBuffer;
	public Context context = null;
	public BroadcastReceiver aclReceiver = null;
	/**
	 * While true, sendCommand and sendCommandAsync refuse to write and return null; stopPolling2
	 * and the send methods reset it to false.
	 */
	public boolean commandBusy = false;
	public BluetoothGatt gatt = null;
	/**
	 * Guards pendingChunks, responseChunks and responseReady, and is the monitor that the read
	 * methods wait on and receiveFrame notifies.
	 */
	public Object bufferLock = new Object();
	/**
	 * Fragments of a frame that is not yet complete.
	 */
	public List<byte[]> pendingChunks = new ArrayList<>();
	/**
	 * Complete frames waiting for readResponse2 or readResponseBuffer.
	 */
	public List<byte[]> responseChunks = new ArrayList<>();
	public BluetoothGattCharacteristic writeCharacteristic = null;
	/**
	 * Set when a frame is put in responseChunks and cleared by the reader that takes it; it stays
	 * set until a reader checks it, even if the notify came while nobody waited.
	 */
	public boolean responseReady = false;
	/**
	 * connectAndWait2 waits on this lock, and signalConnected sets connected and notifies it.
	 */
	public Object connectionLock = new Object();
	public BluetoothGattService gattService = null;
	// receives data
	public BluetoothGattCharacteristic notifyCharacteristic = null;
	// sends data
	public BluetoothGattCharacteristic txCharacteristic = null;
	/**
	 * GattCallback sets it for each incoming fragment; a running ResponseTimeoutThread that sees
	 * it quits without publishing.
	 */
	public boolean dataArrived = false;
	public final BluetoothGattCallback gattCallback = new GattCallback(this);
	/**
	 * Set by signalConnected and cleared on ACL disconnect and on a new GATT connection; the
	 * ACL-connected branch of the receiver waits for it.
	 */
	public boolean servicesReady = false;
	public boolean receiverRegistered = false;
	/**
	 * When true at the start of a read slice, readResponse2 and sendCommand's NEO2 loop first
	 * write the frame built from 0x05, 0x01 and an empty payload, then clear the flag.
	 */
	public boolean needsKeepAlive = false;

	/**
	 * Besides storing the context, replaces the static responseListener for every instance.
	 */
	public BleController(Context context, ReaderListener responseListener, BtCallback mCallback) {
		super();
		this.context = context;
		BleController.responseListener = responseListener;
	}

	/**
	 * Stores the device that connectAndWait2 connects to; disconnect clears it again.
	 */
	public static void setDevice(BluetoothDevice device) {
		connectedDevice = device;
	}

	/**
	 * These static accessors let GattCallback, ServicesTask and ConnectStateTask read and change a
	 * given controller's fields from their own threads.
	 */
	public static void enableRxNotification(BleController controller) {
		controller.enableNotification();
	}

	public static void notifyConnected(BleController controller) {
		controller.signalConnected();
	}

	public static BluetoothGattService getGattService(BleController controller) {
		return controller.gattService;
	}

	public static void setGattService(BleController controller, BluetoothGattService service) {
		controller.gattService = service;
	}

	public static BluetoothGattCharacteristic getTxCharacteristic(BleController controller) {
		return controller.txCharacteristic;
	}

	public static void setTxCharacteristic(BleController controller, BluetoothGattCharacteristic characteristic) {
		controller.txCharacteristic = characteristic;
	}

	public static BluetoothGattCharacteristic getNotifyCharacteristic(BleController controller) {
		return controller.notifyCharacteristic;
	}

	public static void setNotifyCharacteristic(BleController controller, BluetoothGattCharacteristic characteristic) {
		controller.notifyCharacteristic = characteristic;
	}

	/**
	 * Always true, because receiveFrame returns true on every path.
	 */
	public static boolean addReceivedData(BleController controller, byte[] byteArray) {
		return controller.receiveFrame(byteArray);
	}

	public static Object getBufferLock(BleController controller) {
		return controller.bufferLock;
	}

	public static List<byte[]> getResponseChunks(BleController controller) {
		return controller.responseChunks;
	}

	public static void setResponseReady(BleController controller, boolean aResponseReady) {
		controller.responseReady = aResponseReady;
	}

	public static void setConnected(boolean isConnected) {
		connected = isConnected;
	}

	public static void setListenThread(BleController controller, ListenThread aListenThread) {
		controller.listenThread = aListenThread;
	}

	public static List<byte[]> getPendingChunks(BleController controller) {
		return controller.pendingChunks;
	}

	public static ReaderListener getResponseListener() {
		return responseListener;
	}

	public static BluetoothGatt getGatt(BleController controller) {
		return controller.gatt;
	}

	public static void setGatt(BleController controller, BluetoothGatt aGatt) {
		controller.gatt = aGatt;
	}

	public static BluetoothDevice getConnectedDevice() {
		return connectedDevice;
	}

	public static void setWriteCharacteristic(BleController controller, BluetoothGattCharacteristic aWriteCharacteristic) {
		controller.writeCharacteristic = aWriteCharacteristic;
	}

	public static BluetoothGattCharacteristic getWriteCharacteristic(BleController controller) {
		return controller.writeCharacteristic;
	}

	/**
	 * Only asks the thread to stop: it leaves after its current iteration and then clears
	 * listenThread itself. Returns false when no thread is stored.
	 */
	public boolean stopListening2() {
		ListenThread listenThread = this.listenThread;
		if (listenThread == null) {
			return false;
		}
		listenThread.running = false;
		return true;
	}

	/**
	 * cancel is left to PollThread subclasses; commandBusy is cleared even when no poll thread
	 * exists.
	 */
	public void stopPolling2() {
		Logger.debug("BTLE_Controller", "disableSwipe SDK stops polling card data from reader.");
		if (pollThread != null)
			pollThread.cancel();
		commandBusy = false;
	}

	/**
	 * Needs an established connection. Each call starts and stores a new thread, so stopListening2
	 * reaches only the latest one.
	 */
	public boolean startListening2() {
		if (!connected)
			return false;
		Logger.debug("BTLE_Controller", "SDK starts listening card data from reader.");
		listenThread = new ListenThread();
		listenThread.running = true;
		listenThread.start();
		return true;
	}

	/**
	 * notifyCharacteristic must be set, and ServicesTask checks this before calling. Notifications
	 * are enabled locally, and ENABLE_NOTIFICATION_VALUE is written to every descriptor of the
	 * characteristic. Without a gatt handle only a log line results.
	 */
	public final void enableNotification() {
		Log.i("BTLE_Controller", "##enableNotification");
		BluetoothGatt currentGatt = gatt;
		if (currentGatt != null) {
			Log.i("BTLE_Controller", "set mTransRead notification:"
					+ currentGatt.setCharacteristicNotification(notifyCharacteristic, true));
			for (BluetoothGattDescriptor descriptor : notifyCharacteristic.getDescriptors()) {
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				Log.i("BTLE_Controller", "writing enable descriptor:" + gatt.writeDescriptor(descriptor));
			}
			return;
		}
		Log.i("BTLE_Controller", "mGatt == null, set mTransRead notification:" + false);
	}

	// Connects to the stored device and waits up to 10 s for the services
	public boolean connectAndWait2() {
		// Returns true at once when already connected, and false when setDevice has stored no
		// device.
		if (connected) {
			return true;
		}
		if (connectedDevice == null)
			return false;
		// connectGatt does nothing while a gatt handle still exists, so the wait below then
		// depends on that earlier connection attempt.
		connectGatt(connectedDevice);
		if (connectionLock != null) {
			synchronized (connectionLock) {
				boolean bConnected = false;
				int iCounter = 0;
				// Up to 100 waits of 100 ms, about 10 s in all; each wake-up, whether from
				// signalConnected or a timeout, samples connected. An interrupt ends the wait with
				// false.
				while (iCounter < 100) {
					try {
						connectionLock.wait(100);
						bConnected = connected;
					} catch (InterruptedException e) {
						return false;
					}
					if (bConnected) {
						break;
					}
					iCounter++;
				}
				// iCounter reaches 100 only when every wait ran out without connected being set.
				if (iCounter == 100) {
					return false;
				}
				return true;
			}
		}
		return true;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isReceiverRegistered2() {
		return receiverRegistered;
	}

	/**
	 * Blocks for at most about timeout ms, in slices of 100 ms (bleType 1) or 20 ms (otherwise).
	 * The slice count rounds up and is at least one: with bleType 2, 5000 ms gives 250 slices,
	 * 5010 ms gives 251, and 0 or a negative timeout gives 1. Returns -1 when CardReader reports a
	 * cancelled transaction, otherwise the number of bytes copied, or 0.
	 */
	public int readResponse2(byte[] bufferOut, long timeout) {
		if (bufferLock == null) {
			return 0;
		}
		synchronized (bufferLock) {
			try {
				long limit = timeout / (bleType == 1 ? 100l : 20l);
				long remainder = timeout % (bleType == 1 ? 100l : 20l);
				if (remainder != 0)
					limit++;
				if (limit < 1)
					limit = 1;// still make one iteration
				for (long t = 0; t < limit; t++) {
					if (needsKeepAlive) {
						needsKeepAlive = false;
						writeBytes(ReaderProtocol.buildFrameWithCrc((byte) 0x05, (byte) 0x01, new byte[0]));
					}
					// Checked before every slice, so a cancel is noticed within one slice; for the
					// NEO2 BT device the CardReader flags are also cleared here.
					if (CardReader.connected == true && (CardReader.transactionActive == true || CardReader.audioActive == true)) {
						if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_NEO2_BT) {
							CardReader.connected = false;
							CardReader.audioActive = false;
						}
						Log.i("BTLE_Controller", "## Transaction Cancelled ");
						return -1;
					}
					// Waiting releases bufferLock, so receiveFrame on the callback thread can add
					// a frame and notify while this method is inside the monitor.
					bufferLock.wait(bleType == 1 ? 100 : 20);

					// The first published frame ends the wait early; a timeout falls through and
					// still copies whatever frames exist.
					if (responseReady) {
						responseReady = false;
						break;
					}

				}
				// All frames in responseChunks are concatenated into bufferOut and cut at its
				// length. The list is not cleared, so a repeated call returns the same frames
				// again followed by new ones; callers clear it before sending.
				if (responseChunks.size() > 0) {
					int totalCount = 0;
					int length = responseChunks.size();
					for (int i = 0; i < length; i++) {
						totalCount += responseChunks.get(i).length;
					}
					int srcPos = 0;
					for (int i = 0; i < length; i++) {
						int copyLen = Math.min(responseChunks.get(i).length, bufferOut.length - srcPos);
						System.arraycopy(responseChunks.get(i), 0, bufferOut, srcPos, copyLen);
						srcPos += copyLen;
					}
					Log.i("BTLE_Controller", "## Resp = " + ReaderProtocol.toHex(bufferOut));
					return srcPos;
				} else {
					Log.i("BTLE_Controller", "## No Resp ");
				}
				return 0;
			} catch (InterruptedException e) {
				return 0;
			}
		}

	}

	/**
	 * The timeout runs from the caller's startTime, so time already spent counts against it.
	 * Returns true when a response went to onResponse or the transaction was cancelled, and false
	 * when not connected or when time runs out.
	 */
	public boolean getResponse(int secondsTimeout, long startTime, CardBuffer cardBuffer, boolean isPollForever) {
		if (!connected) {
			return false;
		}
		// Cleared so that a flag left from an earlier frame does not end the first wait at once.
		responseReady = false;
		// This one-byte placeholder stays in cardBuffer.data when nothing arrives.
		cardBuffer.data = new byte[1];
		byte buffer[] = new byte[bufferSize];
		long timeout = secondsTimeout * 1000;
		long timeToWait = timeout - (System.currentTimeMillis() - startTime);
		// readResponse2 copies every stored frame, so older frames must be removed before waiting.
		responseChunks.clear();
		if (isPollForever && ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_NEO2_BT) {// for auto swipe card
			for (;;) {
				// Remaining time is recomputed on each pass: with secondsTimeout 5 and 1200 ms
				// already spent, 3800 ms remain.
				timeToWait = timeout - (System.currentTimeMillis() - startTime);
				if (timeToWait <= 0)
					return false;
				if (CardReader.connected == true && (CardReader.transactionActive == true || CardReader.audioActive == true)) {
					CardReader.connected = false;
					CardReader.audioActive = false;
					Log.i("BTLE_Controller", "## Transaction Cancelled ");
					return true;
				}
				int length = readResponse2(buffer, timeToWait);
				if (length == -1) {
					return true;
				}
				if (length > 0) {
					int startCount = 0;
					// forward complete unsolicited frames to the listener
					while (length - startCount > 13 && buffer[startCount + 10] == (byte) 0x61 && buffer[startCount + 11] == (byte) 01) {
						int sw1f = ((buffer[startCount + 12] & 0xFF)
								<< 8) | ((buffer[startCount + 13] & 0xFF));
						int packageLen = 14 + sw1f + 2;
						// A frame that is cut short ends the split; it and everything after it go
						// to onResponse.
						if (packageLen > length - startCount) {
							break;
						}
						byte[] temp = new byte[packageLen];
						System.arraycopy(buffer, startCount, temp, 0, packageLen);
						responseListener.onData(temp);
						startCount += packageLen;
					}
					// Whatever follows the forwarded frames is treated as the response itself.
					if (length != startCount) {
						cardBuffer.data = null;
						cardBuffer.data = new byte[length - startCount];
						System.arraycopy(buffer, startCount, cardBuffer.data, 0, cardBuffer.data.length);
						Logger.debug("**getResponse**", ReaderProtocol.bytesToHex(cardBuffer.data));
						responseListener.onResponse(cardBuffer.data);
						return true;
					} else {
						// Only forwarded frames arrived, so drop them, pause and read again.
						synchronized (bufferLock) {
							responseChunks.clear();
						}
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			// Only one read; if the remaining time is already used up, readResponse2 still waits
			// one slice.
			int length = readResponse2(buffer, timeToWait);
			if (length == -1) {
				return true;
			}
			if (length > 0) {
				cardBuffer.data = null;
				cardBuffer.data = new byte[length];
				System.arraycopy(buffer, 0, cardBuffer.data, 0, cardBuffer.data.length);
				Logger.debug("**getResponse**", ReaderProtocol.bytesToHex(cardBuffer.data));
				responseListener.onResponse(cardBuffer.data);
				return true;
			}
		}

		return false;
	}

	/**
	 * Waits for the buffer to have data (gets notification since responseReady
	 * will be true) and copies the last received frame into bufferOut.
	 *
	 * @param bufferOut
	 * @return The amount of the array filled or 0 if nothing received.
	 */
	public int readResponseBuffer(byte[] bufferOut) {
		// Always waits up to 400 ms first, even when a frame is already flagged; only a notify
		// during the wait cuts it short. Returns 0 when CardReader reports cardEncrypted, busyFlag
		// and busy3 all set, or when no frame was flagged.
		if (bufferLock == null) {
			return 0;
		}
		synchronized (bufferLock) {
			try {
				bufferLock.wait(400);
				if (CardReader.cardEncrypted && CardReader.busyFlag && CardReader.busy3 == true) {
					return 0;
				}
				if (responseReady == false) {
					return 0;
				}
				responseReady = false;
				if (responseChunks.size() > 0) {
					int totalCount = 0;
					int length = responseChunks.size();
					// The clear below discards frames older than the last one without returning
					// them.
					for (int i = length - 1; i < length; i++) {
						totalCount += responseChunks.get(i).length;
					}
					int srcPos = 0;
					for (int i = length - 1; i < length; i++) {
						int copyLen = Math.min(responseChunks.get(i).length, bufferOut.length - srcPos);
						System.arraycopy(responseChunks.get(i), 0, bufferOut, srcPos, copyLen);
						srcPos += copyLen;
					}

					responseChunks.clear();

					Log.i("BTLE_Controller", "## Resp = " + ReaderProtocol.toHex(bufferOut));
					return srcPos;
				} else {
					Log.i("BTLE_Controller", "## No Resp ");
				}
				return 0;
			} catch (InterruptedException e) {
				return 0;
			}
		}
	}

	@SuppressLint("InlinedApi")
	public void registerAclReceiver() {
		Logger.debug("BTLE_Controller", "Register a Broadcast receiver to get BluetoothDevice.ACTION_FOUND.");
		aclReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();

				if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
					// Waits in 50 ms steps until signalConnected has set servicesReady, so
					// onConnected follows a usable link; an interrupt just resumes the wait.
					while (!servicesReady) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
						}
					}
					getResponseListener().onConnected();
				} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
					// A dropped link clears both flags before the listener is told.
					setConnected(false);
					servicesReady = false;
					getResponseListener().onDisconnected();
				}
			}
		};

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		context.registerReceiver(aclReceiver, filter);
		receiverRegistered = true;
	}

	/**
	 * Refuses when disconnected or busy. A timeout of 0 means 3 s, and replies are accepted for
	 * secondsTimeout + 2 s from the start: 0 becomes 3, giving 5000 ms. Returns the reply bytes,
	 * which also go to onResponse, or null on failure or timeout.
	 */
	public byte[] sendCommand(byte[] command, int secondsTimeout) {
		if (!connected || commandBusy) {
			Logger.debug("BTLE_Controller", "Failed to send a command: ");
			commandBusy = false;
			return null;
		}
		long startTime = System.currentTimeMillis();
		if (secondsTimeout == 0) {
			secondsTimeout = 3;
		}
		byte readBuffer[] = new byte[bufferSize];
		// Both lists are emptied before writing, so only fragments that arrive for this command
		// are read back.
		pendingChunks.clear();
		responseChunks.clear();
		if (!writeBytes(command)) {
			Logger.error("BTLE_Controller", "Failed to write the command.");
			return null;
		}
		responseReady = false;
		try {
			// A fixed 300 ms pause between writing and the first read.
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		needsKeepAlive = false;
		if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_NEO2_BT) {
			for (;;) {
				if (needsKeepAlive) {
					needsKeepAlive = false;
					writeBytes(ReaderProtocol.buildFrameWithCrc((byte) 0x05, (byte) 0x01, new byte[0]));
				}
				long timeout = (secondsTimeout + 2) * 1000;
				long timeToWait = timeout - (System.currentTimeMillis() - startTime);
				if (timeToWait <= 0)
					break;
				int msgLen = readResponse2(readBuffer, timeToWait);
				if (msgLen <= 0) {
					break;
				}
				// skip frames that do not answer this command
				int startOff = 0;
				// Leading frames whose byte 10 differs from command[10] are skipped by their
				// length of 14 + bytes 12–13 + 2, so command needs at least 11 bytes here. If
				// every frame is skipped, it sleeps 50 ms and reads again, and readResponse2 then
				// returns the skipped frames plus any new ones.
				while (msgLen - startOff > 13 && readBuffer[startOff + 10] != command[10]) {
					int sw1f = ((readBuffer[startOff + 12] & 0xFF)
							<< 8) | ((readBuffer[startOff + 13] & 0xFF));
					int packageLen = 14 + sw1f + 2;
					if (packageLen > msgLen - startOff) {
						break;
					}
					startOff += packageLen;
				}
				if (msgLen == startOff) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				byte[] retArray = new byte[msgLen - startOff];
				System.arraycopy(readBuffer, startOff, retArray, 0, retArray.length);
				Logger.debug("**getResponse**", ReaderProtocol.bytesToHex(retArray));
				responseListener.onResponse(retArray);
				return retArray;
			}
		} else {
			// This loop ends on its first pass: a positive length is returned, and anything else
			// breaks.
			for (;;) {
				long timeout = (secondsTimeout + 2) * 1000;
				long timeToWait = timeout - (System.currentTimeMillis() - startTime);
				needsKeepAlive = false;
				int msgLen = readResponse2(readBuffer, timeToWait);
				if (msgLen <= 0) {
					break;
				} else {
					byte[] retArray = new byte[msgLen];
					System.arraycopy(readBuffer, 0, retArray, 0, msgLen);
					commandBusy = false;
					Logger.debug("**getResponse**", ReaderProtocol.bytesToHex(retArray));
					responseListener.onResponse(retArray);
					return retArray;

				}
			}
		}
		commandBusy = false;
		return null;
	}

	/**
	 * Writes without waiting for a reply; replies still land in responseChunks through
	 * receiveFrame for a later read or for ListenThread. Always returns null.
	 */
	public byte[] sendCommandAsync(byte[] command, int secondsTimeout) {
		if (!connected || commandBusy) {
			Logger.debug("BTLE_Controller", "Failed to send a command: ");
			commandBusy = false;
			return null;
		}
		pendingChunks.clear();
		responseChunks.clear();
		if (!writeBytes(command)) {
			Logger.error("BTLE_Controller", "Failed to write the command.");
			return null;
		}
		commandBusy = false;
		return null;
	}

	public void setConnectionState(boolean isConnected) {
		connected = isConnected;
	}

	/**
	 * Unregistering also disconnects, so the stored device and the gatt handle are dropped too.
	 */
	public void unregisterAclReceiver() {
		Logger.debug("BTLE_Controller", "A Broadcast receiver unregistered.");
		context.unregisterReceiver(aclReceiver);
		disconnect();
		receiverRegistered = false;
	}

	/**
	 * Writes data to the device in chunks of 20 (type 1) or 150 (type 2) bytes.
	 */
	public boolean writeBytes(byte bytes[]) {
		// A null array or a missing gatt handle gives false; an empty array writes nothing and
		// returns true.
		if (bytes == null) {
			return false;
		}
		if (gatt == null) {
			Log.e("BTLE_Controller", "mGatt not available!");
			return false;
		}
		try {
			if (bleType == 1) {
				if (writeCharacteristic == null) {
					Log.e("BTLE_Controller", "Characteristic not available!");
					return false;
				}

				// The chunk count rounds up: 45 bytes give two full chunks plus a remainder of 5,
				// so three writes of 20, 20 and 5 bytes, while 40 bytes give exactly two writes.
				int size = 20;
				int packettimes = bytes.length / size;
				int remainder = bytes.length % size;
				if (remainder > 0) {
					packettimes++;
				} else if (remainder == 0 && bytes.length == 20) {
					packettimes = 1;
				}
				Log.d("BTLE_Controller", "CMD =" + ReaderProtocol.toHex(bytes));
				for (int i = 0; i < packettimes; i++) {
					int offset = i * size;
					int length = ((i == packettimes - 1) & (remainder > 0)) ? remainder : size;
					byte[] smallerByte = new byte[length];

					System.arraycopy(bytes, offset, smallerByte, 0, smallerByte.length);
					Log.d("BTLE_Controller", "Send " + i + " =" + ReaderProtocol.toHex(smallerByte));
					writeCharacteristic.setValue(smallerByte);
					boolean write_status = false;
					// gatt.writeCharacteristic returns false while another GATT operation is still
					// pending, so each chunk gets up to 3 tries 50 ms apart; one failed chunk
					// stops the rest with false.
					for (int j = 0; j < 3; j++) {
						write_status = gatt.writeCharacteristic(writeCharacteristic);

						if (write_status == true) {
							break;
						}
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (write_status == false) {
						Log.e("BTLE_Controller", "Send 3 times, all failed!");
						return false;
					}
					// Pause after each accepted chunk before the next one is queued.
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Log.d("BTLE_Controller", "write TXchar - status=" + write_status);
				}
				return true;

			} else if (bleType == 2) {
				if (txCharacteristic == null) {
					Log.e("BTLE_Controller", "Characteristic not available!");
					return false;
				}

				// Same scheme with 150-byte chunks and 150 ms pauses: 310 bytes go out as 150, 150
				// and 10.
				int size = 150;
				int packettimes = bytes.length / size;
				int remainder = bytes.length % size;
				if (remainder > 0) {
					packettimes++;
				} else if (remainder == 0 && bytes.length == 150) {
					packettimes = 1;
				}
				Log.d("BTLE_Controller", "CMD =" + ReaderProtocol.toHex(bytes));
				for (int i = 0; i < packettimes; i++) {
					int offset = i * size;
					int length = ((i == packettimes - 1) & (remainder > 0)) ? remainder : size;
					byte[] smallerByte = new byte[length];
					System.arraycopy(bytes, offset, smallerByte, 0, smallerByte.length);
					Log.d("BTLE_Controller", "Send " + i + " =" + ReaderProtocol.toHex(smallerByte));
					txCharacteristic.setValue(smallerByte);
					boolean write_status = false;
					for (int j = 0; j < 3; j++) {
						write_status = gatt.writeCharacteristic(txCharacteristic);

						if (write_status == true) {
							break;
						}
						try {
							Thread.sleep(150);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (write_status == false) {
						Log.e("BTLE_Controller", "Send 3 times, all failed!");
						return false;
					}
					try {
						Thread.sleep(150);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Log.d("BTLE_Controller", "write TXchar - status=" + write_status);
				}
				return true;
			}
		} catch (Exception ex) {
		}
		// Any exception, and any bleType other than 1 or 2, ends here with false.
		return false;
	}

	// Called when data is obtained from device
	public final boolean receiveFrame(byte[] byteArray) {
		// Each fragment is appended, and all pending fragments are rebuilt into receiveBuffer. A
		// buffer of at least 14 bytes that starts with 0x56 is a length-prefixed frame, where
		// bytes 12–13 big-endian give the payload length, so 0x00 0x10 means a 32-byte frame.
		// Anything else is left to ResponseTimeoutThread.
		if (bufferLock != null && byteArray != null && pendingChunks != null) {
			synchronized (bufferLock) {
				pendingChunks.add(byteArray);

				int totalCount = 0;
				int length = pendingChunks.size();

				for (int i = 0; i < length; i++) {
					totalCount += pendingChunks.get(i).length;
				}

				receiveBuffer = new byte[totalCount];
				int srcPos = 0;

				for (int i = 0; i < length; i++) {
					System.arraycopy(pendingChunks.get(i), 0,
							receiveBuffer, srcPos,
							pendingChunks.get(i).length);
					srcPos += pendingChunks.get(i).length;
				}
				if (srcPos >= 14 && receiveBuffer[0] == (byte) 0x56) {
					// frame length: 14-byte header + payload length + 2 trailing bytes
					int sw1f = ((receiveBuffer[12] & 0xFF)
							<< 8) | ((receiveBuffer[13] & 0xFF));
					int packageLen = 14 + sw1f + 2;
					Log.d("BTLE_Controller", "## totalCount = " + srcPos + " , frameLen = " + packageLen);
					// The frame is still short, so the fragments stay pending until more arrive.
					if (srcPos < packageLen) {
						return true;
					} else if (srcPos == packageLen) {
						responseChunks.add(receiveBuffer);
						pendingChunks.clear();
						Log.d("BTLE_Controller", "## ---notifyAll-----##");
						responseReady = true;
						bufferLock.notifyAll();
					} else {
						// Bytes beyond the frame become the only pending fragment and are not
						// examined until the next fragment arrives, so a second complete frame
						// inside them waits until then.
						byte[] frame = new byte[packageLen];
						System.arraycopy(receiveBuffer, 0, frame, 0, frame.length);
						responseChunks.add(frame);

						byte[] left = new byte[srcPos - packageLen];
						System.arraycopy(receiveBuffer, packageLen, left, 0, left.length);
						pendingChunks.clear();
						pendingChunks.add(left);

						Log.d("BTLE_Controller", "## ---notifyAll-----##");
						responseReady = true;
						bufferLock.notifyAll();
					}
				} else {
					// No frame was recognised: a new timer thread publishes receiveBuffer 300 ms
					// later unless another fragment arrives first.
					dataArrived = false;
					new ResponseTimeoutThread().start();
				}
				return true;
			}
		}
		return true;
	}

	/**
	 * Does nothing without a handle. For NEO2 BT, signalConnected first wakes any thread in
	 * connectAndWait2, then a 60 ms pause follows; either way connected ends false.
	 */
	public void closeGatt() {
		if (gatt == null) {
			return;
		}
		if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_NEO2_BT) {
			signalConnected();
			try {
				Thread.sleep(60);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		gatt.close();
		gatt = null;
		connected = false;
	}

	/**
	 * Disconnects the bluetooth connection.
	 * @return always true
	 */
	public boolean disconnect() {
		// CardReader.skipInit forces the close even when not marked connected. The stored device
		// is forgotten, so connectAndWait2 needs a new setDevice.
		if (connected || CardReader.skipInit) {
			closeGatt();
			connected = false;
			connectedDevice = null;
		}
		System.gc();
		return true;
	}

	public void connectGatt(BluetoothDevice device) {
		// Uses autoConnect false. While a handle exists nothing happens, so the old one must be
		// closed and nulled first, as closeGatt and ConnectStateTask do.
		if (gatt == null && device != null) {
			this.gatt = device.connectGatt(context, false, this.gattCallback);
		}
	}

	/**
	 * Marks the connection as ready and wakes up waiting threads.
	 */
	public final void signalConnected() {
		if (connectionLock != null) {
			synchronized (connectionLock) {
				connected = true;
				servicesReady = true;
				connectionLock.notifyAll();
			}
		}
	}

	/**
	 * stopPolling2 calls cancel on the stored instance.
	 */
	public abstract class PollThread extends Thread {
		public abstract void cancel();
	}

	/**
	 * Hands the collected data over as a response if no more data arrives
	 * within 300 ms.
	 */
	public class ResponseTimeoutThread extends Thread {
		@Override
		public void run() {
			long lgStartTime = System.currentTimeMillis();
			// Polls every 30 ms. If 300 ms pass first, the current receiveBuffer is published as
			// one response. If dataArrived turns true first because a newer fragment came in, the
			// thread quits without publishing and resets the flag, and the handling of that newer
			// fragment takes over.
			do {
				if (System.currentTimeMillis() - lgStartTime >= 300) {
					if (bufferLock != null) {
						synchronized (bufferLock) {
							responseChunks.add(receiveBuffer);
							pendingChunks.clear();
							Log.d("BTLE_Controller", "## ---notifyAll-----##");
							responseReady = true;
							bufferLock.notifyAll();
						}
					}
					return;
				}
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
				}
			} while (!dataArrived);
			dataArrived = false;
		}
	}

	/**
	 * Loops until running is false, then clears the controller's reference if it is still this
	 * thread.
	 */
	public class ListenThread extends Thread {
		public boolean running = true;

		@Override
		public void run() {
			byte[] buffer = new byte[2048];
			while (running) {
				// With cardEncrypted and busyFlag set and busy3 clear, pendingRetry and keyLoaded
				// mark the read in CardReader while readResponseBuffer waits up to 400 ms for a
				// frame.
				if (CardReader.cardEncrypted && CardReader.busyFlag == true && CardReader.busy3 == false) {
					CardReader.pendingRetry = true;
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					CardReader.keyLoaded = true;
					int msgLen = BleController.this.readResponseBuffer(buffer);
					CardReader.keyLoaded = false;
					if (msgLen > 0) {
						// For NEO2 BT and VP8800 BT, frames whose bytes 10–11 are 0x61 0x01 are
						// dropped. For VP3300 BT, 0x02 0xA0 becomes event 0xEEA0, and 0xEE 0xF0
						// becomes 0xEEF0 unless skipRetry is set. Every other frame is parsed by
						// parseMsrData and reported.
						if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_NEO2_BT || ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP8800_BT) {
							if (msgLen > 12 && buffer[10] == (byte) 0x61 && buffer[11] == (byte) 01) {
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								continue;
							}
						} else if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_BT) {
							if (msgLen > 12 && buffer[10] == (byte) 0x02 && buffer[11] == (byte) 0xa0) {
								TransactionResult cardBuf = new TransactionResult();
								cardBuf.code = 0xEEA0;
								responseListener.onDeviceEvent(cardBuf);
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								continue;
							}
							if (!skipRetry) {
								if (msgLen > 12 && buffer[10] == (byte) 0xee && buffer[11] == (byte) 0xf0) {
									TransactionResult cardBuf = new TransactionResult();
									cardBuf.code = 0xEEF0;
									responseListener.onDeviceEvent(cardBuf);
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									continue;
								}
							}
						}

						byte[] retArray = new byte[msgLen];
						System.arraycopy(buffer, 0, retArray, 0, msgLen);
						TransactionResult cardBuf = new TransactionResult();
						ReaderProtocol.parseMsrData(retArray, cardBuf);
						Logger.debug("listenForDataOnThread", "got: " + ReaderProtocol.bytesToHex(retArray));
						responseListener.onDeviceEvent(cardBuf);
					}

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					CardReader.pendingRetry = false;

				} else {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Not encrypted, with busyFlag set, for one of these three devices: after a
					// further 900 ms, if busy3 is still clear, an event is raised, so with the
					// flags unchanged this repeats about once a second.
					if (!CardReader.cardEncrypted) {
						if (CardReader.busyFlag == true && (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_BT
								|| ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP8800_BT
								|| ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_NEO2_BT)) {
							try {
								Thread.sleep(900);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (CardReader.busy3 == false) {
								if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_BT) {
									// With autoSwipe on, a fixed command is sent with a 1 s
									// timeout, which gives a 3 s window. A reply whose bytes 12–13
									// give a length above 7 is parsed as card data; anything else,
									// including no reply, is reported as 0xEEA4.
									if (CardReader.autoSwipe == true) {
										TransactionResult cardBuf = new TransactionResult();
										String commandStr = "5669564F7465636832000340000096E2";
										byte command[] = ReaderProtocol.hexStringToBytes(commandStr);
										byte[] response = sendCommand(command, 1);
										int length = 0;
										if (response != null) {
											if (response.length > 13) {
												length = ((response[12] & 0xFF) * 256) + (response[13] & 0xFF);
											}
										}
										if (length > 7) {
											ReaderProtocol.parseCardData(response, cardBuf);
											Logger.debug("listenForDataOnThread", "got: " + ReaderProtocol.describeBytes(response));
											responseListener.onDeviceEvent(cardBuf);
										} else {
											cardBuf.code = 0xEEA4;
											responseListener.onDeviceEvent(cardBuf);
										}
									} else {
										TransactionResult cardBuf = new TransactionResult();
										cardBuf.code = 0xEEA4;
										responseListener.onDeviceEvent(cardBuf);
									}
								} else {
									TransactionResult cardBuf = new TransactionResult();
									cardBuf.code = 0xEEA4;
									responseListener.onDeviceEvent(cardBuf);
								}
							}
						}
					}
				}
			}
			// Only a thread that is still the stored one clears the field, so a newer thread
			// started by startListening2 stays referenced.
			if (BleController.this.listenThread == this) {
				listenThread = null;
			}
		}
	}
}
