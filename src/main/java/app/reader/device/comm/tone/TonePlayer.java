package app.reader.device.comm.tone;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import app.modem.tone.Tone;
import app.modem.tone.SignalEncoder;

/**
 * Plays audio to the reader on the headset jack: a steady carrier tone (which powers and wakes the
 * reader) and encoded commands.
 */
public class TonePlayer {

    public static final int SAMPLE_RATE = 44100;

    public final SignalEncoder encoder;
    public Tone tone;
    public AudioTrack toneTrack;

    public TonePlayer(SignalEncoder encoder) {
        this.encoder = encoder;
    }

    public Tone getTone() {
        return tone;
    }

    /**
     * Starts the carrier at the given frequency, or stops it for null.
     */
    public synchronized void setTone(Tone newTone) {
        stopTone();
        this.tone = newTone;
        if (newTone == null) {
            return;
        }
        int frequency = newTone == Tone.T_2400Hz ? 2400 : 2000;
        // One second of the carrier, looped.
        short[] samples = new short[SAMPLE_RATE];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) (Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE) * Short.MAX_VALUE);
        }
        toneTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, samples.length * 2, AudioTrack.MODE_STATIC);
        toneTrack.write(samples, 0, samples.length);
        toneTrack.setLoopPoints(0, samples.length, -1);
        toneTrack.play();
    }

    /**
     * Plays one encoded command.
     */
    public void play(byte[] command) {
        AudioTrack track = encoder.encode(command);
        if (track != null) {
            track.play();
        }
    }

    public synchronized void stopTone() {
        if (toneTrack != null) {
            try {
                toneTrack.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            toneTrack.release();
            toneTrack = null;
        }
    }

    /**
     * Stops the carrier; the tone setting is kept.
     */
    public void stop() {
        stopTone();
    }
}
