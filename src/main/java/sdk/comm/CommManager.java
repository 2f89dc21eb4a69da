/*
 * Ties a reader connection to the headset jack and polls an attached reader in the background. A
 * receiver (active once registerHeadsetReceiver is called) turns plug, unplug and
 * audio-becoming-noisy broadcasts into attach or detach. A detach runs disconnect. onDeviceConnect
 * marks the manager ready while a headset is attached. For VP3300_AJ it probes the reader, sets
 * the static CardReader flags and starts CardReadThread, which keeps polling sharedReader and
 * forwards swipe and timeout events to the listener. Card reads go through readWithFlags to
 * ReaderChannel.read. The lock orders these changes to ready, headsetAttached and the poll thread.
 */
package sdk.comm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.device.CardBuffer;
import app.device.CardReader;
import app.device.CardStatus;
import app.device.DeviceModel;
import app.device.EmvListener;
import app.device.ReaderConfig;
import app.device.ReaderProtocol;
import app.device.TransactionResult;
import sdk.comm.device.DeviceInfo;
import app.device.task.TaskManager;
import app.modem.tone.ReaderChannel;
import app.modem.tone.Tone;

import java.lang.reflect.InvocationTargetException;

public class CommManager implements CommChannel {
    private final BroadcastReceiver headsetReceiver;
    private final ReaderChannel channel;
    private final DeviceInfo deviceInfo;
    private final EmvListener callback;
    private final Context context;
    /**
     * Held by disconnect, onDeviceConnect and the detach path so that the ready, headsetAttached
     * and thread changes stay consistent. Java monitors are reentrant, so the detach path can call
     * disconnect while it already holds this lock.
     */
    private final Object lock;

    /**
     * These flags are volatile because isReady and isHeadsetAttached read them without taking the
     * lock, often from other threads.
     */
    private volatile boolean receiverRegistered;
    private volatile boolean headsetAttached;
    private volatile boolean ready;

    /**
     * Gives the device type that picks the read flags and the poll logic, and is reset on every
     * disconnect.
     */
    private CardReader.DeviceState readerOptions;
    /**
     * The one background poll thread, or null when none has been started or the last one has
     * exited.
     */
    private CardReadThread cardReadThread = null;
    /**
     * Set to null here and not assigned anywhere else in this class. While it is null, the reads
     * skip the UNIMAG key-id check.
     */
    public ReaderConfig reader;
    /**
     * Shared by all instances. onDeviceConnect probes it and starts polling only when it is
     * non-null, and the poll thread relies on that check.
     */
    public static CardReader sharedReader;

    /**
     * init comm manager
     */
    public CommManager(EmvListener callback, Context context, CardReader.DeviceState deviceState) {
        // `throw null` raises a NullPointerException, so neither the listener nor the context may
        // be null.
        if (callback == null || context == null) {
            throw null;
        }

        readerOptions = deviceState;
        this.receiverRegistered = false;
        this.headsetAttached = false;
        this.ready = false;
        this.callback = callback;
        this.context = context;
        // A static field, so the context of the most recently built manager replaces any earlier
        // one.
        ReaderProtocol.appContext = context;
        this.headsetReceiver = new HeadsetReceiver();
        this.channel = new ReaderChannel(this.callback, this.context, readerOptions);
        this.deviceInfo = new DeviceInfo(this.callback, this.context, 4, 0);
        this.lock = new Object();
        this.reader = null;
        Logger.debug("SDK::CommManager", "initialized");
        // Must run after deviceInfo is built, because it reads the manufacturer and model from it.
        logDeviceInfo();
    }

    /**
     * @return reader config instance for current device
     */
    @Override
    public ReaderConfig getReader() {
        return reader;
    }

    /**
     * disconnect device
     */
    @Override
    public void disconnect() {
        // Under the lock, it asks the poll thread to stop, clears ready, detaches the decoder
        // callback, stops the channel and resets the reader. The thread only sees the stop at its
        // next loop check.
        synchronized (this.lock) {
            if (this.cardReadThread != null) {
                this.cardReadThread.running = false;
            }
            this.ready = false;
            this.channel.getDecoder().setCallback(null);

            this.channel.stop();
            this.readerOptions.resetReader();

        }

        // For UniPay USB and MiniSmart II no abort is flagged and this manager's listener gets no
        // deviceDisconnected. The external listener below is still notified.
        if (readerOptions.getDeviceType() != DeviceModel.DEVICE_UNIPAY_USB &&
                readerOptions.getDeviceType() != DeviceModel.DEVICE_MINISMART_II) {
            CardReader.abortRequested = true;
            this.callback.deviceDisconnected();
        }


        EmvListener externalListener = ReaderChannel.externalListener;
        if (externalListener != null) {
            externalListener.deviceDisconnected();
        }

        CardReader.ready = true;
    }

    /**
     * starts read card data from channel
     */
    @Override
    public ReaderChannel.ReadResult readCardData(byte[] data, double timeout, ReaderChannel.ReadCallback callback, ReaderChannel.ReadOptions options) {
        // Only a UNIMAG reader whose config has key id 1 passes alreadyStarted=true. Every other
        // case reads with it false. Both cases repeat and wait for all data.
        if (this.readerOptions.getDeviceType() == DeviceModel.DEVICE_UNIMAG &&
                this.reader != null && this.reader.getKeyId() == 1) {
            return this.readWithFlags(data, timeout, true, true, true, callback, options);
        } else {
            return this.readWithFlags(data, timeout, false, true, true, callback, options);
        }
    }

    @Override
    public boolean isReady() {
        return this.ready;
    }

    @Override
    public boolean isHeadsetAttached() {
        return this.headsetAttached;
    }

    @Override
    public EmvListener getCallback() {
        return this.callback;
    }

    @Override
    public void onDeviceTypeChanged(DeviceModel type) {
    }

    @Override
    public void onDeviceConnect(Tone tone) {
        // Without an attached headset it returns at once: ready stays false, no poll starts and no
        // connect callback fires.
        synchronized (this.lock) {
            if (!this.headsetAttached) {
                return;
            }

            this.ready = true;
        }

        // The probe and the poll thread apply only to VP3300_AJ with a sharedReader set. Other
        // devices go straight to the connect callbacks.
        if ( sharedReader != null && ( this.readerOptions.getDeviceType() == DeviceModel.DEVICE_VP3300_AJ ) ) {
            sharedReader.waitForCardStatus();
            CardBuffer cd = new CardBuffer();

            // The first poll is used when it returns 0 with data. Otherwise command "0409" is sent
            // and the reader is polled once more. If that also gives nothing, cardEncrypted and
            // busyFlag keep their earlier values.
            int ret = sharedReader.pollCard(cd);
            if(ret == 0 && cd.data != null && cd.data.length > 0) {
                String data = ReaderProtocol.bytesToHex(cd.data);
                // The hex markers are matched anywhere in the reply string. Their presence alone
                // decides the two flags that choose the poll thread's branch.
                if (data.contains("FFF70101")) {
                    CardReader.cardEncrypted = true;
                } else {
                    CardReader.cardEncrypted = false;
                }

                if(data.contains("DF891B0100")) {
                    CardReader.busyFlag = true;
                } else {
                    CardReader.busyFlag = false;
                }
            } else {
                sharedReader.sendCommand("0409", true, "", cd);
                if(sharedReader.pollCard(cd) == 0 && cd.data != null && cd.data.length > 0) {
                    String data = ReaderProtocol.bytesToHex(cd.data);
                    if (data.contains("FFF70101")) {
                        CardReader.cardEncrypted = true;
                    } else {
                        CardReader.cardEncrypted = false;
                    }

                    if(data.contains("DF891B0100")) {
                        CardReader.busyFlag = true;
                    } else {
                        CardReader.busyFlag = false;
                    }
                }
            }



            // Cleared before polling starts, so a card already in the slot counts as a new arrival
            // and reading is not left paused.
            CardReader.cardPresent = false;
            CardReader.readPaused = false;
            Logger.debug("SDK::CommManager","SDK starts listening card data from reader.");
            // At most one active poll thread runs. A stopped thread is replaced here, and it clears
            // this field on exit only while it is still the current one.
            if (this.cardReadThread == null || !this.cardReadThread.running) {
                this.cardReadThread = new CardReadThread();
                this.cardReadThread.running = true;
                this.cardReadThread.start();
            }
        }

        // deviceConnected runs on the main looper, with connectionState set to 2 just before it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CardReader.connectionState = 2;
                CommManager.this.callback.deviceConnected();
            }
        });

        // Cleared on this calling thread, without waiting for the posted callback to run.
        CardReader.abortRequested = false;

        // The external listener is called on the current thread, so it may run before the
        // main-thread deviceConnected above.
        if (ReaderChannel.externalListener != null) {
            CardReader.connectionState = 2;
            ReaderChannel.externalListener.deviceConnected();
        }
    }

    @Override
    public ReaderChannel.ReadResult readCardDataOnce(byte[] data, double timeout, ReaderChannel.ReadCallback callback, ReaderChannel.ReadOptions options) {
        // Same flag choice as readCardData, but with repeat=false, so the channel reads a single
        // time.
        if (this.readerOptions.getDeviceType() == DeviceModel.DEVICE_UNIMAG &&
                this.reader != null && this.reader.getKeyId() == 1) {
            return this.readWithFlags(data, timeout, true, false, true, callback, options);
        } else {
            return this.readWithFlags(data, timeout, false, false, true, callback, options);
        }
    }

    @Override
    public ReaderChannel getChannel() {
        return this.channel;
    }

    /**
     * Returns the same field as getReader.
     */
    public ReaderConfig getReaderInfo() {
        return reader;
    }

    public String getManufacturer() {
        return this.deviceInfo.getManufacturer();
    }

    public String getModel() {
        return this.deviceInfo.getModel();
    }

    /**
     * Does nothing below Froyo. Above it, the AudioManager register or unregister call is looked
     * up by name and pointed at the HeadsetReceiver class. Any reflection failure is only logged
     * as a warning, so registration goes on without it.
     */
    private void setMediaButtonReceiver(boolean register) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            return;
        } else {
            AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
            Exception err = null;
            try {
                // invoked reflectively, the methods may be missing on some platform versions
                String methodName = register ? "registerMediaButtonEventReceiver" : "unregisterMediaButtonEventReceiver";
                AudioManager.class.getMethod(methodName, ComponentName.class).invoke(audioManager, new ComponentName(this.context, this.headsetReceiver.getClass()));
            } catch (SecurityException e) {
                err = e;
            } catch (NoSuchMethodException e) {
                err = e;
            } catch (IllegalArgumentException e) {
                err = e;
            } catch (IllegalAccessException e) {
                err = e;
            } catch (InvocationTargetException e) {
                err = e;
            }

            if (err != null) {
                Logger.warn("SDK::CommManager", (register ? "register" : "unregister") + " media button receiver failed: " + err);
            }
        }
    }

    /**
     * A second call is ignored thanks to the flag. Headset plug is a sticky broadcast, so
     * registering delivers the current plug state right away and can trigger an attach.
     */
    public void registerHeadsetReceiver() {
        if (this.receiverRegistered) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        this.context.registerReceiver(this.headsetReceiver, filter);
        setMediaButtonReceiver(true);

        this.receiverRegistered = true;
        Logger.debug("SDK::CommManager", "registered broadcast listener");
    }

    /**
     * Ignored if never registered. It stops further headset events but does not disconnect a
     * connected reader.
     */
    public void unregisterHeadsetReceiver() {
        if (!this.receiverRegistered) {
            return;
        }

        this.context.unregisterReceiver(this.headsetReceiver);
        setMediaButtonReceiver(false);

        this.receiverRegistered = false;
        Logger.debug("SDK::CommManager", "un-registered broadcast listener");
    }

    /**
     * Written at debug level, so nothing appears unless Logger.debugEnabled is set.
     */
    private void logDeviceInfo() {
        Logger.debug("SDK::CommManager", "Contoso Universal SDK Ver 1.00.140");
        Logger.debug("SDK::CommManager", "Device Manufacturer: " + getManufacturer());
        Logger.debug("SDK::CommManager", "Device Model: " + getModel());
        Logger.debug("SDK::CommManager", "Android version: " + Build.VERSION.RELEASE);
    }

    /**
     * The channel takes callback and options before the three flags, so the arguments are
     * reordered here.
     */
    public ReaderChannel.ReadResult readWithFlags(byte[] data, double timeout, boolean alreadyStarted, boolean repeat, boolean waitForAllData, ReaderChannel.ReadCallback callback, ReaderChannel.ReadOptions options) {
        return this.channel.read(data, timeout, callback, options, alreadyStarted, repeat, waitForAllData);
    }

    /**
     * Polls the shared reader for card data while running and forwards it to the callback.
     */
    private class CardReadThread extends Thread {
        /**
         * Cleared by disconnect from another thread. It is checked once per loop pass, so a stop
         * can wait for the current pass, whose sleeps add up to about one second.
         */
        volatile boolean running;

        private CardReadThread() {
            this.running = true;
        }

        @Override
        public void run() {
            while(running) {
                // The encrypted branch runs while the reader reports encrypted and busy and
                // reading is not paused. pendingRetry stays set for the whole exchange.
                if (CardReader.cardEncrypted && CardReader.busyFlag && !CardReader.readPaused) {
                    CardReader.pendingRetry = true;

                    try {
                        Thread.sleep(100);
                    } catch(InterruptedException e) {
                        e.printStackTrace();
                    }

                    CardBuffer cb = new CardBuffer();
                    TaskManager.TaskResult r = TaskManager.TaskResult.NO_RESPONSE;

                    // keyLoaded is true only during sendAndReceive and is cleared right after.
                    CardReader.keyLoaded = true;
                    r = sharedReader.sendAndReceive(null, 1, cb);
                    CardReader.keyLoaded = false;

                    // Replies shorter than 3 bytes are dropped. A reply that starts 2, 1, 107, 76
                    // is also ignored, while a 3-byte reply skips that check because the length
                    // test comes first.
                    if (r == TaskManager.TaskResult.SUCCESS && cb.data != null && cb.data.length > 2) {
                        if (cb.data.length <= 3 || cb.data[0] != 2 || cb.data[1] != 1 || cb.data[2] != 107 || cb.data[3] != 76) {
                            // A reply starting 3, -93 marks the reader ready and starts a
                            // transaction with the CardReader default amount, currency, timeout
                            // and key.
                            if (cb.data[0] == 3 && cb.data[1] == -93) {
                                CardReader.ready = true;
                                CardReader.pendingRetry = false;
                                sharedReader.transact(CardReader.defaultAmount, 0.0, CardReader.currencyCode, CardReader.defaultTimeout, CardReader.defaultKey, false);
                            } else {
                                if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_AJ) {
                                    // On VP3300_AJ, bytes 10 and 11 of a reply longer than 12
                                    // bytes choose a timeout code for the listener. For example, 2
                                    // and -96 gives 61088.
                                    if (cb.data.length > 12 && cb.data[10] == 2 && cb.data[11] == -96) {
                                        CommManager.this.callback.timeout(61088);

                                        try {
                                            Thread.sleep(100);
                                            // Continues from both the try and the catch, so this
                                            // skips the trailing sleep and the reset. pendingRetry
                                            // stays true until a later pass clears it.
                                            continue;
                                        } catch(InterruptedException e) {
                                            e.printStackTrace();
                                            continue;
                                        }
                                    }

                                    if (cb.data.length > 12 && cb.data[10] == -18 && cb.data[11] == -16) {
                                        CommManager.this.callback.timeout(61168);

                                        try {
                                            Thread.sleep(100);
                                            continue;
                                        } catch(InterruptedException e) {
                                            e.printStackTrace();
                                            continue;
                                        }
                                    }
                                }

                                // Other replies are copied, parsed as MSR data into a fresh
                                // TransactionResult and passed to swipeMSRData.
                                byte[] data = new byte[cb.data.length];
                                System.arraycopy(cb.data, 0, data, 0, cb.data.length);
                                TransactionResult transaction = new TransactionResult();
                                ReaderProtocol.parseMsrData(data, transaction);
                                Logger.debug("listenForDataOnThread", "got: " + data.length + " bytes");
                                CommManager.this.callback.swipeMSRData(transaction);
                            }
                        }
                    }

                    // After each exchange that is not skipped, a 100 ms pause comes before
                    // pendingRetry is cleared and the reader is marked ready again.
                    try {
                        Thread.sleep(100);
                    } catch(InterruptedException e) {
                        e.printStackTrace();
                    }

                    CardReader.pendingRetry = false;
                    CardReader.ready = true;
                } else {
                    // The idle tick: each pass outside the encrypted branch starts with 100 ms.
                    try {
                        Thread.sleep(100);
                    } catch(InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Unencrypted and busy readers of these two models wait a further 900 ms, so
                    // they are polled about once a second.
                    if (!CardReader.cardEncrypted && CardReader.busyFlag && (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_AJ ||
                                                                             ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_UNIPAY_I_V)) {
                        try {
                            Thread.sleep(900);
                        } catch(InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (CardReader.readPaused) {
                            continue;
                        }

                        // With autoSwipe on VP3300_AJ, secure data is forwarded only when the read
                        // returns 0 with more than 7 bytes.
                        if (ReaderProtocol.getDeviceType() == DeviceModel.DEVICE_VP3300_AJ && CardReader.autoSwipe) {
                            TransactionResult result = new TransactionResult();
                            int r = sharedReader.readSecureData(result);
                            if (r == 0 && result.data != null && result.data.length > 7) {
                                CommManager.this.callback.swipeMSRData(result);
                            }
                        }

                        CardReader.ready = true;
                        CardStatus c = new CardStatus();

                        // Card presence is tracked only when readCapabilities returns 0. If it
                        // fails, cardPresent keeps its old value.
                        if (sharedReader.readCapabilities(c) == 0) {
                            if (c.present) {
                                // An auto-EMV transaction starts only on the change from absent to
                                // present, so a card left in the slot starts just one.
                                if (!CardReader.cardPresent) {
                                    CardReader.cardPresent = true;

                                    if (CardReader.autoEmv) {
                                        sharedReader.transact(CardReader.defaultAmount, 0.0, CardReader.currencyCode, CardReader.defaultTimeout, CardReader.defaultKey, false);
                                    }
                                }

                                CardReader.cardPresent = true;
                            } else {
                                // Cleared when the card is removed, so the next insertion counts
                                // as a new arrival again.
                                CardReader.cardPresent = false;
                            }
                        }
                    }
                }
            }

            // Clears the field only if this thread is still the current one, so a replacement
            // started by onDeviceConnect is not lost.
            if (CommManager.this.cardReadThread == this) {
                CommManager.this.cardReadThread = null;
            }
        }
    }

    private class HeadsetReceiver extends BroadcastReceiver {
        private HeadsetReceiver() {
            AudioManager audioManager = (AudioManager) CommManager.this.context.getSystemService(Context.AUDIO_SERVICE);
        }

        /**
         * A repeat of the current state is ignored. Attach sets the flag before telling the
         * channel. Detach tells the channel first, then clears the flag and disconnects under the
         * lock.
         */
        private void onHeadsetStateChanged(boolean connected) {
            if (CommManager.this.headsetAttached == connected) {
                return;
            }

            Logger.debug("SDK::CommManager", "headset " + (connected ? "attached" : "detached"));

            if (connected) {
                CommManager.this.headsetAttached = true;
                CommManager.this.channel.setHeadsetPlugged(true);

                readerOptions.isConnected();
            } else {
                CommManager.this.channel.setHeadsetPlugged(false);

                synchronized (CommManager.this.lock) {
                    CommManager.this.headsetAttached = false;
                    CommManager.this.disconnect();
                }
                onDeviceTypeChanged(null);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The media button broadcast is aborted so that lower-priority receivers do not get
            // it.
            if (action.equals(Intent.ACTION_MEDIA_BUTTON)) {
                abortBroadcast();
            }

            if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                // -999 marks a missing extra. Any broadcast that carries a false_event extra is
                // ignored entirely.
                int state = intent.getIntExtra("state", -999);
                if (intent.getIntExtra("false_event", -999) != -999) {
                    return;
                }

                // A plug broadcast with no state is treated as a detach.
                if (state == -999) {
                    Logger.warn("SDK::CommManager", "headset plug broadcast: failed to determine plug state");
                    onHeadsetStateChanged(false);
                    return;
                }

                // Only state 0 means unplugged. Any other value, for example 1, counts as
                // attached.
                if( state == 0 ) {
                    onHeadsetStateChanged(false);
                } else {
                    onHeadsetStateChanged(true);
                }
            }

            // Audio becoming noisy is handled the same way as an unplug.
            if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                onHeadsetStateChanged(false);
            }
        }
    }
}
