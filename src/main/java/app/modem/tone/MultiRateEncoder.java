/*
 * Encodes a command as a mono 8-bit AudioTrack built from short sample patterns sized to the
 * current baud rate. computeConstants must run first: it fills the shared pattern fields from the
 * settings phase and the samples-per-bit ratio, and encodeBytes then joins the per-byte output of
 * encodeSymbolA or encodeSymbolB. modulate either encodes the given data once at the settings baud
 * rate or, when the dual-rate flag is set, appends a rate command encoded at 9600, 4800 and 2400,
 * recomputing the patterns before each. Bytes are unsigned samples, so -1 is 0xFF, 1 is 0x01 and
 * -128 the 0x80 midpoint.
 */
package app.modem.tone;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import app.device.ReaderProtocol;

import java.util.ArrayList;
import java.util.List;

public class MultiRateEncoder extends SignalEncoder {

    /**
     * computeConstants swaps the two fill levels by phase, while NULL_FILL_BIT_H stays at the
     * midpoint.
     */
    public byte LP_FILL_BIT_H = -1;
    public byte NULL_FILL_BIT_H = -128;
    public byte LP_FILL_BIT_L = 1;

    /**
     * One midpoint sample that encodeSymbolA places between the halves of each data bit.
     */
    public byte[] prefix = {-128};
    /**
     * Null until computeConstants sizes them for the current ratio; after it runs, MARK_RT9600
     * holds a copy of HIGH_RT9600.
     */
    public byte[] NULL_RT9600 = null;
    public byte[] HIGH_RT9600 = null;
    public byte[] LEFT_RT9600 = null;
    public byte[] MARK_RT9600 = null;

    /**
     * Twenty-sample ramp filled by computeConstants and emitted for bytes whose high nibble is 6.
     */
    public byte[] RAMP_RT20400 = new byte[20];


    @Override
    public AudioTrack encode(byte[] data) {
        int sampleRate = settings.getSampleRate();

        int[] counts = new int[2];
        // ReaderProtocol.scaledTiming decides whether modulate sends the three-rate command
        // sequence or the data as given.
        byte[] tone = this.modulate(data, ReaderProtocol.scaledTiming, sampleRate, counts);

        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_8BIT, tone.length, AudioTrack.MODE_STATIC);

        int wroteBytes = track.write(tone, 0, tone.length);
        if (wroteBytes != tone.length) {
            track.release();
            throw new RuntimeException();
        }
        if(track.getState() != AudioTrack.STATE_INITIALIZED) {
            throw new RuntimeException();
        }

        return track;
    }

    /**
     * Patterns depend on round(sampleRate / rate): at 48000 Hz, 9600 gives 5, 4800 gives 10, 2400
     * gives 20 and 16000 gives 3. Only 3, 5, 10 and 20 are handled; any other ratio leaves
     * HIGH_RT9600 null, so the final copy throws NullPointerException.
     */
    public final void computeConstants(int rate) {
        int sampleRate = settings.getSampleRate();

        this.HIGH_RT9600 = null;
        this.LEFT_RT9600 = null;

        // Phase 1 puts the high fill at 0x01 and the ramp from 6 up to 120; otherwise the high
        // fill is 0xFF and the ramp runs from 249 down to 135, so both ramps end near the
        // midpoint.
        if (1 == settings.getPhase()) {
            LP_FILL_BIT_H = 1;
            LP_FILL_BIT_L = -1;

            for (int i = 0; i < 20; i++) {
                this.RAMP_RT20400[i] = (byte) ((i + 1) * 6);
            }
        } else {
            LP_FILL_BIT_H = -1;
            LP_FILL_BIT_L = 1;

            for (int i = 0; i < 20; i++) {
                this.RAMP_RT20400[i] = (byte) (255 - (i + 1) * 6);
            }
        }

        // samples per symbol at the requested rate
        int samplesPerBit = (int) Math.round((double) sampleRate / rate);
        // At three samples per bit the patterns get two samples, leaving room for the one-sample
        // prefix that encodeSymbolA inserts in each bit.
        if (samplesPerBit == 3) {
            int size = samplesPerBit - 1;
            this.HIGH_RT9600 = new byte[size];
            this.MARK_RT9600 = new byte[size];
            this.LEFT_RT9600 = new byte[size];
            this.NULL_RT9600 = new byte[size];
            for (int i = 0; i < size; i++) {
                this.HIGH_RT9600[i] = LP_FILL_BIT_H;
                this.LEFT_RT9600[i] = LP_FILL_BIT_L;
                this.NULL_RT9600[i] = NULL_FILL_BIT_H;
            }
        } else if (samplesPerBit == 5 || samplesPerBit == 10 || samplesPerBit == 20) {
            this.HIGH_RT9600 = new byte[samplesPerBit];
            this.MARK_RT9600 = new byte[samplesPerBit];
            this.LEFT_RT9600 = new byte[samplesPerBit];
            this.NULL_RT9600 = new byte[samplesPerBit];
            for (int i = 0; i < samplesPerBit; i++) {
                this.HIGH_RT9600[i] = LP_FILL_BIT_H;
                this.LEFT_RT9600[i] = LP_FILL_BIT_L;
                this.NULL_RT9600[i] = NULL_FILL_BIT_H;
            }
        }
        System.arraycopy(this.HIGH_RT9600, 0, this.MARK_RT9600, 0, this.HIGH_RT9600.length);
    }

    /**
     * baudBits picks the symbol layout and must match the ratio given to computeConstants: 3 uses
     * encodeSymbolA, 5, 10 or 20 use encodeSymbolB. Null input, an empty array or any other value
     * yields no buffers and a null result; otherwise the per-byte arrays are joined in order.
     */
    public final byte[] encodeBytes(byte[] cmd, int baudBits) {
        List<byte[]> buffers = new ArrayList<byte[]>();
        if (baudBits != 3) {
            if ((baudBits == 5 || baudBits == 10 || baudBits == 20) && cmd != null) {
                for (int i = 0; i < cmd.length; i++) {
                    buffers.add(encodeSymbolB(cmd[i]));
                }
            }
        } else if (cmd != null) {
            for (int i = 0; i < cmd.length; i++) {
                buffers.add(encodeSymbolA(cmd[i]));
            }
        }

        if (buffers.size() <= 0) {
            return null;
        }

        int bufferSize = 0;
        for (int i = 0; i < buffers.size(); i++) {
            bufferSize += buffers.get(i).length;
        }
        byte[] bReplay = new byte[bufferSize];
        int cBuffer = 0;
        for (int i = 0; i < buffers.size(); i++) {
            System.arraycopy(buffers.get(i), 0, bReplay, cBuffer, buffers.get(i).length);
            cBuffer += buffers.get(i).length;
        }

        buffers.clear();

        return bReplay;
    }

    /**
     * With n = HIGH_RT9600.length the buffer holds 10n + 5 bytes: a leading LEFT pattern, then for
     * each of the low four bits HIGH, prefix, LEFT for a 0 or LEFT, prefix, HIGH for a 1, then a
     * closing HIGH; for n = 2 that writes 2 + 4 * 5 + 2 = 24 bytes.
     */
    public final byte[] encodeSymbolA(byte b) {
        byte[] samples = new byte[this.HIGH_RT9600.length * 10 + 5];
        int cCount;
        byte nibb;

        System.arraycopy(this.LEFT_RT9600, 0, samples, 0, this.LEFT_RT9600.length);
        cCount = this.LEFT_RT9600.length;

        // a zero high nibble carries four data bits, other values select fixed patterns
        nibb = (byte) ((b >> 4) & 0xf);
        if (nibb == 0x0) {
            // b shifts right once per pass, so bits 0 to 3 are read least significant first.
            for(int i = 0; i < 4; i++, b >>= 1){
                if ((byte) (b & 0x01) == 0) {
                    System.arraycopy(this.HIGH_RT9600, 0, samples, cCount, this.HIGH_RT9600.length);
                    cCount += this.HIGH_RT9600.length;
                    System.arraycopy(this.prefix, 0, samples, cCount, this.prefix.length);
                    cCount += this.prefix.length;
                    System.arraycopy(this.LEFT_RT9600, 0, samples, cCount, this.LEFT_RT9600.length);
                    cCount += this.LEFT_RT9600.length;
                }
                else {
                    System.arraycopy(this.LEFT_RT9600, 0, samples, cCount, this.LEFT_RT9600.length);
                    cCount += this.LEFT_RT9600.length;
                    System.arraycopy(this.prefix, 0, samples, cCount, this.prefix.length);
                    cCount += this.prefix.length;
                    System.arraycopy(this.HIGH_RT9600, 0, samples, cCount, this.HIGH_RT9600.length);
                    cCount += this.HIGH_RT9600.length;
                }
            }
            System.arraycopy(this.HIGH_RT9600, 0, samples, cCount, this.HIGH_RT9600.length);
        }
        else if(nibb == 0xf){
            samples = new byte[this.MARK_RT9600.length];
            cCount = 0;
            for (int j = 0; j < 1; ++j) {
                System.arraycopy(this.MARK_RT9600, 0, samples, cCount, this.MARK_RT9600.length);
                cCount += this.MARK_RT9600.length;
            }
        }
        else if(nibb == 0x6){
            samples = new byte[this.RAMP_RT20400.length];
            cCount = 0;
            for (int j = 0; j < 1; ++j) {
                System.arraycopy(this.RAMP_RT20400, 0, samples, cCount, this.RAMP_RT20400.length);
                cCount += this.RAMP_RT20400.length;
            }
        }
        else if(nibb == 0x7){
            samples = new byte[this.NULL_RT9600.length];
            cCount = 0;
            for (int j = 0; j < 1; ++j) {
                System.arraycopy(this.NULL_RT9600, 0, samples, cCount, this.NULL_RT9600.length);
                cCount += this.NULL_RT9600.length;
            }
        }

        return samples;
    }

    /**
     * Same layout as encodeSymbolA without the midpoint prefix: each data bit is HIGH then LEFT
     * for 0 or LEFT then HIGH for 1, so n + 4 * 2n + n fills the 10n buffer exactly; at five
     * samples per bit a data byte gives 50 samples.
     */
    public final byte[] encodeSymbolB(byte b) {
        byte[] samples = new byte[this.HIGH_RT9600.length * 10];
        int cCount;
        byte nibb;

        System.arraycopy(this.LEFT_RT9600, 0, samples, 0, this.LEFT_RT9600.length);
        cCount = this.LEFT_RT9600.length;

        // a zero high nibble carries four data bits, other values select fixed patterns
        nibb = (byte) ((b >> 4) & 0xf);
        if (nibb == 0x0) {
            for(int i = 0; i < 4; i++, b >>= 1){
                if ((byte) (b & 0x01) == 0) {
                    System.arraycopy(this.HIGH_RT9600, 0, samples, cCount, this.HIGH_RT9600.length);
                    cCount += this.HIGH_RT9600.length;
                    System.arraycopy(this.LEFT_RT9600, 0, samples, cCount, this.LEFT_RT9600.length);
                    cCount += this.LEFT_RT9600.length;
                }
                else {
                    System.arraycopy(this.LEFT_RT9600, 0, samples, cCount, this.LEFT_RT9600.length);
                    cCount += this.LEFT_RT9600.length;
                    System.arraycopy(this.HIGH_RT9600, 0, samples, cCount, this.HIGH_RT9600.length);
                    cCount += this.HIGH_RT9600.length;
                }
            }
            System.arraycopy(this.HIGH_RT9600, 0, samples, cCount, this.HIGH_RT9600.length);
        }
        else if(nibb == 0xf){
            samples = new byte[this.MARK_RT9600.length];
            cCount = 0;
            for (int j = 0; j < 1; ++j) {
                System.arraycopy(this.MARK_RT9600, 0, samples, cCount, this.MARK_RT9600.length);
                cCount += this.MARK_RT9600.length;
            }
        }
        else if(nibb == 0x6){
            samples = new byte[this.RAMP_RT20400.length];
            cCount = 0;
            for (int j = 0; j < 1; ++j) {
                System.arraycopy(this.RAMP_RT20400, 0, samples, cCount, this.RAMP_RT20400.length);
                cCount += this.RAMP_RT20400.length;
            }
        }
        else if(nibb == 0x7){
            samples = new byte[this.NULL_RT9600.length];
            cCount = 0;
            for (int j = 0; j < 1; ++j) {
                System.arraycopy(this.NULL_RT9600, 0, samples, cCount, this.NULL_RT9600.length);
                cCount += this.NULL_RT9600.length;
            }
        }

        return samples;
    }

    /**
     * Ratios are rounded from sample, while computeConstants sizes the patterns from
     * settings.getSampleRate(); encode passes that same rate, keeping the two in step. Without the
     * dual-rate flag the data is encoded once at the settings baud rate, and a null from
     * encodeBytes is returned as is.
     */
    public final byte[] modulate(byte[] data, boolean dualRate, int sample, int[] outSymbols) {
        int baudRate = settings.getBaudRate();
        List<byte[]> buffers = new ArrayList<byte[]>();
        double rate = sample;
        int samplesPerBit = (int) Math.round(rate / baudRate);

        if (dualRate) {
            // the command is sent once at each of these rates
            int[] c = { 9600, 4800, 2400 };
            for (int b = 0; b < c.length; b++) {
                int r = c[b];
                byte[] exCmd = ReaderProtocol.buildRateCommand(settings, r);

                // This must run before encodeBytes for each rate because it resizes the shared
                // patterns; at 48000 Hz the three passes use 5, 10 and 20 samples per bit.
                this.computeConstants(r);

                buffers.add(this.encodeBytes(exCmd, (int) Math.round(rate / r)));
            }

            if (buffers.size() <= 0) {
                return null;
            }

            int bufferSize = 0;
            for (int i = 0; i < buffers.size(); i++) {
                bufferSize += buffers.get(i).length;
            }
            byte[] bReplay = new byte[bufferSize];
            int cBuffer = 0;
            // The encoded commands are joined in the order 9600, 4800, 2400.
            for (int i = 0; i < buffers.size(); i++) {
                System.arraycopy(buffers.get(i), 0, bReplay, cBuffer, buffers.get(i).length);
                cBuffer += buffers.get(i).length;
            }
            buffers.clear();
            return bReplay;
        }

        this.computeConstants(settings.getBaudRate());
        return this.encodeBytes(data, samplesPerBit);
    }
}
