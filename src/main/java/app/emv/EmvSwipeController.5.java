package app.emv;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import com.bbpos.bb03z.l_2.e_2;
import com.bbpos.bb03z.l_2.m_2;
import com.bbpos.bbdevice.ota.BBDeviceOTAController;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * All state is static, so every instance shares one device link. Each command follows one of two
 * paths: when audioActive is set it is passed to bbDevice, otherwise it is sent as a packet
 * command or rejected with CMD_NOT_AVAILABLE.
 */
public class EmvSwipeController {

    // Attributes
    public static boolean audioActive = false;
    public static boolean deviceBusy = false;
    public static Context appContext  = null;

    public static HeadsetPlugReceiver receiver = null;
    public static KeySetA transport = null;
    public static DeviceMessageHandler commandHandler = null;
    public static AudioSession audioController = null;
    public static com.bbpos.bbdevice001.f_2 bbDevice = null;

    public static boolean paused  = false;
    public static byte[] buffer = null;
    public static com.bbpos.bb03z.l_2.h_2 eventListener = null;
    public static Handler mainHandler = null;
    public static double audioLevel = 0.0;
    public static Hashtable<Integer, String> errorMessages = null;
    public static byte[] dataBuffer;
    public static int deviceState;
    public static String currencyCode = "";
    /**
     * This is the monitor that checkDeviceHere waits on for responseData to be filled in.
     */
    public static final Object lock = new Object();
    public static byte[] responseData = null;
    public static boolean commandInProgress = false;

    /**
     * A null receiver counts as deleted. State is reset before throwing so later calls start from
     * a cleared state.
     */
    public final void ensureNotDeleted() {
        if (receiver == null) {
            resetState();
            throw new IllegalStateException("EmvSwipeController has been deleted already");
        }
    }

    // GENERAL
    public void requestEmvReportList() {
        // Every command first rejects the NONE state. The plug-in and busy checks apply only to
        // the packet path, because with audioActive set the command goes to bbDevice instead.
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
            if (AudioState.settleNowLayout) {
                notifyError(m_2.DEVICE_BUSY, "");
                return;
            }
        }

        // The work runs off the caller's thread because requestAndWaitForResponse waits. If it
        // returns false, the command stops with no error raised here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!requestAndWaitForResponse()) {
                    return;
                }

                if (audioActive) {
                    bbDevice.getEmvReportList();
                    return;
                }

                // The packet handler is reset before every packet command. beginTransaction
                // returning false is reported as DEVICE_BUSY.
                getPacketHandler().reset();
                // Every packet command built in this file starts with the settlementDateEdit byte.
                if (!beginTransaction(new CommandData((byte) 106, new byte[] {AudioState.settlementDateEdit}))) {
                    notifyError(m_2.DEVICE_BUSY, "");
                }
            }
        }).start();
    }

    public void onReturnEmvLoadLog(final String[] logs) {
        Logger.info("[EmvSwipe] [onReturnEmvLoadLog] loadLogs : " + logs);
        // Listener callbacks are posted to mainHandler, so they run on that handler's thread and
        // not on the caller's.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                eventListener.aaa001(logs);
            }
        });
    }

    // NFC
    public void startNfcDetection(final Hashtable<String, Object> params) {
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
            if (AudioState.settleNowLayout) {
                notifyError(m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!requestAndWaitForResponse()) {
                    return;
                }

                if (audioActive) {
                    // A value of the wrong type fails the cast and is reported as INPUT_INVALID. A
                    // converted value replaces the entry in the caller's own Hashtable, so the
                    // caller sees the change.
                    if (params.containsKey("vasTerminalMode")) {
                        com.bbpos.bb03z.l_2.x parameterValue = null;
                        try {
                            parameterValue = (com.bbpos.bb03z.l_2.x) params.get("vasTerminalMode");
                        } catch (Exception e) {
                            notifyError(m_2.INPUT_INVALID, "");
                            return;
                        }
                        com.bbpos.bbdevice001.f_2.am parsedValue = EmvDataUtil.convertAppType(parameterValue);
                        if (parsedValue == null) {
                            notifyError(m_2.INPUT_INVALID, "");
                            return;
                        }

                        params.put("vasTerminalMode", parsedValue);
                    }
                    bbDevice.startNfcDetection(params);
                    return;
                }

                notifyError(m_2.CMD_NOT_AVAILABLE, "");
            }
        }).start();
    }

    public void stopNfcDetection(final Hashtable<String, Object> params) {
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
            if (AudioState.settleNowLayout) {
                notifyError(m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!requestAndWaitForResponse()) {
                    return;
                }

                if (audioActive) {
                    bbDevice.stopNfcDetection(params);
                    return;
                }

                notifyError(m_2.CMD_NOT_AVAILABLE, "");
            }
        }).start();
    }

    public void nfcDataExchange(final Hashtable<String, Object> params) {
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
            if (AudioState.settleNowLayout) {
                notifyError(m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!requestAndWaitForResponse()) {
                    return;
                }

                if (audioActive) {
                    // The converted value goes into a shallow copy, so the caller's Hashtable
                    // keeps its original entry.
                    Hashtable<String, Object> clonedParams = (Hashtable<String, Object>) params.clone();
                    if (params.containsKey("readNdefRecord")) {
                        clonedParams.put("readNdefRecord", EmvDataUtil.convertReadMode((com.bbpos.bb03z.l_2.p) params.get("readNdefRecord")));
                    }
                    bbDevice.nfcDataExchange(clonedParams);
                    return;
                }

                notifyError(m_2.CMD_NOT_AVAILABLE, "");
            }
        }).start();
    }

    // AUDIO
    public final void adjustVolume() {
        final AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        // On one listed model the stream is muted first, whichever branch follows.
        if (android.os.Build.MODEL.equalsIgnoreCase("MI 1SC")) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            discardLog("[adjustVolume] setStreamVolume : " + 0 + " (1)");
        }

        if (AudioState.boostEnabled) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The target is the stream maximum minus volumeOffset. With a maximum of 15
                    // and an offset of 2, the volume is set to 13. This step runs 300 ms after
                    // adjustVolume returns.
                    final int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - AudioState.volumeOffset;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    forwardResponse(EmvSwipeController.this, "[adjustVolume] setStreamVolume : " + volume + " (2)");
                    Logger.debug("[BBDeviceController] [Audio] setStreamVolume: " + volume + " (2)");
                    if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != volume) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // This sets the volume up to 10 times with 1 s sleeps in between
                                // and stops early once the stream reads back the target. The
                                // sleeps run on the handler's thread, holding it for up to 9 s.
                                // FLAG_SHOW_UI makes each retry show the system volume panel.
                                int count = 0;
                                while (true) {
                                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
                                    forwardResponse(EmvSwipeController.this, "[adjustVolume] setStreamVolume : " + volume + " (3)");
                                    Logger.debug("[BBDeviceController] [Audio] setStreamVolume: " + volume + " (3)");
                                    count++;
                                    if (count >= 10) {
                                        break;
                                    }
                                    try {
                                        Thread.sleep(1000);
                                    } catch (Exception e) {
                                        // Do nothing
                                    }
                                    if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == volume) {
                                        break;
                                    }
                                }
                            }
                        });
                    }
                }
            }, 300);
        }
        else if (android.os.Build.MODEL.equalsIgnoreCase("vivo S11t")) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            discardLog("[adjustVolume] setStreamVolume : " + 0 + " (4)");
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI);
                        forwardResponse(EmvSwipeController.this, "[adjustVolume] setStreamVolume : " + 0 + " (5)");
                    }
                });
            }
        }
        else {
            final int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - AudioState.volumeOffset;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            discardLog("[adjustVolume] setStreamVolume : " + volume + " (6)");
            Logger.debug("[BBDeviceController] [Audio] setStreamVolume: " + volume + " (6)");
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != volume) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This uses the same retry rule as the delayed path: at most 10 sets and 9
                        // one-second sleeps on the handler's thread, ending once the volume
                        // matches.
                        int count = 0;
                        while (true) {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
                            forwardResponse(EmvSwipeController.this, "[adjustVolume] setStreamVolume : " + volume + " (7)");
                            Logger.debug("[BBDeviceController] [Audio] setStreamVolume: " + volume + " (7)");
                            count++;
                            if (count >= 10) {
                                break;
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (Exception e) {
                                // Do nothing
                            }
                            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == volume) {
                                break;
                            }
                        }
                    }
                });
            }
        }
    }

    public void startAudio2() {
        if (getState() == e_2.NONE) {
            notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        // Audio can be started only in the AUDIO state, and every other state gets
        // INVALID_FUNCTION_IN_CURRENT_MODE. audioLevel is cleared on both paths.
        if (getState() == e_2.AUDIO) {
            audioLevel = 0;
            if (audioActive) {
                bbDevice.bbb012();
                return;
            }
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
                onNoDeviceDetected();
                return;
            }

            if (AudioState.settleNowLayout) {
                notifyError(m_2.DEVICE_BUSY, "");
                return;
            }
            // The transport is stopped before it is started, so a transport that is already
            // running is restarted. AudioState.start then runs on its own thread.
            commandHandler.reset();
            transport.stop();
            transport.start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AudioState.start();
                }
            }).start();
        }
        else {
            notifyError(m_2.INVALID_FUNCTION_IN_CURRENT_MODE, "");
        }
    }

    public void stopAudio2() {
        if (getState() == e_2.AUDIO) {
            // The OTA controller call is made only when not paused and the flag is set. Anything
            // it throws is ignored so that audio still stops.
            if (!paused && com.bbpos.bb03z.l_2.bbb037) {
                try {
                    BBDeviceOTAController.getInstance(null, null).internalFunction1(true, "");
                } catch (Throwable e) {
                    // do nothing
                }
            }
            if (audioActive) {
                bbDevice.stopAudio();
                resetState();
            } else {
                ensureNotDeleted();
                transport.stop();
                audioController.stop();
                // AudioState.stop runs only when settleNowLayout is set and deviceBusy is clear.
                if (AudioState.settleNowLayout && !deviceBusy) {
                    AudioState.stop();
                }
                // When paused, the shared state is kept so that a later start can resume from it.
                if (!paused) {
                    resetState();
                }
            }
        } else {
            notifyError(m_2.INVALID_FUNCTION_IN_CURRENT_MODE, "");
        }
    }

    // SESSION
    public void initSession(final String sessionId) {
        if (!audioActive) {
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

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!requestAndWaitForResponse()) {
                    return;
                }

                if (audioActive) {
                    bbDevice.initSession(sessionId);
                    return;
                }

                notifyError(m_2.CMD_NOT_AVAILABLE, "");
            }
        }).start();
    }

    public void stopSession() {
        if (getState() == e_2.NONE) {
            notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        if (audioActive) {
            bbDevice.bbb011();
        }
        else {
            ensureNotDeleted();
        }

        // statusText is cleared before applyConfig(true) on both paths.
        AudioState.statusText = "";
        applyConfig(true);
    }

    public boolean isSessionInitialized() {
        // Without audioActive this always reports false, because the packet path has no session.
        if (audioActive) {
            return bbDevice.isSessionInitialized();
        }

        return false;
    }

    // EMV
    public void updateAidList(final Hashtable<String, String> aids) {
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
            if (AudioState.settleNowLayout) {
                notifyError(m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!requestAndWaitForResponse()) {
                    return;
                }

                if (audioActive) {
                    bbDevice.updateAID(aids);
                    return;
                }

                notifyError(m_2.CMD_NOT_AVAILABLE, "");
            }
        }).start();
    }

    public void updateTerminalSetting(final String tlv) {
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
            if (AudioState.settleNowLayout) {
                notifyError(m_2.DEVICE_BUSY, "");
                return;
            }
        }
        // A limit of 480 hex characters is 240 bytes. All of these checks run on the caller's
        // thread before any worker starts, so a rejected TLV never reaches the device.
        if (tlv.length() > 480) {
            notifyError(m_2.INPUT_OUT_OF_RANGE, "");
            return;
        }
        // An odd length cannot be whole bytes, so it is rejected before the hex-digit check.
        if (tlv.length() % 2 != 0) {
            notifyError(m_2.INPUT_INVALID_FORMAT, "");
            return;
        }
        if (!EmvDataUtil.isHexString(tlv)) {
            notifyError(m_2.INPUT_INVALID, "Invalid HEX string");
            return;
        }
        Hashtable<String, String> tags = TlvParser.parse(tlv);
        if (tags.size() > 1) {
            notifyError(m_2.INPUT_INVALID, "Multiple TLV");
            return;
        }
        // An input that parses to no tags gets a TLV_INCORRECT result callback, not an error,
        // unlike the other rejections.
        if (tags.size() == 0) {
            onReturnUpdateTerminalSettingResult(com.bbpos.bb03z.l_2.t.TLV_INCORRECT);
            return;
        }
        // The tag list is sorted so that, with more than one tag, the checks would run in a fixed
        // order.
        Object[] sortedTags = tags.keySet().toArray();
        Arrays.sort(sortedTags);
        int length = sortedTags.length;
        for (int index = 0; index < length; index++) {
            String tag = (String) sortedTags[index];
            int tagValue;
            try {
                tagValue = Integer.parseInt(tag, 16);
            } catch (Exception e) {
                notifyError(m_2.INPUT_INVALID, "");
                tagValue = 0;
            }
            // Only one TLV reaches this loop, because of the size checks above. A listed tag skips
            // the range check and goes to its length rule. Any other tag must fall in
            // DF8400..DF847F, which is 0xDF8400 = 14648320 to 0xDF847F = 14648447, or 128 tags.
            if (!tag.equalsIgnoreCase("9F01") && !tag.equalsIgnoreCase("9F1A") && !tag.equalsIgnoreCase("5F2A")
                    && !tag.equalsIgnoreCase("5F36") && !tag.equalsIgnoreCase("9F4E") && !tag.equalsIgnoreCase("9F16")
                    && !tag.equalsIgnoreCase("9F1C") && !tag.equalsIgnoreCase("DF8238") && !tag.equalsIgnoreCase("DF8272")
                    && !tag.equalsIgnoreCase("DF8273") && !tag.equalsIgnoreCase("DF8274")
                    && !tag.equalsIgnoreCase("DF8275") && !tag.equalsIgnoreCase("DF8276")
                    && !tag.equalsIgnoreCase("DF8277") && !tag.equalsIgnoreCase("DF8367")
                    && !tag.equalsIgnoreCase("DF8370") && !tag.equalsIgnoreCase("DF837B")
                    && !tag.equalsIgnoreCase("DFDF02") && !tag.equalsIgnoreCase("DFDF05")
                    && !tag.equalsIgnoreCase("DFDF45") && !tag.equalsIgnoreCase("DFDF46")) {
                // Other tags are only writable within the range DF8400..DF847F
                if (tagValue < 14648320 || tagValue > 14648447) {
                    onReturnUpdateTerminalSettingResult(com.bbpos.bb03z.l_2.t.TAG_NOT_ALLOWED_TO_ACCESS);
                    return;
                }
            } else {
                // Values are hex text, so each allowed length is twice the byte count. For
                // example, 9F01 needs 12 characters, which is 6 bytes. 9F4E and the listed tags
                // with no branch below are accepted at any length.
                String value = tags.get(tag);
                if (tag.equalsIgnoreCase("9F01")) {
                    if (value.length() != 12) {
                        notifyError(m_2.INPUT_INVALID, "The length of 9F01 is not equal to 6");
                        return;
                    }
                } else if (tag.equalsIgnoreCase("9F1A")) {
                    if (value.length() != 4) {
                        notifyError(m_2.INPUT_INVALID, "The length of 9F1A is not equal to 2");
                        return;
                    }
                } else if (tag.equalsIgnoreCase("5F2A")) {
                    if (value.length() != 4) {
                        notifyError(m_2.INPUT_INVALID, "The length of 5F2A is not equal to 2");
                        return;
                    }
                } else if (tag.equalsIgnoreCase("5F36")) {
                    if (value.length() != 2) {
                        notifyError(m_2.INPUT_INVALID, "The length of 5F36 is not equal to 1");
                        return;
                    }
                } else if (!tag.equalsIgnoreCase("9F4E")) {
                    if (tag.equalsIgnoreCase("9F16")) {
                        if (value.length() != 30) {
                            notifyError(m_2.INPUT_INVALID, "The length of 9F16 is not equal to 15");
                            return;
                        }
                    } else if (tag.equalsIgnoreCase("9F1C")) {
                        if (value.length() != 16) {
                            notifyError(m_2.INPUT_INVALID, "The length of 9F1C is not equal to 8");
                            return;
                        }
                    } else if (tag.equalsIgnoreCase("DF8367")) {
                        if (value.length() != 2) {
                            notifyError(m_2.INPUT_INVALID, "The length of DF8367 is not equal to 1");
                            return;
                        }
                    } else if (tag.equalsIgnoreCase("DF8370")) {
                        if (value.length() != 2 && value.length() != 8) {
                            notifyError(m_2.INPUT_INVALID, "The length of DF8370 is not equal to 1 or 4");
                            return;
                        }
                    } else if (tag.equalsIgnoreCase("DF837B") && value.length() != 2) {
                        notifyError(m_2.INPUT_INVALID, "The length of DF837B is not equal to 1");
                        return;
                    }
                }
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!requestAndWaitForResponse()) {
                    return;
                }

                if (audioActive) {
                    bbDevice.updateTerminalSetting(tlv);
                    return;
                }

                if (!EmvDataUtil.isHexString(tlv)) {
                    notifyError(m_2.INPUT_INVALID, "Invalid HEX string");
                    return;
                }
                // The payload is the settlementDateEdit byte followed by the decoded TLV. For
                // example, "9F1A020840" decodes to 5 bytes, so the packet body is 6 bytes.
                byte[] data = HexUtil.hexToBytes(tlv);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                stream.write(AudioState.settlementDateEdit);
                stream.write(data, 0, data.length);
                getPacketHandler().reset();
                if (!beginTransaction(new CommandData((byte) 70, stream.toByteArray()))) {
                    notifyError(m_2.DEVICE_BUSY, "");
                }
            }
        }).start();
    }

    public void onReturnApduResult(final boolean isSuccess, final String apdu) {
        Logger.info("[EmvSwipe] [onReturnApduResultWithPkcs7Padding] isSuccess : " + isSuccess + ", apdu : " + apdu);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                eventListener.aaa002(isSuccess, apdu);
            }
        });
    }

    public void onReturnIntegrityCheckResult(final boolean isSuccess) {
        Logger.info("[EmvSwipe] [onReturnIntegrityCheckResult] isSuccess : " + isSuccess);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                com.bbpos.bb03z.l_2.h_2 listener = eventListener;
                // The result is delivered only when the listener is of this subtype. Otherwise it
                // is dropped without notice.
                if (listener instanceof com.bbpos.bb03z.r.a) {
                    ((com.bbpos.bb03z.r.a) listener).aaa002(isSuccess);
                }
            }
        });
    }

    public void onCheckCardResult(com.bbpos.bb03z.l_2.d_2 cardStatus) {
        Logger.info("[EmvSwipe] [onReturnCheckCardResult] cardStatus : " + cardStatus);
        // The card-result callback always receives null data here.
        Hashtable<String, String> dataToSend = null;
        notifyReturnCheckCardResult(cardStatus, dataToSend);
    }

    // Device report
    public void requestDeviceReport() {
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
            if (AudioState.settleNowLayout) {
                notifyError(m_2.DEVICE_BUSY, "");
                return;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!requestAndWaitForResponse()) {
                    return;
                }

                if (audioActive) {
                    bbDevice.bbb010();
                    return;
                }

                getPacketHandler().reset();
                if (!beginTransaction(new CommandData((byte) 38, new byte[] {AudioState.settlementDateEdit}))) {
                    notifyError(m_2.DEVICE_BUSY, "");
                }
            }
        }).start();
    }

    // Device
    public void checkDeviceHere() {
        if (getState() == e_2.NONE) {
            notifyError(m_2.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        // With audioActive set, this calls bbDevice directly on the caller's thread and skips
        // requestAndWaitForResponse, unlike the other commands.
        if (audioActive) {
            bbDevice.isDeviceHere();
            return;
        }

        ensureNotDeleted();
        if (!HeadsetPlugReceiver.isPluggedIn(receiver)) {
            onNoDeviceDetected();
            return;
        }
        if (AudioState.settleNowLayout) {
            notifyError(m_2.DEVICE_BUSY, "");
            return;
        }

        new Thread (new Runnable() {
            @Override
            public void run() {
                getPacketHandler().reset();
                // Unlike the other packet commands, this body has 3 bytes: settlementDateEdit, 0
                // and 0xfa.
                if (!beginTransaction(new CommandData((byte) 80, new byte[] {AudioState.settlementDateEdit, 0, (byte) 0xfa}))) {
                    notifyError(m_2.DEVICE_BUSY, "");
                    return;
                }

                // Listening starts only after beginTransaction has accepted the command.
                getTransport().startListening();

                // This waits with no timeout until another thread notifies lock. An interrupt is
                // ignored and falls through to the check below. Only whether responseData is null
                // decides the result.
                synchronized (lock) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        // do nothing
                    }
                }

                if (responseData == null) {
                    notifyDeviceHere(false);
                } else {
                    notifyDeviceHere(true);
                }
            }
        }).start();
    }
}
