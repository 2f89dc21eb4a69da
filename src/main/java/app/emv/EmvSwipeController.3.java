package app.emv;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;

import com.bbpos.bb03z.l_2;
import com.bbpos.bb03z.l_2.e_2;
import com.bbpos.bb03z.l_2.h_2;
import com.bbpos.bb03z.l_2.m_2;
import com.bbpos.bb03z.l_2.v;
import com.bbpos.bbdevice.ota.BBDeviceOTAController;
import com.bbpos.bbdevice001.f_2;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * Each command method checks the link state, validates its input, then runs on a new thread. When
 * audioActive is set, the command goes to bbDevice. Otherwise it is encoded here as a CommandData
 * with its own command code. Listener callbacks are posted to mainHandler.
 */
public class EmvSwipeController {

	/**
	 * These fields are static, so every instance shares one link, one receiver and one set of
	 * flags.
	 */
	public static boolean cardDetected;
	public static Handler mainHandler;
	public static byte[] buffer;

	public static KeySetA transport;
	public static AudioSession audioController;
	public static HeadsetPlugReceiver receiver;
	public static Context appContext;
	public static h_2 eventListener;

    public static Hashtable<Integer, String> errorMessages;
    public static int chunkIndex = 0;

    public static boolean cancelled = false;

    public static final byte[] headerBytes = new byte[] { (byte) 0xE2,
        (byte) 0x98, (byte) 0xE2, (byte) 0x31 };

    public static f_2 bbDevice;

	public static final Object lock = new Object();
	public static boolean audioActive = false;
	public static boolean deviceBusy = false;
	public static boolean paused = false;
	public static int originalVolume = 0;

	public void sendPin(final String pinEntry) {
		// Same guard in every command: a NONE state is rejected outright. Without audioActive, the
		// headset must also be plugged in and AudioState.settleNowLayout must be clear, otherwise
		// DEVICE_BUSY is reported.
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}

		if (audioActive == false) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
				return;
			}

			if (AudioState.settleNowLayout) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		// The whole string must be 4 to 12 ASCII digits, so the parseInt calls below cannot throw.
		if (!Pattern.matches("\\d{4,12}", pinEntry)) {
			notifyError(m_2.INPUT_INVALID_FORMAT, "");
			cancelPinEntry();
			return;
		}

		// A false result from requestAndWaitForResponse ends the command here without any further
		// error.
		Thread threadSendPin = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				if (audioActive) {
					bbDevice.sendPinEntryResult(pinEntry);
					return;
				}

				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				for (int i = 0; i < pinEntry.length(); i++) {
					// One byte per digit holding its numeric value, not its character code: "1234"
					// becomes 01 02 03 04.
					outputStream.write(Integer.parseInt(pinEntry.substring(i, i + 1)));
				}

				if (!beginTransaction(new CommandData((byte) 10, outputStream.toByteArray()))) {
                    notifyError(m_2.DEVICE_BUSY, "");
					return;
				}
			}
		});
		threadSendPin.start();
	}

    public void sendApdu(final String apdu, final int apduLength) {
        if (getState() == e_2.NONE) {
            notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (audioActive == false) {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
                return;
            }

            if (AudioState.settleNowLayout) {
                notifyError(m_2.DEVICE_BUSY, "");
                return;
            }
        }

        // Limited to 1..65535 so it fits the two length bytes below. apduLength is sent as given
        // and is not derived from apdu.
        if (apduLength <= 0 || apduLength >= 65536) {
            notifyError(m_2.INPUT_OUT_OF_RANGE, "");
            return;
        }

        Thread threadSendApdu = new Thread(new Runnable() {
            @Override
            public void run() {
                if (!requestAndWaitForResponse()) {
                    return;
                }

                if (audioActive) {
                    Hashtable<String, Object> decodedData = new Hashtable<String, Object>();
                    decodedData.put("apdu", apdu);
                    decodedData.put("apduLength", apduLength);
                    bbDevice.sendApdu(decodedData);
                    return;
                }

                // Cleared before a new exchange so that state from an earlier exchange does not
                // carry into this one.
                cancelled = false;
                getPacketHandler().reset();

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                // add APDU length, 2 bytes
                outputStream.write((byte) ((apduLength >> 8) & 0xff));
                // Big-endian, high byte first: a length of 300 is written as 0x01 0x2C.
                outputStream.write((byte) (apduLength & 0xff));

                // Checked before anything is sent, so an invalid string sends nothing.
                if (!EmvDataUtil.isHex(apdu)) {
                    notifyError(m_2.INPUT_INVALID, "Invalid HEX string");
                    return;
                }

                byte[] apdByte = DeviceMode.hexToBytes(apdu);
                outputStream.write(apdByte, 0, apdByte.length);

                if (!beginTransaction(new CommandData((byte) 120, outputStream.toByteArray()))) {
                    notifyError(m_2.DEVICE_BUSY, "");
                    return;
                }
            }
        });
        threadSendApdu.start();
    }

    public void handleDeviceUnplugged() {
        Logger.info("[EmvSwipe] [onDeviceUnplugged]");

        // Any failure from the OTA controller is swallowed so that the transport is still
        // cancelled and the listener is still told.
        if (l_2.bbb037) {
            try {
                BBDeviceOTAController.getInstance(null, null)
                        .internalFunction1(true, "");
            } catch (Throwable e) {

            }
        }

        transport.cancel();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                eventListener.aaa077();
            }
        });
    }

	public void getDeviceInfo() {
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}

		if (audioActive == false) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
				return;
			}

			if (AudioState.settleNowLayout) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				if (audioActive) {
					bbDevice.getDeviceInfo();
					return;
				}

				getPacketHandler().reset();
				if (!beginTransaction(new CommandData((byte) 8, new byte[] { AudioState
                                .settlementDateEdit }))) {
                    notifyError(m_2.DEVICE_BUSY, "");
					return;
				}
			}
		});
		th.start();
	}

	public void setTerminalTime(final String terminalTime) {
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}

		if (audioActive == false) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
				return;
			}

			if (AudioState.settleNowLayout) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		// The 12 characters become 6 bytes. Each pair is parsed as a decimal number, not hex:
		// "123456789012" gives 12, 34, 56, 78, 90, 12. A non-digit pair throws and is reported as
		// INPUT_INVALID_FORMAT.
		if (terminalTime.length() != 12) {
			notifyError(m_2.INPUT_INVALID_FORMAT, "");
			return;
		}

		final byte[] terminalTimeBytes;
		try {
			terminalTimeBytes = new byte[terminalTime.length() / 2];
			for (int i = 0; i < terminalTime.length() - 1; i = i + 2) {
				terminalTimeBytes[i / 2] = (byte) (Integer.parseInt(terminalTime.substring(i, i + 2)) & 0xff);
			}
		} catch (Exception e) {
			notifyError(m_2.INPUT_INVALID_FORMAT, "");
			return;
		}

		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				if (audioActive) {
					bbDevice.sendTerminalTime(terminalTime);
					return;
				}

				// (byte) -128 is command code 0x80.
				if (!beginTransaction(new CommandData((byte) -128, terminalTimeBytes))) {
                    notifyError(m_2.DEVICE_BUSY, "");
					return;
				}
			}
		});
		th.start();
	}

	public void onAutoConfigCompleted(final boolean isDefaultSettings, final String autoConfigSettings) {
		Logger.info("[EmvSwipe] [onAutoConfigCompleted] isDefaultSettings : " + isDefaultSettings + ", autoConfigSettings : "
						+ autoConfigSettings);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				eventListener.aaa001(isDefaultSettings, autoConfigSettings);
			}
		});
	}

	public void stopAudio() {
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}

		// Only valid while in AUDIO state.
		if (getState() != e_2.AUDIO) {
			notifyError(m_2.INVALID_FUNCTION_IN_CURRENT_MODE, "");
			return;
		}

		if (audioActive) {
			bbDevice.aaa084();
			return;
		}

		ensureNotDeleted();
		// The transport is cancelled and AudioState reset only while the busy flag is set.
		// Otherwise this path does nothing.
		if (AudioState.settleNowLayout) {
			transport.cancel();
            AudioState.reset();
		}
	}

	public void getEmvCardData() {
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}

		if (audioActive == false) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
				return;
			}

			if (AudioState.settleNowLayout) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				// getEmvCardNumber sends the same command 44 with the same payload but sets this
				// flag to true. The flag is the only difference between the two on this path.
				setCardDetected(false);

				if (audioActive) {
					bbDevice.getEmvCardData();
					return;
				}

				getPacketHandler().reset();
				if (!beginTransaction(new CommandData((byte) 44, new byte[] { AudioState
                                .settlementDateEdit }))) {
                    notifyError(m_2.DEVICE_BUSY, "");
					return;
				}
			}
		});
		th.start();
	}

	public boolean setAmount(final Hashtable<String, Object> amountParams) {
        if (getState() == e_2.NONE) {
            notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
            return false;
        }

		// The caller's map is changed in place: transactionType is replaced by its converted
		// f_2.ak value. A value of the wrong type or one with no conversion is rejected.
		if (audioActive) {
			if (amountParams.containsKey("transactionType")) {
				v transactionType;
				try {
					transactionType = (v) amountParams
							.get("transactionType");
				} catch (Exception e) {
					notifyError(m_2.INPUT_INVALID, "Invalid transactionType");
					return false;
				}

				f_2.ak type = EmvDataUtil.convertTransactionType(transactionType);
				if (type == null) {
					notifyError(m_2.INPUT_INVALID, "Invalid transactionType");
					return false;
				}
				amountParams.put("transactionType", type);
			}
			return bbDevice.setAmount(amountParams);
		}

        ensureNotDeleted();

        // A missing key leaves null. A value of the wrong type fails the cast and leaves the
        // initial "", or null for transactionType.
        String amount = "";
		try {
			amount = (String) amountParams.get("amount");
		} catch (Exception e) {
		}

		String cashbackAmount = "";
        try {
            cashbackAmount = (String) amountParams.get("cashbackAmount");
        } catch (Exception e) {
        }

		String currencyCode = "";
        try {
            currencyCode = (String) amountParams.get("currencyCode");
        } catch (Exception e) {
        }

		v transactionType = null;
        try {
            transactionType = (v) amountParams.get("transactionType");
        } catch (Exception e) {
        }

		return setAmounts(amount, cashbackAmount, currencyCode, transactionType);
    }

	public void onReturnPowerOnNfcResult(boolean isSuccess, String atrString, int errorCode) {
		Logger.info("[EmvSwipe] [onReturnPowerOnNfcResult] isSuccess : " + isSuccess + ", response : " + atrString + ", responseLength : " + errorCode);
	}

	public final void registerHeadsetReceiver() {
		// Any earlier registration is removed first. An exception, such as one for a receiver that
		// was never registered, is ignored.
		if (receiver != null) {
			try {
				appContext.unregisterReceiver(receiver);
			} catch (Exception e) {
			}
		}
		AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		// Saved so that unregisterHeadsetReceiver can restore the music stream volume.
		originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		Logger.debug("[BBDeviceController] [Audio] originalVolume : " + originalVolume);

		IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		receiver = new HeadsetPlugReceiver();
		appContext.registerReceiver(receiver, filter);
	}

	public final void unregisterHeadsetReceiver() {
		try {
			appContext.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		// Flag 0 changes the volume without showing any UI.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
		discardLog("[unregisterHeadsetPlugReceiver] setStreamVolume originalVolume : " + originalVolume);
		Logger.debug("[BBDeviceController] [Audio] setStreamVolume originalVolume : " + originalVolume);
		// Cleared so that the next register call does not try to unregister it again.
		receiver = null;
	}

	public void getEmvReport(final String delimiter) {
		if (getState() == e_2.NONE) {
			notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
			return;
		}

		if (audioActive == false) {
			ensureNotDeleted();
			if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
				return;
			}

			if (AudioState.settleNowLayout) {
				notifyError(m_2.DEVICE_BUSY, "");
				return;
			}
		}

		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				if (!requestAndWaitForResponse()) {
					return;
				}

				if (audioActive) {
					bbDevice.getEmvReport(delimiter);
					return;
				}

				if (!EmvDataUtil.isHex(delimiter)) {
					eventListener.aaa000(m_2.INPUT_INVALID, "");
					return;
				}

				String tag = delimiter;
				// Left-padded to whole bytes: "A" becomes "0A".
				if (tag.length() % 2 != 0) {
					tag = "0" + tag;
				}

				// The delimiter is wrapped as tag DF24 with its length in bytes. For "0A", the
				// length passed is 1.
				tag = "DF24" + TlvParser.encodeLength(tag.length() / 2) + tag;

				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                outputStream.write(AudioState.settlementDateEdit);
				outputStream.write(DeviceMode.hexToBytes(tag), 0, tag.length() / 2);

				getPacketHandler().reset();
				if (!beginTransaction(new CommandData((byte) 108, outputStream.toByteArray()))) {
					notifyError(m_2.DEVICE_BUSY, "");
					return;
				}
			}
		});
		th.start();
	}

    public void onReturnInjectMasterKeyResult(final boolean isSuccess, final Hashtable<String, String> data) {
        Logger.info("[EmvSwipe] [onReturnInjectMasterKeyResult] isSuccess : " + isSuccess + ", data : " + data);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                h_2 els = eventListener;
                // Only listeners of this type receive the result. Other listeners never see it.
                if (els instanceof com.bbpos.bb03z.r.a) {
                    ((com.bbpos.bb03z.r.a) els).aaa001(isSuccess, data);
                }
            }
        });
    }

    public void getEmvCardNumber() {
        if (getState() == e_2.NONE) {
            notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (audioActive == false) {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
                return;
            }

            if (AudioState.settleNowLayout) {
                notifyError(m_2.DEVICE_BUSY, "");
                return;
            }
        }

        Thread th = new Thread(new Runnable() {
            public void run() {
                if (!EmvSwipeController.this.requestAndWaitForResponse()) {
                    return;
                }

                setCardDetected(true);

                if (audioActive) {
                    bbDevice.getEmvCardNumber();
                    return;
                }

                getPacketHandler().reset();
                if (!beginTransaction(new CommandData((byte) 44,
                        new byte[]{AudioState.settlementDateEdit}))) {
                    notifyError(m_2.DEVICE_BUSY, "");
                    return;
                }
            }
        });
        th.start();
    }

    public void startAudio() {
        if (getState() == e_2.NONE) {
            // The state is set to AUDIO before starting, including on the bbDevice path.
            setState(e_2.AUDIO);

            if (audioActive) {
                bbDevice.startAudio();
                return;
            }

            ensureNotDeleted();

            transport.start();
            try {
                audioController.start();
            } catch (Exception e) {
                // On failure, the transport started just above is stopped and resetState is called
                // before FAIL_TO_START_AUDIO is reported.
                transport.stop();
                resetState();
                notifyError(m_2.FAIL_TO_START_AUDIO, "");
            }
        } else {
            // Calling this in any state other than NONE is rejected.
            notifyError(m_2.INVALID_FUNCTION_IN_CURRENT_MODE, "");
        }
    }

}
