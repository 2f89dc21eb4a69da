package app.bridge;

/**
 * Builds the audio sent to the reader: 8-bit stereo PCM at 44.1 kHz, both channels alike. Every
 * bit is one carrier cycle drawn from a one-cycle wave table: a 1 as the table, a 0 inverted. A
 * lead of 1 bits comes before the data (bytes most significant bit first) and a tail of 1 bits
 * after it.
 */
public class Modulator {
    public static final int SAMPLE_RATE = 44100;

    /**
     * @param invert      swaps the two symbols
     * @param leadCycles  carrier cycles before the data
     * @param tailCycles  carrier cycles after the data
     * @param wave        one carrier cycle, values from -1 to 1
     */
    public static byte[] modulate(byte[] data, double frequency, boolean invert, int leadCycles, int tailCycles, double[] wave) {
        int bits = leadCycles + data.length * 8 + tailCycles;
        double samplesPerCycle = SAMPLE_RATE / frequency;
        int total = (int) Math.ceil(bits * samplesPerCycle);
        byte[] out = new byte[total * 2];
        for (int s = 0; s < total; s++) {
            double position = s / samplesPerCycle;
            int bitIndex = (int) position;
            boolean one;
            if (bitIndex < leadCycles || bitIndex >= leadCycles + data.length * 8) {
                one = true;
            } else {
                int dataBit = bitIndex - leadCycles;
                one = ((data[dataBit / 8] >> (7 - dataBit % 8)) & 1) == 1;
            }
            if (invert) {
                one = !one;
            }
            double phase = position - bitIndex;
            double value = wave[Math.min(wave.length - 1, (int) (phase * wave.length))];
            if (!one) {
                value = -value;
            }
            byte sample = (byte) (128 + (int) Math.round(value * 127));
            out[s * 2] = sample;
            out[s * 2 + 1] = sample;
        }
        return out;
    }

    /** One cycle of a sine, in the given number of points. */
    public static double[] sine(int points) {
        double[] wave = new double[points];
        for (int i = 0; i < points; i++) {
            wave[i] = Math.sin(2 * Math.PI * i / points);
        }
        return wave;
    }
}
