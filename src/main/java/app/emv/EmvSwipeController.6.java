package app.emv;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * All state is static, so every instance shares one device link, one listener and one set of
 * transaction fields.
 */
public class EmvSwipeController
{
    public static Hashtable<Integer, String[]> configTable;
    public static String[] tagNames;
    public static int[] codeTable;
    public static String[] nameTable;
    public static int deviceState;
    public static int commandCount;
    public static Hashtable<Integer, String> errorMessages;
    public static Handler mainHandler;
    public static DeviceTransport transport;
    public static HeadsetPlugReceiver receiver;
    public static com.bbpos.bb03z.l_2.h_2 eventListener;
    public static com.bbpos.bbdevice001.f_2 bbDevice;
    public static byte[] chunkData;
    public static final Object lock = new Object();
    public static boolean busyFlag = false;
    public static boolean audioActive = false;
    public static boolean deviceBusy = false;
    public static boolean paused = false;
    public static double audioLevel = 0.0;
    public static boolean cancelled = false;
    /**
     * Stays -1 until an application list arrives.
     */
    public static int applicationCount = -1;
    public static boolean amountRequested = false;
    /**
     * These defaults match the values that startSetAmount and finishSetAmount reset them to.
     */
    public static String amount = "0";
    public static String cashbackAmount = "0";
    public static String currencyCode = "";
    public static com.bbpos.bb03z.l_2.v transactionType = null;
    public static boolean commandInProgress = false;

    /**
     * This function loads CA public key (CAPK) data into the device.
     *
     * @param capk the CAPK to load
     */
    public void loadCapk(final com.bbpos.bb03z.c_2 capk)
    {
        // Without an initialized link the request is rejected at once. The plug and busy checks
        // run only outside audioActive mode.
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (!audioActive)
        {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver))
            {
                onNoDeviceDetected();
                return;
            }

            // device is busy
            if (AudioState.active)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The worker thread checks canProceed again, because state can change between the
                // caller's checks and the start of this thread.
                if (!canProceed())
                    return;

                // In the audioActive path the CAPK goes straight to bbDevice, so the format,
                // checksum and hex checks below apply only to the other path.
                if (audioActive)
                {
                    bbDevice.aaa002(EmvDataUtil.toPublicKeyInfo(capk));
                    return;
                }

                if (!EmvDataUtil.isValidPublicKey(capk))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid input. CAPK format error");
                    return;
                }

                // The hash is checked against the checksum as supplied, before any padding below,
                // and letter case is ignored.
                String checksum = EmvDataUtil.computeKeyHash(capk);
                if (!checksum.equalsIgnoreCase(capk.checksum))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid input. CAPK checksum error");
                    return;
                }

                // each CAPK field is padded to whole bytes and appended as tag + length + value
                String value = capk.location;
                // Odd-length hex gets a leading "0" so that length/2 counts whole bytes. For
                // example, a location of "1" becomes "01" and adds "DF824A" + intToHex(1) + "01".
                if (value.length() % 2 != 0)
                {
                    value = "0" + value;
                }

                // Each field is appended as tag, then byte length, then value, in this fixed
                // order: DF824A, DF824B, 9F22, DF824D, DF8250, DF824E, DF824F. A 256-character
                // modulus gives a length of intToHex(128).
                String data = "DF824A" + HexUtil.intToHex(value.length() / 2) + value;
                value = capk.rid;
                if (value.length() % 2 != 0)
                {
                    value = "0" + value;
                }
                data += "DF824B" + HexUtil.intToHex(value.length() / 2) + value;

                value = capk.index;
                if (value.length() % 2 != 0)
                {
                    value = "0" + value;
                }
                data += "9F22" + HexUtil.intToHex(value.length() / 2) + value;
                value = capk.exponent;
                if (value.length() % 2 != 0)
                {
                    value = "0" + value;
                }

                data += "DF824D" + HexUtil.intToHex(value.length() / 2) + value;

                value = capk.size;
                if (value.length() % 2 != 0)
                {
                    value = "0" + value;
                }

                data += "DF8250" + HexUtil.intToHex(value.length() / 2) + value;

                value = capk.modulus;
                if (value.length() % 2 != 0)
                {
                    value = "0" + value;
                }
                data += "DF824E" + HexUtil.intToHex(value.length() / 2) + value;

                value = capk.checksum;
                if (value.length() % 2 != 0)
                {
                    value = "0" + value;
                }

                data += "DF824F" + HexUtil.intToHex(value.length() / 2) + value;
                // This checks the whole assembled string at once, so a non-hex character in any
                // field stops the load before hexToBytes runs.
                if (!EmvDataUtil.isHex(data))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid HEX string");
                    return;
                }
                // The packet is stored first and the index is reset to 0, so sendNextChunk starts
                // from the first byte of this key rather than from where an earlier transfer
                // stopped.
                setLastResponse(DeviceMode.hexToBytes(data));
                setCommandIndex(0);
                sendNextChunk();
            }
        }).start();
    }

    public void deleteDeviceController()
    {
        discardLog("[deleteBBDeviceController]");
        // Device deinit
        if (bbDevice != null)
        {
            discardLog("[deleteBBDeviceController] Checkpoint 1");
            // The link type is stopped first, audio or USB, before bbb018 is called and the
            // reference is dropped. Because of the null check, a second call does nothing.
            if (bbDevice.bbb017() == com.bbpos.bbdevice001.f_2.h_2.AUDIO)
            {
                discardLog("[deleteBBDeviceController] Checkpoint 2");
                bbDevice.stopAudio();
                discardLog("[deleteBBDeviceController] Checkpoint 3");
            }
            else if (bbDevice.bbb017() == com.bbpos.bbdevice001.f_2.h_2.USB)
            {
                discardLog("[deleteBBDeviceController] Checkpoint 4");
                bbDevice.stopUsb();
                discardLog("[deleteBBDeviceController] Checkpoint 5");
            }

            discardLog("[deleteBBDeviceController] deleteBBDeviceController");
            bbDevice.bbb018();
            bbDevice = null;
        }
        discardLog("[deleteBBDeviceController] End");
    }

    public void notifyDeviceHere(final boolean isHere)
    {
        Logger.debug("[EmvSwipe] [onDeviceHere] isHere : " + isHere);
        // Listener callbacks are posted to mainHandler, so they run on that handler's thread and
        // not on the thread that reported the event.
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.onDeviceHere(isHere);
            }
        });
    }

    public void notifyReturnKsn(final Hashtable<String, String> ksnTable)
    {
        Logger.debug("[EmvSwipe] [onReturnKsn] ksnTable : " + ksnTable);
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.aaa003(ksnTable);
            }
        });
    }

    public void sendTagData()
    {
        if (!audioActive)
        {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver))
            {
                onNoDeviceDetected();
                return;
            }

            // device is busy
            if (AudioState.active)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!canProceed())
                    return;

                if (audioActive)
                {
                    bbDevice.aaa011(configTable);
                    return;
                }

                getPacketHandler().reset();
                if (!EmvDataUtil.isHex(getTagValues()[getTagIndex()]))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid HEX string");
                    return;
                }

                ByteArrayOutputStream os = new ByteArrayOutputStream();
                byte[] tagValue = DeviceMode.hexToBytes(getTagValues()[getTagIndex()]);
                // The payload is commandCode, 33, 0xFF, 0x00, 0x00, a two-byte length, then the
                // tag bytes. ByteArrayOutputStream.write(int) keeps only the low 8 bits of each
                // value.
                os.write(AudioState.commandCode);
                os.write(33);
                os.write(255);
                os.write(0x00);
                os.write(0x00);
                // The value length is written as two big-endian bytes, so a 300-byte value gives
                // 0x01, 0x2C. Only the low 16 bits of a longer length are kept.
                os.write(tagValue.length >> 8 & 0xff);
                os.write(tagValue.length & 0xff);
                os.write(tagValue, 0, tagValue.length);

                if (!beginTransaction(new CommandData((byte) 0x76, os.toByteArray())))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                }
            }
        }).start();
    }

    public void notifyDeviceReset()
    {
        Logger.debug("[EmvSwipe] [onDeviceReset]");
        // While AudioState.active is set, the event only clears that flag and the listener is not
        // called.
        if (AudioState.active)
        {
            AudioState.setActive(false);
            return;
        }

        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.onDeviceReset();
            }
        });
    }

    public void setSleepMode(final boolean isEnable)
    {
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (!audioActive)
        {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver))
            {
                onNoDeviceDetected();
                return;
            }

            // device is busy
            if (AudioState.active)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!canProceed())
                    return;

                // Sleep mode cannot be set through bbDevice, so audioActive mode reports the
                // command as unavailable.
                if (audioActive)
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.CMD_NOT_AVAILABLE, "");
                    return;
                }

                int wakeUp = 0;
                // Enabling sleep sends 0, and disabling it sends 1.
                if (!isEnable)
                {
                    wakeUp = 1;
                }
                if (!beginTransaction(new CommandData((byte) 0x0C, new byte[]{(byte) wakeUp})))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                }
            }
        }).start();
    }

    public void sendExtraTags()
    {
        // This ends the batch. With no table, no extra tags, or every extra tag already sent, the
        // collected errorMessages are reported instead of sending another command.
        if (configTable == null || tagNames == null || commandCount >= tagNames.length)
        {
            notifyViposBatchExchangeApduResult(errorMessages);
            return;
        }

        if (!audioActive)
        {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver))
            {
                onNoDeviceDetected();
                return;
            }

            // device is busy
            if (AudioState.active)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!canProceed())
                    return;

                getPacketHandler().reset();
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                if (!EmvDataUtil.isHex(tagNames[getCommandCount()]))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "Invalid HEX string");
                    return;
                }

                byte[] tagValue = DeviceMode.hexToBytes(tagNames[getCommandCount()]);
                // The counter moves on before the command is sent, so the next call takes the next
                // tag even if beginTransaction refuses this one.
                incrementCommandCount();
                os.write(AudioState.commandCode);
                // The layout matches sendTagData except for the second byte, which is 27 here
                // instead of 33.
                os.write(27);
                os.write(255);
                os.write(0x00);
                os.write(0x00);
                os.write(tagValue.length >> 8 & 0xff);
                os.write(tagValue.length & 0xff);
                os.write(tagValue, 0, tagValue.length);

                if (!beginTransaction(new CommandData((byte) 0x76, os.toByteArray())))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                    return;
                }
            }
        }).start();
    }

    public void notifyEnterStandbyMode()
    {
        Logger.debug("[EmvSwipe] [onEnterStandbyMode]");
        if (AudioState.active)
        {
            AudioState.setActive(false);
            return;
        }

        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.onEnterStandbyMode();
            }
        });
    }

    public void notifyExchangeApduResult(final String apduResult)
    {
        Logger.debug("[EmvSwipe] [onReturnViposExchangeApduResult] apdu : " + apduResult);
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.aaa005(apduResult);
            }
        });
    }

    public void enableCheckCard()
    {
        if (!audioActive)
        {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver))
            {
                onNoDeviceDetected();
                return;
            }

            // device is busy
            if (AudioState.active)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!canProceed())
                    return;

                if (audioActive)
                {
                    bbDevice.bbb014();
                    return;
                }

                // Outside audioActive mode this request is always rejected.
                notifyError(com.bbpos.bb03z.l_2.m_2.CMD_NOT_AVAILABLE, "");
                return;
            }
        }).start();
    }

    public void notifyPowerButton()
    {
        Logger.debug("[EmvSwipe] [onPowerButtonPressed]");
        if (AudioState.active)
        {
            AudioState.setActive(false);
            return;
        }

        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.onPowerButtonPressed();
            }
        });
    }

    public void notifyReferProcess(final String errorMessage)
    {
        Logger.debug("[EmvSwipe] [onRequestReferProcess] pan : " + errorMessage);
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.aaa006(errorMessage);
            }
        });
    }

    public void notifyPowerDown()
    {
        Logger.debug("[EmvSwipe] [onPowerDown]");
        if (AudioState.active)
        {
            AudioState.setActive(false);
            return;
        }

        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.onPowerDown();
            }
        });
    }

    public void notifyAdviceProcess(final String authData)
    {
        Logger.debug("[EmvSwipe] [onRequestAdviceProcess] resultTable : " + authData);
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.aaa007(authData);
            }
        });
    }

    public void sendBypassPin()
    {
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (!audioActive)
        {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver))
            {
                onNoDeviceDetected();
                return;
            }

            // device is busy
            if (AudioState.active)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!canProceed())
                    return;

                if (audioActive)
                {
                    bbDevice.bypassPinEntry();
                    return;
                }

                // This uses the same 0x0A command as cancelPinEntry, and the data byte tells them
                // apart: 0xFF here, 0xFE there.
                if (!beginTransaction(new CommandData((byte) 0x0A, new byte[]{(byte) 0xFF})))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                }
            }
        }).start();
    }

    public void notifyClearDisplay()
    {
        Logger.debug("[EmvSwipe] [onRequestClearDisplay]");
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.onRequestClearDisplay();
            }
        });
    }

    public void notifyVerifyId(final String verifyData)
    {
        Logger.debug("[EmvSwipe] [onRequestVerifyID] tlv : " + verifyData);
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.aaa008(verifyData);
            }
        });
    }

    public void cancelCheckCard()
    {
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (!audioActive)
        {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver))
            {
                onNoDeviceDetected();
                return;
            }

            // device is busy
            if (AudioState.active)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!canProceed())
                    return;

                if (audioActive)
                {
                    bbDevice.cancelCheckCard();
                    return;
                }

                getPacketHandler().reset();

                // The cancel carries the current AudioState.commandCode as its only data byte.
                if (!beginTransaction(new CommandData((byte) 0x7E, new byte[]{AudioState.commandCode})))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                }
            }
        }).start();
    }

    public void notifyFinalConfirm()
    {
        Logger.debug("[EmvSwipe] [onRequestFinalConfirm]");
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.onRequestFinalConfirm();
            }
        });
    }

    public void cancelPinEntry()
    {
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (!audioActive)
        {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver))
            {
                onNoDeviceDetected();
                return;
            }

            // device is busy
            if (AudioState.active)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!canProceed())
                    return;

                if (audioActive)
                {
                    bbDevice.cancelPinEntry();
                    return;
                }

                if (!beginTransaction(new CommandData((byte) 0x0A, new byte[]{(byte) 0xFE})))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                }
            }
        }).start();
    }

    public void notifyOnlineProcess(final String tlv)
    {
        Logger.debug("[EmvSwipe] [onRequestOnlineProcess] tlv : " + tlv);
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Logger.info("onRequestOnlineProcess: " + tlv);
                eventListener.onRequestOnlineProcess(tlv);
            }
        });
    }

    public void sendControlByte(byte errorCode)
    {
        // The error code is sent with a zero second byte.
        transport.send(new DeviceError(errorCode, (byte) 0));
    }

    public void setDeviceHere(boolean isDeviceHere)
    {
        ensureNotDeleted();
        // raise the volume only when the flag is newly switched on and a headset is plugged in
        if (busyFlag != isDeviceHere && isDeviceHere && HeadsetPlugReceiver.hasPlugEvent(receiver) && HeadsetPlugReceiver.readHeadsetPlugged(receiver))
        {
            adjustVolume();
        }
        busyFlag = isDeviceHere;
    }

    public void cancelSelectApplication()
    {
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (!audioActive)
        {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver))
            {
                onNoDeviceDetected();
                return;
            }

            // device is busy
            if (AudioState.active)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!canProceed())
                    return;

                if (audioActive)
                {
                    bbDevice.cancelSelectApplication();
                    return;
                }

                if (!beginTransaction(new CommandData((byte) 0x06, new byte[]{(byte) 0x00})))
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                }
            }
        }).start();
    }

    /**
     * @param appList a list object contains all the application displayed on the reader.
     */
    public void notifySelectApplication(final ArrayList<String> appList)
    {
        Logger.debug("[EmvSwipe] [onRequestSelectApplication] appList : " + appList);
        // The count is recorded before the listener runs. A null list throws here.
        applicationCount = appList.size();
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.onRequestSelectApplication(appList);
            }
        });
    }

    public void notifyAutoConfigProgress(final double percentage)
    {
        Logger.debug("[EmvSwipe] [onAutoConfigProgressUpdate] percentage : " + percentage);
        // audioLevel follows the progress only outside audioActive mode, but the listener is told
        // in both modes.
        if (!audioActive)
        {
            audioLevel = percentage;
        }
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                eventListener.aaa000(percentage);
            }
        });
    }

    public void setTagTable(Hashtable<Integer, String[]> tagTable)
    {
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        // The table is stored before it is checked, so a null table clears configTable, and
        // sendExtraTags then stops at its guard.
        configTable = tagTable;

        if (tagTable == null || tagTable.size() == 0)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
            return;
        }
        ArrayList<String> packedTagTable = new ArrayList<String>();
        Object[] codes = tagTable.keySet().toArray();
        // Keys are sorted so that codeTable and nameTable end up in ascending key order and line
        // up by index. For example, keys {5, 2} give codeTable {2, 5}.
        Arrays.sort(codes);

        for (int currCodeIndex = 0; currCodeIndex < codes.length; currCodeIndex++)
        {
            String[] tagData = tagTable.get(codes[currCodeIndex]);
            // Every entry needs at least three non-empty fields. The first must be 2 characters,
            // the second exactly 14, and the third an even length, so it converts to whole bytes.
            if (tagData == null || tagData.length < 3)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                return;
            }

            // only entry "15" may carry extra tags after the first three fields
            if (!tagData[0].equalsIgnoreCase("15"))
            {
                if (tagData.length != 3)
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                    return;
                }
            }

            for (int i = 0; i < tagData.length; i++)
            {
                if (tagData[i] == null || tagData[i].length() == 0)
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                    return;
                }
            }

            if (tagData[0].length() != 2)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                return;
            }

            if (tagData[1].length() != 14)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                return;
            }

            if (tagData[2].length() % 2 != 0)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                return;
            }

            if (tagData[0].equalsIgnoreCase("15"))
            {
                // The fields after the third in a "15" entry become tagNames, and each must be an
                // even length. If more than one entry starts with "15", the last one in key order
                // wins.
                tagNames = new String[tagData.length - 3];
                for (int firstTagIndex = 0; firstTagIndex < tagNames.length; firstTagIndex++)
                {
                    if (tagData[3 + firstTagIndex].length() % 2 != 0)
                    {
                        notifyError(com.bbpos.bb03z.l_2.m_2.INPUT_INVALID, "");
                        return;
                    }
                    tagNames[firstTagIndex] = tagData[3 + firstTagIndex];
                }
            }
            // Only the first three fields are packed. For example, "15" + 14 characters + value
            // becomes one nameTable string.
            packedTagTable.add(tagData[0] + tagData[1] + tagData[2]);
        }
        // The counters are reset and errorMessages is replaced before the first send, so a new
        // table always starts its batch from the first tag.
        deviceState = 0;
        commandCount = 0;
        // Every entry either adds one packed string or returns early, so packedTagTable.size()
        // equals codes.length here.
        codeTable = new int[packedTagTable.size()];
        for (int currCodeIndex = 0; currCodeIndex < codes.length; currCodeIndex++)
        {
            codeTable[currCodeIndex] = (Integer) codes[currCodeIndex];
        }
        nameTable = new String[packedTagTable.size()];
        for (int currCodeIndex = 0; currCodeIndex < packedTagTable.size(); currCodeIndex++)
        {
            nameTable[currCodeIndex] = packedTagTable.get(currCodeIndex);
        }
        errorMessages = new Hashtable<Integer, String>();
        sendTagData();
    }

    public void startSetAmount()
    {
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (audioActive)
        {
            bbDevice.cancelSetAmount();
            return;
        }

        ensureNotDeleted();
        if (!HeadsetPlugReceiver.isPluggedIn(receiver))
        {
            onNoDeviceDetected();
            return;
        }

        // device is busy
        if (AudioState.active)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
            return;
        }

        // The amount fields are cleared before the request goes out, so values from an earlier
        // transaction cannot reach buildTransactionData.
        amountRequested = false;
        amount = "0";
        cashbackAmount = "0";
        currencyCode = "";
        transactionType = null;

        // Unlike most commands here, this runs on the caller's thread instead of a new one.
        if (!beginTransaction(new CommandData((byte) 0x04, new byte[]{(byte) 0xF4})))
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
        }
    }

    public void notifyRequestSetAmount()
    {
        Logger.debug("[EmvSwipe] [onRequestSetAmount]");
        // Once a transaction type has been set, the amount is sent right away and the listener is
        // not asked for it.
        if (transactionType != null)
        {
            finishSetAmount();
        }
        else
        {
            if (!audioActive)
            {
                // amountRequested is set only outside audioActive mode.
                amountRequested = true;
            }
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    eventListener.onRequestSetAmount();
                }
            });
        }
    }

    public void finishSetAmount()
    {
        if (!HeadsetPlugReceiver.isPluggedIn(receiver))
        {
            onNoDeviceDetected();
            return;
        }

        // device is busy
        if (AudioState.active)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
            return;
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (!canProceed())
                    return;

                // buildTransactionData reads the amount, cashback, type and currency, so it must
                // run before they are cleared below. The fields are cleared whether or not
                // beginTransaction accepts the command.
                beginTransaction(new CommandData((byte) 0x04, buildTransactionData()));
                setAmount("0");
                setCashbackAmount("0");
                setTransactionType(null);
                setCurrencyCode("");
                setAutoExecute(false);
            }
        }).start();
    }
}
