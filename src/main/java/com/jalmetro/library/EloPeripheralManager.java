/*
 * Wraps the system service fetched by name as "elo" behind one facade for BCR, CFD, CD, printer,
 * GPIO, ttyUSB serial, USB ports, idle mode, brightness and PoE. Most methods forward to a sub-API
 * of that service and catch RemoteException, logging it and returning a fallback such as -1, false
 * or null. Service events reach the nested PeripheralListener, which filters them and forwards
 * some to the caller's EloPeripheralEventListener. They arrive only after OnResume registers it
 * and stop at OnPause. Printer and serial handles use -1 for failure, and the read, write and
 * close helpers return early on it.
 */
package com.jalmetro.library;

import android.content.Context;
import android.elo.peripheral.ELOPeripheralEventListener;
import android.elo.peripheral.ELOPeripheralManager;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

public class EloPeripheralManager {

	public static final String	TAG				= "Elo";
	public static final String	TAG_TITLE		= "[Peripheral Manager] ";
	public static final String	VERSION			= "1.1.7";
	public static final String	BCR_ID_1D		= "genericbcr1d000000";
	public static final String	BCR_ID_2D		= "Honeywell Imaging & Mobility";
	public static final String	ACTION_POE_CHANGED = "android.intent.action.POE_STATE";
	/**
	 * These are GPIO names as the service reports them. The listener takes the digits after the
	 * fifth character, so "extio1" maps to input 1. GPIO_OUT is the only line that pullGpioHigh
	 * and pullGpioLow drive.
	 */
	public static final String	GPIO_INPUT_1	= "extio1";
	public static final String	GPIO_INPUT_2	= "extio2";
	public static final String	GPIO_OUT		= "extio3";

	/**
	 * Set once in the constructor and shared with UsbPort. Every method dereferences it without a
	 * check.
	 */
	public ELOPeripheralManager	mEloManager		= null;
	public ELOPeripheralEventListener	mListener;
	/**
	 * Receives the events that PeripheralListener chooses to forward.
	 */
	public EloPeripheralEventListener	eventLister;
	public UsbPort mUsbPortCtl = null;
	/**
	 * Flags for ttyUSB_open, combined with bitwise OR. Data bits sit in the 0x30 field, stop bits
	 * in 0x40 and parity in 0x300, with 0x40000000 separating mark from odd and space from even.
	 * For example, CS8|STOP_1|P_NONE is 0x30, and CS7|STOP_2|P_EVEN is 0x20|0x40|0x100 = 0x160.
	 */
	public static final int SERIAL_FLAG_CS5	= 0;
	public static final int SERIAL_FLAG_CS6	= 0x00000010;
	public static final int SERIAL_FLAG_CS7	= 0x00000020;
	public static final int SERIAL_FLAG_CS8	= 0x00000030;
	
	public static final int SERIAL_FLAG_STOP_1 = 0;
	public static final int SERIAL_FLAG_STOP_2 = 0x00000040;

	public static final int SERIAL_FLAG_P_NONE	= 0x00000000;
	public static final int SERIAL_FLAG_P_EVEN	= 0x00000100;
	public static final int SERIAL_FLAG_P_ODD	= 0x00000300;
    public static final int SERIAL_FLAG_P_MARK  = 0x40000300;
    public static final int SERIAL_FLAG_P_SPACE = 0x40000100;
	

	/**
	 * The listener is created here but not registered, so no events arrive until OnResume.
	 * getVersion only logs the version string.
	 */
	public EloPeripheralManager(Context context, EloPeripheralEventListener listener) {
		mEloManager = (ELOPeripheralManager) context.getSystemService("elo");
		mListener = new PeripheralListener();
		eventLister = listener;
		mUsbPortCtl = new UsbPort(mEloManager);

		Log.d(TAG, TAG_TITLE + "Constructor");
		getVersion();
	}

	public void OnPause() {
		mEloManager.unregisterListener(mListener);
	}

	public void OnResume() {
		mEloManager.registerListener(mListener);
	}

	public void activeBcr() {

		try {
			mEloManager.mBCR_APIs.activeBCR();
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}
	}

	/**
	 * Idle mode, PoE, brightness, input-event, UART switch, location and property calls are passed
	 * straight through without a try block.
	 */
	public boolean activeIdleMode() {

		return mEloManager.mIDLE_APIs.activeIdleMode();
	}

	public void clearCfdDisplay() {
		try {
			mEloManager.mCFD_APIs.clearCFDDisplay();
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}
	}

	/**
	 * The -1 guard matches openPrinter's failure value, so closing after a failed open does
	 * nothing.
	 */
	public void closePrinter(int fd) {
		if (fd == -1){
			return;
		}		
		try {
			mEloManager.mPrinter_APIs.closePrinter(fd);
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}
	}

	public void disableInputEvents() {
		mEloManager.disableInputEvents();
	}

	public void disactiveBcr() {

		try {
			mEloManager.mBCR_APIs.disactiveBCR();
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}
	}

	public boolean disactiveIdleMode() {

		return mEloManager.mIDLE_APIs.disactiveIdleMode();
	}

	public void enableBrightnessTimer(boolean enable) {
		mEloManager.enableBrightnessTimer(enable);
	}

	public void enableInputEvents() {
		mEloManager.enableInputEvents();
	}

	/**
	 * get the current value of the given input gpio
	 * 
	 * */
	public int getGpio(String gpioName) {
		// On RemoteException nothing is logged and 0 is returned.
		int ret = 0;
		try {
			ret = mEloManager.mGPIO_APIs.getGPIO(gpioName);
			Log.d(TAG, TAG_TITLE + "getGpio(" + gpioName + "): " + ret);
		} catch (RemoteException ex) {
		}
		return ret;
	}

	/**
	 * get the current gpio Info You can use this method to get all source Gpio
	 * name ,such as extio1
	 * 
	 * */
	public String[] getGpioInterafces() {
		// Stays null when the remote call fails.
		String[] ret = null;
		try {
			ret = mEloManager.mGPIO_APIs.getGPIOInterafces();
		} catch (RemoteException ex) {
		}
		return ret;
	}

	public UsbPort getUsbPortCtl() {
		return mUsbPortCtl;
	}

	public String getVersion() {
		Log.d(TAG, TAG_TITLE + "SDK API's middle layer version: " + VERSION);
		return VERSION;
	}

	public boolean isBcrOn() {

		boolean isOn = false;
		try {
			isOn = mEloManager.mBCR_APIs.isBCROn();
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}
		return isOn;
	}

	public boolean isCdOpen() {
		// Starts at true, so a failed remote query reports the CD as open.
		boolean ret = true;
		try {
			ret = mEloManager.mCD_APIs.isCDOpen();
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}
		return ret;
	}
	
	public void isCdOpenAsync (){
		try {
			mEloManager.mCD_APIs.isCDOpenAsync();
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}	
	}

	public boolean isPoeOn() {
		return mEloManager.mPoE_APIs.isPoeOn();
	}

	public boolean isUartOn() {
		boolean ret = false;
		try {
			ret = mEloManager.isUARTOn();
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}
		return ret;
	}

	public void openCd() {
		try {
			mEloManager.mCD_APIs.openCD();
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}
	}

	public int openPrinter(String prtName, int prtPort, int baudrate) {
		// Stays -1 when the call throws. readPrinter, writePrinter and closePrinter all return
		// early on -1.
		int fd = -1;
		try {
			fd = mEloManager.mPrinter_APIs.openPrinter(prtName, prtPort, baudrate);
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}
		return fd;
	}

	/**
	 * Always targets GPIO_OUT. A RemoteException is swallowed, and because the log follows the
	 * call, "Pull High" appears only when the call returned.
	 */
	public void pullGpioHigh() {
		String outName = GPIO_OUT;
		try {
			mEloManager.mGPIO_APIs.pullHighGPIO(outName);
			Log.d(TAG, TAG_TITLE + "Pull High");
		} catch (RemoteException ex) {
		}

	}

	public void pullGpioLow() {
		String outName = GPIO_OUT;
		try {
			mEloManager.mGPIO_APIs.pullLowGPIO(outName);
			Log.d(TAG, TAG_TITLE + "Pull Low");
		} catch (RemoteException ex) {
		}
	}

	/**
	 * Returns -1 both for an invalid fd and for a RemoteException; otherwise the service's count
	 * is returned unchanged.
	 */
	public int readPrinter(int fd, byte[] buffer) {
		int readSize = -1;
		if (fd == -1) {
			return -1;
		}
		try {
			readSize = mEloManager.mPrinter_APIs.readPrinter(fd, buffer);
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}
		return readSize;
	}

	public void setBrightness(int value) {
		mEloManager.setBrightness(value);
	}

	public void setBrightnessTimer(int minimum, int maximun, int desired, int timeRiseMs, int timeFallMs) {
		mEloManager.setBrightnessTimer(minimum, maximun, desired, timeRiseMs, timeFallMs);
	}

	public void setCfdAllPixels(boolean on) {
		try {
			mEloManager.mCFD_APIs.setCFDAllPixels(on);
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}
	}

	public void setCfdBacklight(boolean on) {
		try {
			mEloManager.mCFD_APIs.setCFDBacklight(on);
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}
	}

	public void setCfdBaudrate(int baudrate) {
		try {
			mEloManager.mCFD_APIs.setCFDBaudrate(baudrate);
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}
	}

	public void setCfdOneCharPixels(boolean on) {
		try {
			mEloManager.mCFD_APIs.setCFDOneCharPixels(on);
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}
	}

	public void setCfdShiftDisplay(int direction) {
		try {
			mEloManager.mCFD_APIs.setCFDShiftDisplay(direction);
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}
	}

	public void setCfdText(int line, String value) {
		try {
			mEloManager.mCFD_APIs.setCFDText(line, value);
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}
	}

	/**
	 * set fake location to override system location
	 * */
	public void setFakeLocation(double latitude, double longitude) {
		mEloManager.setFakeLocation(latitude, longitude);
	}

	public void setSysProperty(String propName, String propValue) {
		mEloManager.setSysProperty(propName, propValue);
	}

	public void showCfdFWVersion() {
		try {
			mEloManager.mCFD_APIs.showCFDFWVersion();
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}
	}

	public void switchUart(boolean on) {
		mEloManager.switchUART(on);
	}

	/**
	 * close the USB fd get by Elo USB API
	 * 
	 * */
	public void ttyUSB_close(int fd) {
		if (fd == -1) {
			return;
		}
		try {
			mEloManager.mTTYUSB_APIs.ttyUSB_close(fd);
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}
	}

	/**
	 * get all USB accessible devices
	 * 
	 * @return devices List
	 * */
	public String[] ttyUSB_getDevicesList() {

		String[] ret = null;
		try {
			ret = mEloManager.mTTYUSB_APIs.ttyUSB_getDevicesList();
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}
		return ret;
	}

	/**
	 * get USB file descriptor using the Elo API.
	 * 
	 * @param device
	 *            : USB device path
	 * @param baudrate
	 *            : baudrate
	 * @param flags
	 *            : flags for serial config, such as
	 *            (EloPeripheralManager.SERIAL_FLAG_CS8|
	 *            EloPeripheralManager.SERIAL_FLAG_STOP_1|
	 *            EloPeripheralManager.SERIAL_FLAG_P_NONE)
	 * @return fd, or -1 on failure
	 * */
	public int ttyUSB_open(String device, int baudrate, int flags) {
		int fd = -1;
		try {
			fd = mEloManager.mTTYUSB_APIs.ttyUSB_open(device, baudrate, flags);
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}

		return fd;
	}

	/**
	 * Same contract as readPrinter, applied to a handle from ttyUSB_open.
	 */
	public int ttyUSB_read(int fd, byte[] buffer) {
		int readSize = -1;
		if (fd == -1) {
			return -1;
		}
		try {
			readSize = mEloManager.mTTYUSB_APIs.ttyUSB_read(fd, buffer);
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}
		return readSize;
	}

	/**
	 * Neither an invalid fd nor a failed call is reported to the caller; only a RemoteException is
	 * logged.
	 */
	public void ttyUSB_write(int fd, byte[] buffer, int writesize) {
		if (fd == -1) {
			return;
		}
		try {
			mEloManager.mTTYUSB_APIs.ttyUSB_write(fd, buffer, writesize);
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}
	}

	public void writePrinter(int fd, byte[] buffer, int writesize) {
		if (fd == -1) {
			return;
		}
		try {
			mEloManager.mPrinter_APIs.writePrinter(fd, buffer, writesize);
		} catch (RemoteException ex) {
			Log.e(TAG, "RemoteException, ex: " + ex);
		}
	}

	/**
	 * Inner class holding the service reference passed in, and none of its calls catch exceptions.
	 * Port indexes run from 1 through 6, with MAX_USB_PORT the highest.
	 */
	public class UsbPort {

		public static final int USER_USB_PORT1 = 1;
		public static final int USER_USB_PORT2 = 2;
		public static final int USER_USB_PORT3 = 3;
		public static final int USER_USB_PORT4 = 4;
		public static final int USER_USB_PORT5 = 5;
		public static final int USER_USB_PORT6 = 6;
		public static final int MAX_USB_PORT = 6;
		public ELOPeripheralManager mManager;

		public UsbPort(ELOPeripheralManager eloMgr) {
			mManager = eloMgr;
		}

		/**
		 * The Message is passed to the service untouched, and this class never reads a reply.
		 */
		public void enableAllUsbPorts(boolean enable, Message msg) {
			mManager.mUsbPort_APIs.enableAllUsbPorts(enable, msg);
		}


		/**
		 * Enable the indicated USB port
		 * 
		 * @param portIndex
		 *            Give the USB port's port index
		 * @param enable
		 *            True enable USB port service, false disable USB port
		 *            service
		 * @param msg
		 *            Message passed on to the USB port API
		 * */

		public void enableUsbPort(int portIndex, boolean enable, Message msg) {
			mManager.mUsbPort_APIs.enableUsbPort(portIndex, enable, msg);
		}

		/**
		 * Returns the service's array directly, with no copy made here.
		 */
		public boolean[] getUsbPortStatus() {
			return mManager.mUsbPort_APIs.getUsbPortStatus();
		}

		public boolean isUsbPortEnabled(int portIndex) {
			return mManager.mUsbPort_APIs.isUsbPortEnabled(portIndex);
		}
	};

	/**
	 * Non-static so the callbacks can reach eventLister. Its private constructor limits creation
	 * to the enclosing class, which makes one per manager.
	 */
	public class PeripheralListener extends ELOPeripheralEventListener {

		private PeripheralListener() {
		}

		@Override
		public void onBCR_StateChange(int state, String value) {
			// States 1, 2 and 4 are forwarded with the value as given, while 8 is only logged. Any
			// other state is logged as an error and dropped. For state 4 the log comes before
			// forwarding; for 1 and 2 it comes after.
			switch (state) {
			case 1:
				eventLister.onEvent(state, value);
				Log.w(TAG, TAG_TITLE + "BCR_STATE_DEVICE_CONNECTION");
				break;
			case 2:
				eventLister.onEvent(state, value);
				Log.w(TAG, TAG_TITLE + "BCR_STATE_DEVICE_DISCONNECTION");
				break;
			case 8:
				Log.w(TAG, TAG_TITLE + "BCR_STATE_PIN_AUTO_DISABLE");
				break;
			case 4:
				Log.w(TAG, TAG_TITLE + "BCR_STATE_DATA_RECEIVIED; data: " + value);
				eventLister.onEvent(state, value);
				break;
			default:
				Log.e(TAG, TAG_TITLE + "Error; state: " + state + ", data: " + value);
			}
		}

		@Override
		public void onGPIO_StateChange(int state, String gpioInterface) {
			Log.w(TAG, TAG_TITLE + "onGPIO_StateChange; " + "data: " + gpioInterface + " state: " + state);
			// The digits after index 5 give the input: "extio1" yields 1 and "extio10" yields 10.
			// A name of five characters or fewer, or with non-digits there, makes this line throw.
			int input = Integer.parseInt(gpioInterface.substring(5));
			if (input == 1 || input == 2 || input == 10) { // only inputs 1, 2 and 10 are forwarded
				// The input number goes first and the GPIO state second, unlike the BCR path,
				// which sends the state and then the value.
				eventLister.onEvent(input, state);
			}
		}
	};
}
