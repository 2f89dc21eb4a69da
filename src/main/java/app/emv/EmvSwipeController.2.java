package app.emv;
import android.os.Handler;

import com.bbpos.bb03z.l_2.e_2;
import com.bbpos.bb03z.l_2.m_2;
import com.bbpos.bb03z.l_2.t;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.List;

/**
 * All state is static, so every instance shares one device link, one data buffer and one set of
 * flags. Each command method runs its link checks on the calling thread, then does the actual work
 * on a new thread, and only after requestAndWaitForResponse succeeds.
 */
public class EmvSwipeController {
	public static String[] textEntries;
	public static int[] numberEntries;
	public static String[] extraTextEntries;
	public static int firstCount;
	public static int secondCount;
	public static Handler mainHandler;
	public static SessionHolder sessionHolder;
	public static HeadsetPlugReceiver receiver;
	public static com.bbpos.bb03z.l_2.h_2 listener;
	public static com.bbpos.bbdevice001.f_2 bbDevice;
	public static byte[] buffer;
	public static final Object lock = new Object();
	public static boolean audioActive = false;
	public static boolean initialized = false;
	/**
	 * Stays -1 until a count is stored; while it is negative, selectApplication rejects every
	 * index.
	 */
	public static int applicationCount = -1;
	public static boolean pendingReset = false;
	public static int chunkIndex = 0;
	public static boolean commandInProgress = false;
	public static boolean responseReceived = false;

	/**
	 * Sends caller-supplied hex as a raw command, with two zero bytes ahead of the decoded data.
	 * When audioActive this reports CMD_NOT_AVAILABLE instead of forwarding to bbDevice.
	 */
	public void sendHexCommand(String data) {
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}
		// The plug and busy checks apply only when audioActive is false. When it is true, the
		// worker thread hands the call to bbDevice.
		if (!audioActive) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
				onNoDeviceDetected();
				return;
			}
			if (GenericMonitor.busy) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		final String hexData = data;

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				if (audioActive) {
					notifyError(m_2.CMD_NOT_AVAILABLE, "");
					return;
				}

				commandInProgress = true;

				getPacketHandler().reset();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// For input "A1B2" the payload is 00 00 A1 B2.
				baos.write((byte) 0);
				baos.write((byte) 0);

				if (!EmvDataUtil.isHex(hexData)) {
					notifyError(m_2.INPUT_INVALID, "Invalid HEX string");
					return;
				}

				byte[] cmdData = HexConverter.hexToBytes(hexData);
				baos.write(cmdData, 0, cmdData.length);

				if (!beginTransaction(new CommandData((byte) 0x78, baos
						.toByteArray()))) {
					notifyError(m_2.DEVICE_BUSY, "");
				}
			}
		});
		thread.start();

	}

	/**
	 * Reads one terminal setting. The tag must be hex, non-empty, of even length and a single tag.
	 * It must also be in the list below or in DF8400..DF847F.
	 */
	public void readTag(String tag) {
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}
		if (!audioActive) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
				onNoDeviceDetected();
				return;
			}
			if (GenericMonitor.busy) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		final String _tag = tag;

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				if (audioActive) {
					bbDevice.readTerminalSetting(_tag);
					return;
				}

				if(!EmvDataUtil.isHex(_tag)){
					notifyError(m_2.INPUT_INVALID, "Invalid HEX string");
					return;					
				}
				
				// An even length means the tag decodes to whole bytes, so "9F1A" becomes 9F 1A.
				if (!(_tag.length() != 0 && _tag.length() % 2 == 0)) {
					notifyError(m_2.INPUT_INVALID_FORMAT, "");
					return;
				}

				if (!EmvDataUtil.isHex(_tag)) {
					notifyError(m_2.INPUT_INVALID, "Invalid HEX string");
					return;
				}

				List<String> tagList = EmvDataUtil.splitTlvTags(_tag);
				if (tagList.size() > 1) {
					notifyError(m_2.INPUT_INVALID,
							"Read multiple tags not supported.");
					return;
				}

				// Input that splits into no tags is reported as a terminal-setting status, not
				// through notifyError.
				if (tagList.size() == 0) {
					notifyReadTerminalSettingStatus(
							t.TLV_INCORRECT,
							"");
					return;
				}

				int tagsInt = 0;
				try {
					// The parsed value is used only for the range test below. "DF8410" parses to
					// 0xDF8410, which is inside the range.
					tagsInt = Integer.parseInt(_tag, 16);
				} catch (Exception e) {
					notifyError(m_2.INPUT_INVALID, "");
				}

				if (!_tag.equalsIgnoreCase("9F01")
						&& !_tag.equalsIgnoreCase("9F1A")
						&& !_tag.equalsIgnoreCase("5F2A")
						&& !_tag.equalsIgnoreCase("5F36")
						&& !_tag.equalsIgnoreCase("9F4E")
						&& !_tag.equalsIgnoreCase("9F16")
						&& !_tag.equalsIgnoreCase("9F1C")
						&& !_tag.equalsIgnoreCase("DF8238")
						&& !_tag.equalsIgnoreCase("DF8272")
						&& !_tag.equalsIgnoreCase("DF8273")
						&& !_tag.equalsIgnoreCase("DF8274")
						&& !_tag.equalsIgnoreCase("DF8275")
						&& !_tag.equalsIgnoreCase("DF8276")
						&& !_tag.equalsIgnoreCase("DF8277")
						&& !_tag.equalsIgnoreCase("9F33")
						&& !_tag.equalsIgnoreCase("9F35")
						&& !_tag.equalsIgnoreCase("DF8367")
						&& !_tag.equalsIgnoreCase("DF8370")
						&& !_tag.equalsIgnoreCase("DF837B")
						&& !_tag.equalsIgnoreCase("DFDF02")
						&& !_tag.equalsIgnoreCase("DFDF05")
						&& !_tag.equalsIgnoreCase("DFDF45")
						&& !_tag.equalsIgnoreCase("DFDF46")
						// readable tag range DF8400 to DF847F
						&& !(tagsInt >= 0xDF8400 && tagsInt <= 0xDF847F)) {

					notifyError(m_2.INPUT_INVALID, "Tag " + _tag
							+ " not allowed to read");
					return;
				}
				byte[] tag = HexConverter.hexToBytes(_tag);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The packet is the command prefix byte followed by the raw tag bytes.
				baos.write(GenericMonitor.commandPrefix);
				baos
						.write(
								tag,
								0,
								tag.length);
				getPacketHandler().reset();
				if (!beginTransaction(new CommandData(
						(byte) 72, baos.toByteArray()))) {
					notifyError(m_2.DEVICE_BUSY, "");
				}
			}
		});
		thread.start();

	}

	public void onBatteryLow(final com.bbpos.bb03z.l_2.b_2 batteryStatus) {
		Logger.debug("[EmvSwipe] [onBatteryLow] batteryStatus : "
				+ batteryStatus);
		// Listener callbacks are posted to mainHandler, so they run on that handler's thread and
		// not on the thread reporting the event.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.aaa001(batteryStatus);
			}
		});
	}

	public void sendTransactionData(Hashtable<String, Object> results) {
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED,
					"");
			return;
		}
		if (!audioActive) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
				onNoDeviceDetected();
				return;
			}
			if (GenericMonitor.busy) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		String data = "";
		// "data" must be present and must hold a String; a value of any other type fails the cast
		// and is reported as invalid input.
		if (!results.containsKey("data")) {
			notifyError(m_2.INPUT_INVALID, "");
			return;
		}

		try {
			data = (String) results.get("data");
		} catch (Exception e) {
			notifyError(m_2.INPUT_INVALID, "");
			return;
		}

		if (!EmvDataUtil.isHex(data)) {
			notifyError(m_2.INPUT_INVALID, "Invalid HEX string");
			return;
		}

		// The new data replaces any earlier buffer, and chunkIndex restarts at 0 so sending begins
		// from its first byte.
		buffer = HexConverter.hexToBytes(data);
		chunkIndex = 0;
		encryptDataWithSettings(results);

	}

	/**
	 * Does nothing unless audioActive.
	 */
	public void resetSession() {
		if (audioActive) {
			bbDevice.resetSession();
			return;
		}
	}

	public void onWaitingForCard(final com.bbpos.bb03z.l_2.c_2 checkCardMode) {
		Logger.debug("[EmvSwipe] [onWaitingForCard] checkCardMode : "
				+ checkCardMode);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.aaa001(checkCardMode);
			}
		});
	}

	public void encryptPin(Hashtable<String, Object> results) {
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED,
					"");
			return;
		}

		// pin is required. A missing pan is treated as empty and skips the pan length check.
		String pin = (String) results.get("pin");
		String pan = (String) results.get("pan");

		boolean isPinExist = (pin == null) ? false : true;
		boolean isPanExist = (pan == null) ? false : true;

		if (!isPinExist) {
			notifyError(m_2.INPUT_INVALID, "");
			return;
		}

		if (pan == null) {
			pan = "";
		}

		if (!audioActive) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
				onNoDeviceDetected();
				return;
			}
			if (GenericMonitor.busy) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		final int lenPan = pan.length();
		final int lenPin = pin.length();
		// Lengths are checked in characters before padding: pan 13 to 19, pin 4 to 12.
		if (isPanExist && (lenPan < 13 || lenPan > 19)) {
			notifyError(m_2.INPUT_INVALID, "");
			return;
		}
		if (isPinExist && (lenPin < 4 || lenPin > 12)) {
			notifyError(m_2.INPUT_INVALID, "");
			return;
		}

		// Pads pan to 20 hex characters (10 bytes) and pin to 12 (6 bytes) with trailing zeros.
		// The length bytes written later carry the unpadded lengths, so pin "1234" goes out as 04
		// then 12 34 00 00 00 00. A missing pan goes out as length 0 followed by ten zero bytes.
		while (pan.length() < 20) {
			pan += "0";
		}
		while (pin.length() < 12) {
			pin += "0";
		}

		final String panHex = pan;
		final String pinHex = pin;

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				if (audioActive) {
					bbDevice
							.encryptPin(results);
					return;
				}

				if (!EmvDataUtil.isHex(panHex)) {
					notifyError(m_2.INPUT_INVALID, "Invalid HEX string");
					return;
				}
				if (!EmvDataUtil.isHex(pinHex)) {
					notifyError(m_2.INPUT_INVALID, "Invalid HEX string");
					return;
				}

				byte[] panBytes = HexConverter.hexToBytes(panHex);
				byte[] pinBytes = HexConverter.hexToBytes(pinHex);

				getPacketHandler().reset();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				baos.write(GenericMonitor.commandPrefix);
				// write(int) keeps only the low 8 bits; the ranges checked above keep both lengths
				// far below that.
				baos.write(lenPan);
				baos.write(panBytes, 0, panBytes.length);
				baos.write(lenPin);
				baos.write(pinBytes, 0, pinBytes.length);
				if (!beginTransaction(new CommandData(
						(byte) 64, baos.toByteArray()))) {
					notifyError(m_2.DEVICE_BUSY, "");
				}
			}
		});
		thread.start();
	}

	/**
	 * 
	 * This method is used to select the application on card.
	 * 
	 * @param selectedIndex
	 *            the index of the application.
	 */
	public void selectApplication(int selectedIndex) {

		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED,
					"");
			return;
		}

		if (!audioActive) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
				onNoDeviceDetected();
				return;
			}
			if (GenericMonitor.busy) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		int MIN_INDEX = 0;

		// Valid indices run from 0 to applicationCount - 1. An out-of-range index also cancels the
		// pending application selection.
		if (selectedIndex < MIN_INDEX || selectedIndex >= applicationCount) {
			notifyError(m_2.INPUT_OUT_OF_RANGE, "");
			cancelSelectApplication();
			return;
		}

		final int index = selectedIndex;

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}
				if (audioActive) {
					bbDevice
							.selectApplication(index);
					return;
				}
				byte[] indexByte = new byte[1];
				// The packet carries the index plus one, so index 0 is sent as 01.
				indexByte[0] = (byte) (index + 1);
				if (!beginTransaction(new CommandData(
						(byte) 6, indexByte))) {
					notifyError(m_2.DEVICE_BUSY,
							"");
				}
			}
		});
		thread.start();
	}

	public void onRequestDisplayText(
			final com.bbpos.bb03z.l_2.f_2 displayText) {
		Logger.debug("[EmvSwipe] [onRequestDisplayText] displayText : "
				+ displayText);
		// ENTER_AMOUNT and ENTER_PIN prompts are only logged and never passed to the listener.
		if (displayText == com.bbpos.bb03z.l_2.f_2.ENTER_AMOUNT) {
			return;
		}
		if (displayText == com.bbpos.bb03z.l_2.f_2.ENTER_PIN) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.aaa001(displayText);
			}
		});
	}

	public void findCapkLocation(final Hashtable<String, String> data) {
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}
		if (!audioActive) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
				onNoDeviceDetected();
				return;
			}
			if (GenericMonitor.busy) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				if (audioActive) {
					bbDevice.findCAPKLocation(data);
					return;
				}
				String CAPK_index_tag = "9F22";
				String CAPK_length_tag = "DF824B";
				// The "index" value is sent under tag 9F22 and the "rid" value under DF824B.
				String CAPKIndex = data.get("rid");
				String rakIndex = data.get("index");

				if (CAPKIndex == null || rakIndex == null) {
					notifyError(m_2.INPUT_INVALID, "");
					return;
				}

				if (!EmvDataUtil.isValidTagSet(data)) {
					notifyError(m_2.INPUT_INVALID,
							"Invalid input");
					return;
				}

				// Odd-length hex gets a leading zero so it fills whole bytes. "5" becomes "05",
				// one byte long, and is sent as 9F22, then its length, then 05.
				if (rakIndex.length() % 2 != 0) {
					rakIndex = "0" + rakIndex;
				}
				String rakIndexWithLength = CAPK_index_tag
						+ HexUtil.intToHex((rakIndex.length() / 2))
						+ rakIndex;

				if (CAPKIndex.length() % 2 != 0) {
					CAPKIndex = "0" + CAPKIndex;
				}
				String CAPKIndexWithLength = CAPK_length_tag
						+ HexUtil.intToHex((CAPKIndex.length() / 2))
						+ CAPKIndex;

				String originalMsg = rakIndexWithLength
						+ CAPKIndexWithLength;

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				baos.write(GenericMonitor.commandPrefix);
				baos
						.write(
								HexConverter.hexToBytes(originalMsg),
								0, originalMsg.length() / 2);
				getPacketHandler().reset();
				if (!beginTransaction(new CommandData(
						(byte) 102, baos.toByteArray()))) {
					notifyError(m_2.DEVICE_BUSY, "");
				}
			}
		});

		thread.start();
	}

	public void sendFinalConfirmResult(final boolean isConfirmed) {

		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED,
					"");
			return;
		}

		if (!audioActive) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
				onNoDeviceDetected();
				return;
			}
			if (GenericMonitor.busy) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}
				if (audioActive) {
					bbDevice
							.sendFinalConfirmResult(isConfirmed);
					return;
				}
				// Confirmation is sent as 0 and rejection as 1.
				if (isConfirmed) {
					if (!beginTransaction(new CommandData(
							(byte) 36, new byte[] {
								0})))
						notifyError(m_2.DEVICE_BUSY, "");

				} else {
					if (!beginTransaction(new CommandData(
							(byte) 36, new byte[] {
								1})))
						notifyError(m_2.DEVICE_BUSY, "");
				}
			}
		});
		thread.start();
	}

	public void onReturnUpdateTerminalSettingResult(
			final t terminalSettingStatus) {

		Logger.debug("[EmvSwipe] [onReturnUpdateTerminalSettingResult] terminalSettingStatus : "
				+ terminalSettingStatus);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.aaa001(terminalSettingStatus);
			}
		});
	}

	public boolean isReady() {
		if (audioActive) {
			return bbDevice.aaa045();
		} else {
			ensureNotDeleted();
			return HeadsetPlugReceiver.isPluggedIn(receiver);
		}
	}

	public void sendFinalConfirmResultWithData(final boolean isConfirmed,
			final String dataToSend) {

		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}
		if (!audioActive) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
				onNoDeviceDetected();
				return;
			}
			if (GenericMonitor.busy) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				if (audioActive) {
					bbDevice
							.sendFinalConfirmResult(isConfirmed, dataToSend);
					return;
				}

				if (isConfirmed) {
					if (!beginTransaction(new CommandData(
							(byte) 36, new byte[] {
								0}))) {
						notifyError(m_2.DEVICE_BUSY,
								"");
					}
				} else {
					if (!beginTransaction(new CommandData(
							(byte) 36, new byte[] {
								1}))) {
						notifyError(m_2.DEVICE_BUSY, "");
					}
				}

			}
		});
		thread.start();
	}

	public void onReturnTransactionResult(
			final com.bbpos.bb03z.l_2.u transResult,
			final Hashtable<String, String> decodeData) {

		Logger.debug("[EmvSwipe] [onReturnTransactionResult] transResult : "
				+ transResult + ", data : " + decodeData);
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				listener
						.aaa000(transResult, decodeData);

			}
		});

	}

	public void onNoDeviceDetected() {
		Logger.debug("[EmvSwipe] [onNoDeviceDetected]");
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.aaa075();
			}
		});
	}

	/**
	 * This method is used to retrieve information for the specified CAPK.
	 */
	public void getCapkDetail(final String capkLocation) {

		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}

		if (!audioActive) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
				onNoDeviceDetected();
				return;
			}
			if (GenericMonitor.busy) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}
				if (audioActive) {
					bbDevice.getCAPKDetail(capkLocation);
					return;
				}
				if (!EmvDataUtil.isHex(capkLocation)) {
					listener.aaa000(
							m_2.INPUT_INVALID, "");
					return;
				}

				Hashtable<String, String> v = new Hashtable<String, String>();
				v.put("location", capkLocation);
				if (!EmvDataUtil.isValidTagSet(v)) {
					notifyError(m_2.INPUT_INVALID,
							"Invalid CAPK location");
					return;
				}

				String subcmd_capkLocation = capkLocation;

				if (subcmd_capkLocation.length() % 2 != 0) {
					subcmd_capkLocation = "0" + subcmd_capkLocation;
				}

				String subcmd_capkLocationLen = HexUtil.intToHex(subcmd_capkLocation
						.length() / 2);

				// Built as tag DF824A, then the byte length of the location, then the location
				// itself. A location of "1" is padded to "01" with length 1.
				String creditialStatus = "DF824A"
						+ subcmd_capkLocationLen + subcmd_capkLocation;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				baos.write(GenericMonitor.commandPrefix);
				baos
						.write(
								HexConverter.hexToBytes(creditialStatus),
								0, creditialStatus.length() / 2);
				getPacketHandler().reset();
				if (!beginTransaction(new CommandData(
						(byte) 100, baos.toByteArray()))) {
					notifyError(m_2.DEVICE_BUSY, "");
				}
			}
		});
		thread.start();
	}

	public void sendOnlineProcessResult(final String data) {

		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}
		if (!audioActive) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
				onNoDeviceDetected();
				return;
			}
			if (GenericMonitor.busy) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				if (audioActive) {
					bbDevice.sendOnlineProcessResult(data);
					return;
				}

				boolean isTransMsgSent = false;

				// Null data still sends the command, with a null payload, instead of being
				// reported as invalid input.
				if (data != null) {
					if (!EmvDataUtil.isHex(data)) {
						notifyError(m_2.INPUT_INVALID, "Invalid HEX string");
						return;
					}

					isTransMsgSent = beginTransaction(new CommandData(
							(byte) 18, HexConverter.hexToBytes(data)));
				} else {
					isTransMsgSent = beginTransaction(new CommandData(
							(byte) 18, null));
				}

				if (!isTransMsgSent) {
					notifyError(m_2.DEVICE_BUSY, "");
				}
			}

		});
		thread.start();
	}

	public void onDevicePlugged() {
		Logger.debug("[EmvSwipe] [onDevicePlugged]");
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.aaa076();
			}
		});
	}

	public void getCapkList() {
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED,
					"");
			return;
		}
		if (!audioActive) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
				onNoDeviceDetected();
				return;
			}
			if (GenericMonitor.busy) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				if (audioActive) {
					bbDevice.getCAPKList();
					return;
				}

				getPacketHandler().reset();
				if (!beginTransaction(new CommandData((byte) 96,
						new byte[] {GenericMonitor.commandPrefix}))) {
					notifyError(m_2.DEVICE_BUSY, "");
				}
			}
		});
		thread.start();
	}
}
