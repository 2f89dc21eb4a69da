package app.modem.tone;

/**
 * How command bytes become audio for the reader: sample rate, baud rate, output phase and mode.
 */
public class ToneSettings {
    public int sampleRate = 44100;
    public int baudRate = 2400;
    /** 1 inverts the output wave. */
    public int phase = 0;
    public int mode = 0;

    public int getSampleRate() {
        return sampleRate;
    }

    public int getBaudRate() {
        return baudRate;
    }

    public int getPhase() {
        return phase;
    }

    public int getMode() {
        return mode;
    }
}
