package app.modem.tone;

import android.media.AudioTrack;

/**
 * Turns command bytes into the audio signal sent to the reader over the headset jack.
 */
public abstract class SignalEncoder {

    public ToneSettings settings = new ToneSettings();

    public abstract AudioTrack encode(byte[] data);
}
