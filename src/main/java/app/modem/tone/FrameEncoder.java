/*
 * Renders bytes as a static stereo 8-bit AudioTrack at 48000 Hz: hex from ReaderProtocol.toHex,
 * bits from hexToBits, framed Manchester code from toManchesterString, then samples from
 * synthesizeFrame or one of two test waves. synthesizeFrame lays out an optional 300 ms silence
 * when mode exceeds 200, a 200 ms 2000 Hz burst, a 10 ms gap, and the data frame with its tail.
 * Polarity follows the settings phase; samples are unsigned, with (byte) 128 the midpoint.
 */
package app.modem.tone;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import app.device.ReaderProtocol;

import java.math.BigInteger;

public class FrameEncoder extends SignalEncoder {

    @Override
    public AudioTrack encode(byte[] data) {

        int phase = settings.getPhase();
        int mode = settings.getMode();
        String inputHex = ReaderProtocol.toHex(data);
        String inputBits = this.hexToBits(inputHex);
        String outputManchester = this.toManchesterString(inputBits);

        byte[] audioTrack = null;
        AudioTrack out = null;

        // Null data returns null without building a track.
        if (data != null) {
            int sampleRate = 48000;
            if (data.length == 1 && data[0] == 0)
                audioTrack = this.generateSquareWave(phase, sampleRate, mode);
            else if (data.length == 1 && data[0] == 5)
                audioTrack = this.generateFixedWave(phase, sampleRate, mode);
            else
                audioTrack = this.synthesizeFrame(outputManchester, phase, sampleRate, mode);

            // MODE_STATIC needs the buffer size to equal the full sample array, which is written
            // once below; two bytes make one stereo frame.
            out = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                    AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT, audioTrack.length, AudioTrack.MODE_STATIC);

            int wroteBytes = out.write(audioTrack, 0, audioTrack.length);
            if(wroteBytes != audioTrack.length) {
                out.release();
                throw new RuntimeException();
            }
            if(out.getState() != AudioTrack.STATE_INITIALIZED) {
                throw new RuntimeException();
            }
        }

        return out;
    }

    /**
     * Output is ten characters per four input bits: start 0, two Manchester characters per bit
     * with the group read in reverse, stop 1. Eight bits from hexToBits therefore become 20
     * characters, and a length that is not a multiple of four overruns charAt.
     */
    public final String toManchesterString(String input) {
        String output = "";
        int count = 0;

        while(count < input.length()) {
            int noOfBits = 4;
            String s1 = "0";

            for(int i = count + noOfBits - 1; i >= count; --i) {
                // 48 and 49 are the char codes of '0' and '1'; any other character adds nothing.
                if(input.charAt(i) == 48)
                    s1 = s1 + "10";
                else if(input.charAt(i) == 49)
                    s1 = s1 + "01";}

            s1 = s1 + "1";
            output = output + s1;
            count += 4;
        }
        return output;
    }

    public final byte[] synthesizeFrame(String code, int phase, int sampleRate, int mode) {

        int signedOn = 1;
        int signedOff = -1;
        if (phase == 0) {
            signedOn = -1;
            signedOff = 1;
        }

        // Bytes per millisecond of stereo: 48000 / 1000 * 2 = 96; integer division truncates rates
        // that are not whole kilohertz.
        int unit = sampleRate / 1000 * 2;

        // modes above 200 start with an extra silent lead-in
        int lead_in = 0;
        // At 48000 Hz the extra lead-in is 28800 bytes, 300 ms of midpoint samples.
        if(mode > 200)
            lead_in = unit * 300;

        // burstSize is 19200 bytes (200 ms, 400 burst periods), gapSize 960 (10 ms) and tailSize
        // 1920 (20 ms).
        int burstSize = unit * 200;
        int gapSize = unit * 10;
        int tailSize = unit * 20;
        int frameSize = code.length() * 10 + 2 + tailSize;
        int burstEnd = burstSize + lead_in;

        // The literal 960 equals gapSize only at 48000 Hz; frameOffset + frameSize must stay
        // within this length or the final arraycopy throws.
        byte[] track = new byte[burstEnd + 960 + frameSize];

        for (int i = 0; i < lead_in; i++) {
            track[i] = (byte) (128);
        }

        // square-wave burst with a zero sample at each half-period edge
        for (int pos = lead_in; pos < burstEnd; pos += 48) {
            for (int poz = 0; poz < 48; poz += 2) {
                if (poz < 24) {
                    if (poz == 0) {
                        track[pos + poz] = (byte) (128);
                        track[pos + poz + 1] = (byte) (128);
                    } else {
                        track[pos + poz] = (byte) signedOff;
                        track[pos + poz + 1] = (byte) signedOff;
                    }
                } else if (poz == 24) {
                    track[pos + poz] = (byte) (128);
                    track[pos + poz + 1] = (byte) (128);
                } else {
                    track[pos + poz] = (byte) signedOn;
                    track[pos + poz + 1] = (byte) signedOn;
                }
            }
        }

        // silence between the burst and the data
        int frameOffset = burstEnd + gapSize;
        for (int i = burstEnd; i < frameOffset; i++) {
            track[i] = (byte) (128);
        }

        byte[] frame = new byte[frameSize];
        // The first code character, the start 0, is rendered as 10 bytes at signedOff without
        // being read.
        for (int i = 0; i < 10; i++) {
            frame[i] = (byte) signedOff;
        }

        // Every later character writes 10 bytes at pos = i * 10. The first pair depends on
        // frame[pos - 1], the last byte of the previous symbol: the same level continues, a
        // different level gets one midpoint frame so the edge crosses zero.
        for(int i = 1; i < code.length(); i++){
            if(code.charAt(i) == '0'){
                int pos = i * 10;
                if (frame[pos - 1] == signedOff) {
                    frame[pos] = (byte) signedOff;
                    frame[pos + 1] = (byte) signedOff;
                }
                else if(frame[pos - 1] == signedOn){
                    frame[pos] = (byte) (128);
                    frame[pos + 1] = (byte) (128);
                }
                for(int i1 = pos + 2; i1 < pos + 10; i1++){
                    frame[i1] = (byte) signedOff;
                }
            }
            else if(code.charAt(i) == '1'){
                int pos = i * 10;
                if (frame[pos - 1] == signedOn) {
                    frame[pos] = (byte) signedOn;
                    frame[pos + 1] = (byte) signedOn;
                }
                else if(frame[pos - 1] == signedOff){
                    frame[pos] = (byte) (128);
                    frame[pos + 1] = (byte) (128);
                }
                for(int i1 = pos + 2; i1 < pos + 10; i1++){
                    frame[i1] = (byte) signedOn;
                }
            }
        }

        // The loop start equals code.length() * 10, so the 1922 signedOn tail bytes follow the
        // last symbol directly.
        for (int i = frameSize - tailSize - 2; i < frameSize; i++) {
            frame[i] = (byte) signedOn;
        }

        // With mode 200 or less and one data byte, the frame lands at offset 20160 in a track of
        // 22282 bytes.
        System.arraycopy(frame, 0, track, frameOffset, frameSize);

        return track;
    }

    /**
     * Five seconds of an 8000 Hz square wave: 480000 bytes in 12-byte periods of midpoint, two
     * frames off, midpoint, two frames on.
     */
    public final byte[] generateFixedWave(int phase, int sampleRate, int mode){

        byte[] track;

        track = new byte[480000];

        int signedOn = 1;
        int signedOff = -1;
        if (phase == 0) {
            signedOn = -1;
            signedOff = 1;
        }

        int pos = 0;
        int posMax = track.length;

        int max = 12;

        while(pos < posMax) {
            for (int poz = 0; poz < max; poz += 2) {
                if (poz < (max / 2)) {
                    if (poz == 0) {
                        track[pos + poz] = (byte) (128);
                        track[pos + poz + 1] = (byte) (128);
                    } else {
                        track[pos + poz] = (byte) signedOff;
                        track[pos + poz + 1] = (byte) signedOff;
                    }
                } else {
                    if (poz == (max / 2)) {
                        track[pos + poz] = (byte) (128);
                        track[pos + poz + 1] = (byte) (128);
                    } else {
                        track[pos + poz] = (byte) signedOn;
                        track[pos + poz + 1] = (byte) signedOn;
                    }
                }
            }

            pos += max;
        }

        return track;
    }

    /**
     * One second of a 1000 Hz square wave: samples simplifies to 1000 * unit = 96000 bytes, and
     * each 96-byte period holds 48 stereo frames.
     */
    public final byte[] generateSquareWave(int phase, int sampleRate, int mode){

        byte[] track;

        int unit = sampleRate / 1000 * 2;

        int samples = unit * 1000 / unit * unit;

        track = new byte[samples];

        int signedOn = 1;
        int signedOff = -1;
        if (phase == 0) {
            signedOn = -1;
            signedOff = 1;
        }

        int pos = 0;
        int posMax = track.length;

        int max = unit;

        while(pos < posMax) {
            for (int poz = 0; poz < max; poz += 2) {
                if (poz < (max / 2)) {
                    if (poz == 0) {
                        track[pos + poz] = (byte) (128);
                        track[pos + poz + 1] = (byte) (128);
                    } else {
                        track[pos + poz] = (byte) signedOff;
                        track[pos + poz + 1] = (byte) signedOff;
                    }
                } else {
                    if (poz == (max / 2)) {
                        track[pos + poz] = (byte) (128);
                        track[pos + poz + 1] = (byte) (128);
                    } else {
                        track[pos + poz] = (byte) signedOn;
                        track[pos + poz + 1] = (byte) signedOn;
                    }
                }
            }

            pos += max;
        }

        return track;
    }

    /**
     * Two hex characters per byte, parsed in base 16 and left-padded to eight binary digits, so
     * "0F" becomes "00001111"; an odd last character is dropped and invalid hex throws
     * NumberFormatException.
     */
    public final String hexToBits(String input)
    {
        String output = "";
        int count = 0;
        while(count < (input.length() / 2)) {
            String s = input.substring(count * 2, (count * 2) + 2);
            BigInteger b = new BigInteger(s, 16);
            String new_s = b.toString(2);
            while(new_s.length() < 8) {
                new_s = "0" + new_s;
            }
            output += new_s;
            count++;
        }
        return output;
    }

}
