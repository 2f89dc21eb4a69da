package app.modem.tone;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.device.CardReader;
import app.device.DeviceModel;
import app.device.EmvListener;
import app.device.ReaderConfig;
import app.reader.device.comm.tone.TonePlayer;

/**
 * The audio-jack link to a reader: commands go out as audio through the {@link TonePlayer}, and
 * reply frames come in through the {@link Decoder}, which the jack's receiver feeds. A read sends
 * its command and collects frames until its callback is satisfied, it is cancelled or it times
 * out.
 */
public class ReaderChannel {

    /**
     * Told about connects and disconnects in addition to each channel's own callback.
     */
    public static EmvListener externalListener;

    public final EmvListener callback;
    public final Context context;
    public final CardReader.DeviceState options;
    public final Decoder decoder = new Decoder();
    public final TonePlayer tonePlayer;

    public ReaderConfig config;
    public volatile boolean active = false;
    public volatile boolean headsetPlugged = false;
    public volatile boolean aborted = false;
    public int channel = 0;
    public DeviceModel appliedType = DeviceModel.DEVICE_UNKNOWN;

    public ReaderChannel(EmvListener callback, Context context, CardReader.DeviceState options) {
        this.callback = callback;
        this.context = context;
        this.options = options;
        this.tonePlayer = new TonePlayer(new FrameEncoder());
    }

    /**
     * What a read waits on: it gets the frames received so far and returns true once they are
     * enough.
     */
    public interface ReadCallback {
        boolean onFrames(List<byte[]> frames);

        /** Called once when the reader starts answering. */
        void onDetected();
    }

    public interface ReadOptions {
        boolean isCancelled();
    }

    /**
     * The frames a read collected and how it ended.
     */
    public static class ReadResult {
        public List<byte[]> frames = new ArrayList<>();
        public boolean cancelled;
        public boolean failed;

        public boolean hasData() {
            return frames != null && !frames.isEmpty();
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public boolean isFailed() {
            return failed;
        }
    }

    /**
     * Collects the reply frames of the reader.
     */
    public class Decoder {
        public ReadCallback readCallback;
        public final List<byte[]> received = new ArrayList<>();

        public void setCallback(ReadCallback readCallback) {
            this.readCallback = readCallback;
        }

        /**
         * One demodulated reply frame.
         */
        public void onFrame(byte[] frame) {
            synchronized (received) {
                received.add(frame);
                received.notifyAll();
            }
            if (callback != null) {
                callback.dataInOutMonitor(frame, true);
            }
        }
    }

    public Decoder getDecoder() {
        return decoder;
    }

    public TonePlayer getTonePlayer() {
        return tonePlayer;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Clears what an earlier session left behind.
     */
    public void initialize() {
        aborted = false;
        synchronized (decoder.received) {
            decoder.received.clear();
        }
    }

    public void activate() {
        active = true;
    }

    public void setHeadsetPlugged(boolean plugged) {
        headsetPlugged = plugged;
        if (!plugged) {
            abort();
        }
    }

    public void selectChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Takes over the configured device model.
     */
    public void applyDeviceType() {
        appliedType = options == null ? DeviceModel.DEVICE_UNKNOWN : options.getDeviceType();
    }

    /**
     * Takes over the link settings; the output wave is inverted when the status is 1.
     */
    public void applyConfig(ReaderConfig config) {
        this.config = config;
        tonePlayer.encoder.settings.phase = config.getStatus() == 1 ? 1 : 0;
    }

    /**
     * Starts the carrier that wakes the reader.
     */
    public void startPlayback() {
        tonePlayer.setTone(Tone.T_2000Hz);
    }

    /**
     * Ends the read in progress.
     */
    public void abort() {
        aborted = true;
        synchronized (decoder.received) {
            decoder.received.notifyAll();
        }
    }

    /**
     * Stops playback; the channel can be activated again.
     */
    public void release() {
        tonePlayer.stop();
    }

    public void stop() {
        active = false;
        abort();
        tonePlayer.stop();
    }

    /**
     * Sends data (when not null) and collects reply frames for up to timeout seconds.
     *
     * @param alreadyStarted the carrier is already playing, so it is not started for this read
     * @param repeat         keep collecting after the callback is satisfied until the time is up
     * @param waitForAllData a read without callback waits for the full timeout instead of ending
     *                       at the first frame
     */
    public ReadResult read(byte[] data, double timeout, ReadCallback readCallback, ReadOptions readOptions,
                           boolean alreadyStarted, boolean repeat, boolean waitForAllData) {
        ReadResult result = new ReadResult();
        aborted = false;
        synchronized (decoder.received) {
            decoder.received.clear();
        }
        decoder.setCallback(readCallback);

        if (!alreadyStarted && tonePlayer.getTone() == null) {
            startPlayback();
        }
        if (data != null) {
            if (callback != null) {
                callback.dataInOutMonitor(data, false);
            }
            tonePlayer.play(data);
        }

        long deadline = System.currentTimeMillis() + (long) (timeout * 1000);
        boolean detected = false;
        synchronized (decoder.received) {
            while (true) {
                if (readOptions != null && readOptions.isCancelled() || aborted) {
                    result.cancelled = true;
                    break;
                }
                if (!decoder.received.isEmpty()) {
                    if (!detected && readCallback != null) {
                        detected = true;
                        readCallback.onDetected();
                    }
                    result.frames = new ArrayList<>(decoder.received);
                    boolean enough = readCallback != null ? readCallback.onFrames(result.frames) : !waitForAllData;
                    if (enough && !repeat) {
                        break;
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    decoder.received.wait(left);
                } catch (InterruptedException e) {
                    result.cancelled = true;
                    break;
                }
            }
            result.frames = new ArrayList<>(decoder.received);
        }
        result.failed = !result.cancelled && result.frames.isEmpty();
        decoder.setCallback(null);
        return result;
    }
}
