package app.emv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import java.util.Hashtable;

/**
 * Static state is shared by every instance. Each notify and onReturn method logs on the caller's
 * thread, then posts the listener call to mainHandler, so callbacks run on that handler's thread
 * in the order they were posted.
 */
public class EmvSwipeController {

    public static String[] tagNames;
    public static int[] tagValues;
    public static Hashtable<Integer, String> tagTable;
    public static Context context;
    public static Handler mainHandler;
    public static Transport transport;
    public static AudioSession audioSession;
    public static AudioDecoder audioDecoder;
    public static HeadsetPlugReceiver headsetPlugReceiver;
    public static com.bbpos.bb03z.l_2.h_2 eventListener;
    public static com.bbpos.bbdevice001.f_2 bbDevice;
    public static byte[] lastReceivedData;
    /**
     * Monitor shared by setResponse and handleDeviceError to wake the thread blocked waiting for a
     * device response.
     */
    public static final Object lock = new Object();
    public static byte[] fixedBytes = {67, 66, 47, 78, 111, 80, 97};
    public static boolean logEnabled = false;
    public static byte[] responseData = null;
    public static boolean audioActive = false;
    public static boolean resetPending = false;
    public static boolean waitingForResponse = false;
    public static boolean cancelled = false;
    public static boolean powerOnPending = false;
    public static String statusCode = "0";
    public static String batchData = "";
    public static com.bbpos.bb03z.l_2.v transactionType = null;
    public static boolean keepAudioOn = false;
    public static boolean cancelRequested = false;
    public com.bbpos.bb03z.l_2.e_2 connectionState = com.bbpos.bb03z.l_2.e_2.NONE;

    public void onReturnEmvReportList(final Hashtable<String, String> emvTagValuesAndLastSw)
    {
        Logger.log("[EmvSwipe] [onReturnEmvReportList] data : " + emvTagValuesAndLastSw);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnEmvReportList(emvTagValuesAndLastSw);
            }
        });
    }

    /**
     * Same as the KSN variant, but with an empty KSN.
     */
    public void notifyStartEmvResult(final com.bbpos.bb03z.l_2.s result)
    {
        Logger.log("[EmvSwipe] [onReturnStartEmvResult] result : " + result);
        notifyStartEmvResultWithKsn(result, "");
    }

    /**
     * responseData must be assigned before notify, because the waiting thread reads it right after
     * it wakes. lock.notify wakes only one waiter.
     */
    public void setResponse(byte[] data)
    {
        responseData = data;
        applyConfig(false);
        // wake up the thread waiting for the response
        synchronized (lock)
        {
            lock.notify();
        }
    }

    public void notifyEncryptDataResult(final boolean isSuccess, final Hashtable<String, String> action)
    {
        Logger.log("[EmvSwipe] [onReturnEncryptDataResult] isSuccess : " + isSuccess + ", data : " + action);

        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnEncryptDataResult(isSuccess, action);
            }
        });
    }

    public void notifyStartEmvResultWithKsn(final com.bbpos.bb03z.l_2.s result, final String ksn)
    {
        Logger.log("[EmvSwipe] [onReturnStartEmvResult] result : " + result + ", ksn : " + ksn);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa000(result, ksn);
            }
        });
    }

    /**
     * Only valid from the NONE state. The state is set to AUDIO before anything starts, so a
     * second call made meanwhile gets INVALID_FUNCTION_IN_CURRENT_MODE.
     */
    public void startAudioWithResponse(byte[] data)
    {
        if (getState() == com.bbpos.bb03z.l_2.e_2.NONE)
        {
            setState(com.bbpos.bb03z.l_2.e_2.AUDIO);
            ensureNotDeleted();
            transport.start();
            try
            {
                audioSession.start();
            }
            catch (Exception e)
            {
                transport.stop();
                resetState();
                notifyError(com.bbpos.bb03z.l_2.m_2.FAIL_TO_START_AUDIO, "");
            }
            // This runs whether or not audio started, so a waiting thread is always woken by the
            // time this method returns.
            setResponse(data);
        }
        else
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.INVALID_FUNCTION_IN_CURRENT_MODE, "");
        }
    }

    public void onReturnEncryptPinResult(final boolean isSuccess, final Hashtable<String, String> action)
    {
        Logger.log("[EmvSwipe] [onReturnEncryptPinResult] isSuccess : " + isSuccess + ", data : " + action);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnEncryptPinResult(isSuccess, action);
            }
        });
    }

    public void notifyReadTerminalSettingStatus(final com.bbpos.bb03z.l_2.t result, final String tlv)
    {
        Logger.log("[EmvSwipe] [onReturnReadTerminalSettingResult] terminalSettingStatus : " + result + ", value : " + tlv);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa000(result, tlv);
            }
        });

    }

    public void onReturnNfcDataExchangeResult(final boolean isSuccess, final Hashtable<String, String> action)
    {
        Logger.log("[EmvSwipe] [onReturnNfcDataExchangeResult] isSuccess : " + isSuccess + ", data : " + action);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnNfcDataExchangeResult(isSuccess, action);
            }
        });
    }

    public void onReturnVasResult(final com.bbpos.bb03z.l_2.w result, final Hashtable<String, Object> action)
    {
        Logger.log("[EmvSwipe] [onReturnVasResult] result : " + result + ", data : " + action);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa000(result, action);
            }
        });
    }

    public void notifyRequestCheckServerConnectivity()
    {
        Logger.log("[EmvSwipe] [onRequestCheckServerConnectivity]");
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa022();
            }
        });
    }

    public void notifyPowerOffIccResult(final boolean isSuccess)
    {
        Logger.log("[EmvSwipe] [onReturnPowerOffIccResult] isSuccess : " + isSuccess);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnPowerOffIccResult(isSuccess);
            }
        });
    }

    /**
     * Entry point for device errors. cancelRequested is cleared on every call, so after this
     * method it is true only when the code was -16. Once cancelled is set, no error is acted on at
     * all.
     */
    public void handleDeviceError(final DeviceError deviceError)
    {
        cancelRequested = false;
        if (cancelled)
        {
            return;
        }

        // While a settle transaction is running, every error is swallowed; only -12 triggers a
        // transport reset, and it is the only code that does anything here.
        if (AudioState.inSettleTransactionMode)
        {
            if (deviceError.getCode() == -12)
            {
                transport.reset();
            }

            return;
        }

        if (deviceError.getCode() == -16)
        {
            cancelRequested = true;
        }
        else if (deviceError.getCode() == -14)
        {
            transport.reset();
        }
        else if (deviceError.getCode() == -15)
        {
            // No response has arrived yet, so a thread may be blocked on lock. A placeholder
            // response built from "000000" is stored before notify, so the woken thread sees a
            // non-null responseData instead of waking to nothing.
            if (responseData == null)
            {
                transport.onError(deviceError);

                responseData = DeviceMode.toBytes("000000");

                synchronized (lock)
                {
                    lock.notify();
                }

            }
            else
            {
                // A response is already present, so the error is reported only if it belongs to
                // the command still in flight. An error for an earlier command id is dropped.
                if (transport.getCurrentCommandId() == deviceError.getCommandId())
                {
                    notifyError(com.bbpos.bb03z.l_2.m_2.CMD_NOT_AVAILABLE, "");
                    transport.onError(deviceError);
                }
            }
        }
        else if (deviceError.getCode() == -13)
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.TIMEOUT, "");
            transport.onError(deviceError);
        }
        else if (deviceError.getCode() == -12)
        {
            // nothing to do
        }
        else if (deviceError.getCode() == -11)
        {
            onBatteryLow(com.bbpos.bb03z.l_2.b_2.LOW);
            transport.onError(deviceError);

            // The follow-up depends on the id of the failed command: a card wait restarts, a
            // cancel-check reports success, or the next chunk is sent. The default branch below
            // repeats the same mapping.
            if (deviceError.getCommandId() == 0x7a)
            {
                onWaitingForCard(com.bbpos.bb03z.l_2.c_2.SWIPE_OR_INSERT);
            }
            else if (deviceError.getCommandId() == 0x7e)
            {
                notifyReturnCancelCheckCardResult(true);
            }
            else if (deviceError.getCommandId() == 0x68)
            {
                sendNextChunk();
            }
        }
        else if (deviceError.getCode() == -10)
        {
            onBatteryLow(com.bbpos.bb03z.l_2.b_2.CRITICALLY_LOW);
            transport.onError(deviceError);
        }
        else
        {
            transport.onError(deviceError);

            if (deviceError.getCommandId() == 0x7a)
            {
                onWaitingForCard(com.bbpos.bb03z.l_2.c_2.SWIPE_OR_INSERT);
            }
            else if (deviceError.getCommandId() == 0x7e)
            {
                notifyReturnCancelCheckCardResult(true);
            }
            else if (deviceError.getCommandId() == 0x68)
            {
                sendNextChunk();
            }
        }
    }

    public void notifyPowerOnIccResult(final boolean isSuccess, final String ksn, final String atr, final int atrLength)
    {
        Logger.log("[EmvSwipe] [onReturnPowerOnIccResult] isSuccess : " + isSuccess + ", ksn : " + ksn + ", atr : " + atr
                + ", atrLength : " + atrLength);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnPowerOnIccResult(isSuccess, ksn, atr, atrLength);
            }
        });
    }

    public void notifyReturnViposBatchExchangeApduResult(final Hashtable<Integer, String> apduResponseData)
    {
        Logger.log("[EmvSwipe] [onReturnViposBatchExchangeApduResult] data : " + apduResponseData);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa000(apduResponseData);
            }
        });
    }

    /**
     * When audio is active the command also goes to bbDevice. In every case it then runs on a new
     * thread unless a settle transaction is in progress, which yields DEVICE_BUSY.
     */
    public void executeCommand(final String command)
    {
        if (audioActive)
        {
            bbDevice.aaa023(command);
        }
        else
        {
            ensureNotDeleted();
        }
        if (!AudioState.inSettleTransactionMode)
        {
            new Thread(new Runnable()
            {
                public void run()
                {
                    AudioState.execute(command);
                }
            }).start();
        }
        else
        {
            notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
        }
    }

    public void notifyReadAidResult(final Hashtable<String, Object> action)
    {
        Logger.log("[EmvSwipe] [onReturnReadAIDResult] data : " + action);

        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnReadAIDResult(action);
            }
        });
    }

    public void notifyEmvCardBalance(final boolean isSuccess, final String tlv)
    {
        Logger.log("[EmvSwipe] [onReturnEmvCardBalance] isSuccess : " + isSuccess + ", tlv : " + tlv);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa000(isSuccess, tlv);
            }
        });
    }

    public void notifyBatchDataDetected()
    {
        Logger.log("[EmvSwipe] [onBatchDataDetected]");
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa024();
            }
        });
    }

    public void onReturnReadTerminalSettingResult(final Hashtable<String, Object> action)
    {
        Logger.log("[EmvSwipe] [onReturnReadTerminalSettingResult] data : " + action);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa004(action);
            }
        });
    }

    public void notifyExchangeApduResult(final boolean isSuccess, final String apdu, final int apduLength)
    {
        Logger.log("[EmvSwipe] [onReturnApduResult] isSuccess : " + isSuccess + ", apdu : " + apdu + ", apduLength : " + apduLength);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa000(isSuccess, apdu, apduLength);
            }
        });
    }

    public void notifyOnlineProcessDataDetected()
    {
        Logger.log("[EmvSwipe] [onOnlineProcessDataDetected]");
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa025();
            }
        });
    }

    public void notifyReversalData(final String tlv)
    {
        Logger.log("[EmvSwipe] [onReturnReversalData] tlv : " + tlv);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnReversalData(tlv);
            }
        });
    }

    public void notifyKeyExchangeResult(final boolean isSuccess, final Hashtable<String, String> action)
    {
        Logger.log("[EmvSwipe] [onReturnKeyExchangeResult] isSuccess : " + isSuccess + ", data : " + action);

        mainHandler.post(new Runnable()
        {
            // The result is delivered only if the listener also implements this extra callback
            // type. Otherwise it is silently dropped.
            public void run()
            {
                if (eventListener instanceof com.bbpos.bb03z.r.a)
                {
                    ((com.bbpos.bb03z.r.a) eventListener).aaa000(isSuccess, action);
                }
            }
        });
    }

    /**
     * The headset and settle-mode checks apply only when audio is not already active. The wait for
     * a response runs on a worker thread so the caller is never blocked.
     */
    public void sendCommandWhenReady(final String command)
    {
        if (!audioActive)
        {
            ensureNotDeleted();
            if (!HeadsetPlugReceiver.checkHeadsetPlugged(headsetPlugReceiver))
            {
                onNoDeviceDetected();
                return;
            }
            if (AudioState.inSettleTransactionMode)
            {
                notifyError(com.bbpos.bb03z.l_2.m_2.DEVICE_BUSY, "");
                return;
            }
        }
        new Thread(new Runnable()
        {
            public void run()
            {
                if (!EmvSwipeController.this.requestAndWaitForResponse())
                {
                    return;
                }
                // audioActive is read again after the wait because unplugging the headset can
                // clear it in the meantime. In that case the command ends in CMD_NOT_AVAILABLE
                // instead of reaching bbDevice.
                if (EmvSwipeController.audioActive)
                {
                    EmvSwipeController.bbDevice.aaa024(command);
                }
                else
                {
                    EmvSwipeController.this.notifyError(com.bbpos.bb03z.l_2.m_2.CMD_NOT_AVAILABLE, "");
                }
            }
        }).start();
    }

    public void notifyUpdateAidResult(final Hashtable<String, com.bbpos.bb03z.l_2.t> action)
    {
        Logger.log("[EmvSwipe] [onReturnUpdateAIDResult] data : " + action);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnUpdateAIDResult(action);
            }
        });
    }

    public void notifyEmvTransactionLog(final String[] transactionLogs)
    {
        Logger.log("[EmvSwipe] [onReturnEmvTransactionLog] transactionLogs : " + transactionLogs);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa000(transactionLogs);
            }
        });
    }

    public void notifyReversalDataDetected()
    {
        Logger.log("[EmvSwipe] [onReversalDataDetected]");
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa027();
            }
        });
    }

    public void notifyUpdateCapkResult(final boolean isSuccess)
    {
        Logger.log("[EmvSwipe] [onReturnUpdateCAPKResult] isSuccess : " + isSuccess);
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onReturnUpdateCAPKResult(isSuccess);
            }
        });
    }

    /**
     * The receive count and both cancel flags are cleared before sending, so state left by the
     * previous command cannot affect this one.
     */
    public boolean sendCommand(Command command)
    {
        audioSession.receivedCount = 0;
        cancelRequested = false;
        cancelled = false;
        return transport.send(command);
    }

    public void notifyRequestPinEntry()
    {
        Logger.log("[EmvSwipe] [onRequestPinEntry]");
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.aaa028();
            }
        });
    }

    public void notifySessionInitialized()
    {
        Logger.log("[EmvSwipe] [onSessionInitialized]");
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                eventListener.onSessionInitialized();
            }
        });
    }

    /**
     * Returns the same array it was given; no copy is made.
     */
    static byte[] passThrough(byte[] buf)
    {
        return buf;
    }

    public final void logDebugMessage(String message)
    {
        // no-op
    }

    public void logTraceMessage(String message)
    {
        // no-op
    }

    /**
     * This class is to handle headset plug/unplug.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver
    {
        public boolean headsetPlugged = false;
        public boolean plugEventSeen = false;
        public EmvSwipeController controller;

        public HeadsetPlugReceiver(EmvSwipeController controller)
        {
            this.controller = controller;
        }

        public static boolean checkHeadsetPlugged(HeadsetPlugReceiver receiver)
        {
            return receiver.isHeadsetPlugged();
        }

        public static boolean hasSeenPlugEvent(HeadsetPlugReceiver receiver)
        {
            return receiver.plugEventSeen;
        }

        public static boolean getHeadsetPlugged(HeadsetPlugReceiver receiver)
        {
            return receiver.headsetPlugged;
        }

        /**
         * Reflects the latest plug event; it stays false until the first one arrives.
         */
        public final boolean isHeadsetPlugged()
        {
            return headsetPlugged;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Plug events are ignored unless the controller is in AUDIO or NONE state, so other
            // connection modes are not disturbed.
            if ((this.controller.getState() == com.bbpos.bb03z.l_2.e_2.AUDIO) || (this.controller.getState() == com.bbpos.bb03z.l_2.e_2.NONE))
            {
                if (intent.getAction().equals("android.intent.action.HEADSET_PLUG"))
                {
                    // plugEventSeen stays true from the first plug event onward. It tells apart
                    // "no event yet" from "unplugged".
                    this.plugEventSeen = true;
                    int state = intent.getExtras().getInt("state");
                    int microphone = intent.getExtras().getInt("microphone");

                    // The device counts as plugged only when both state and microphone are
                    // nonzero. A headset without a microphone is treated as unplugged, and so is a
                    // missing extra, because getInt returns 0 for it.
                    this.headsetPlugged = ((state != 0) && (microphone != 0));

                    final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if (this.headsetPlugged)
                    {
                        applyFlag(EmvSwipeController.this, false);

                        if (controller.isInitialized())
                        {
                            this.controller.onDevicePlugged();
                        }

                        // restart the audio session on these models
                        if (Build.MODEL.equalsIgnoreCase("DROID Pro")
                                || Build.MODEL.equalsIgnoreCase("DROID2")
                                || Build.MODEL.equalsIgnoreCase("DROIDX")
                                || Build.MODEL.equalsIgnoreCase("MB612")
                                || Build.MODEL.equalsIgnoreCase("ME525+"))
                        {
                            // On these models the running audio session is stopped, held off for
                            // 200 ms, and started again. A failure to restart is ignored.
                            if (getStateHandler().isStarted())
                            {
                                getStateHandler().stop();

                                try
                                {
                                    Thread.sleep(200);
                                }
                                catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }

                                try
                                {
                                    getStateHandler().start();
                                }
                                catch (Exception e)
                                {
                                }
                            }
                        }

                        cleanupSession(EmvSwipeController.this);
                    }
                    else
                    {
                        if (controller.isInitialized())
                        {
                            this.controller.handleDeviceUnplugged();
                        }
                        if (audioActive)
                        {
                            // The last mode must be read before bbDevice is released and set to
                            // null, because afterwards it can no longer be queried.
                            com.bbpos.bbdevice001.f_2.h_2 lastMode = bbDevice.bbb017();

                            audioActive = false;
                            bbDevice.stopAudio();
                            bbDevice.bbb018();
                            bbDevice = null;

                            // If the previous mode was AUDIO, the controller is reset and audio is
                            // started again on the plain audio path.
                            if (lastMode == com.bbpos.bbdevice001.f_2.h_2.AUDIO)
                            {
                                EmvSwipeController.this.resetState();
                                startAudio();
                            }
                        }

                        // Any pending response is discarded so a later wait does not consume data
                        // from the unplugged device.
                        responseData = null;

                        cancelTransaction();
                        // With a command in progress, the music volume is zeroed only after 300 ms
                        // on a separate thread, so this receiver is not blocked. Otherwise it is
                        // zeroed at once.
                        if (AudioState.commandInProgress)
                        {
                            // set the volume to zero after 0.3 seconds
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        Thread.sleep(300);
                                    }
                                    catch (InterruptedException e)
                                    {
                                        e.printStackTrace();
                                    }

                                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                                    forwardResponse(EmvSwipeController.this, "[onReceive] setStreamVolume : 0 (1)");
                                    Logger.d("[BBDeviceController] [Audio] setStreamVolume: 0 (1)");
                                }
                            }).start();
                        }
                        else
                        {
                            // This model gets maximum music volume on unplug instead of zero.
                            if (Build.MODEL.equalsIgnoreCase("vivo S11t"))
                            {
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                                forwardResponse(EmvSwipeController.this, "[onReceive] setStreamVolume (Max vol) : " + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + " (2)");
                            }
                            else
                            {
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                                forwardResponse(EmvSwipeController.this, "[onReceive] setStreamVolume : 0 (3)");
                                Logger.d("[BBDeviceController] [Audio] setStreamVolume: 0 (3)");
                            }
                        }

                        // An unplug during a settle transaction cancels it.
                        if (AudioState.inSettleTransactionMode)
                        {
                            AudioState.cancel();
                        }
                    }
                }
            }
        }
    }

}
