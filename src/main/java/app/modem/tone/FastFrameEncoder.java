/*
 * Turns a byte array into a static stereo 8-bit AudioTrack at 48000 Hz. encode converts the bytes
 * to hex, hexToBits expands the hex to bits, toManchesterString frames each nibble, and
 * synthesizeFrame renders the result after a 2000 Hz burst and a silence. A lone byte 0 or 5
 * selects a 1000 Hz or 8000 Hz test wave instead. Every renderer takes its polarity from the
 * settings phase and writes unsigned samples, where (byte) 128 is the 0x80 midpoint, -1 is 0xFF
 * and 1 is 0x01.
 */
package app.modem.tone;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import app.device.ReaderProtocol;

import java.math.BigInteger;

public class FastFrameEncoder extends SignalEncoder {

    @Override
    public AudioTrack encode(byte[] data) {

        int phase = settings.getPhase();
        int mode = settings.getMode();
        String inputHex = ReaderProtocol.toHex(data);
        String inputBits = this.hexToBits(inputHex);
        String outputManchester = this.toManchesterString(inputBits);

        byte[] audioTrack = null;
        AudioTrack out = null;

        // A null array skips rendering and encode returns null.
        if (data != null) {
            int sampleRate = 48000;
            // Only a one-element array holding 0 or 5 picks a test wave; a longer array starting
            // with 0 is still framed as data.
            if (data.length == 1 && data[0] == 0)
                audioTrack = this.generateSquareWave(phase, sampleRate, mode);
            else if (data.length == 1 && data[0] == 5)
                audioTrack = this.generateFixedWave(phase, sampleRate, mode);
            else
                audioTrack = this.synthesizeFrame(outputManchester, phase, sampleRate, mode);

            out = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                    AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT, audioTrack.length, AudioTrack.MODE_STATIC);

            // A short write releases the track before throwing, so a partly filled track is never
            // returned.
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
     * Each group of four bit characters becomes ten: a leading 0, the bits read from last to first
     * as "10" for '0' and "01" for '1', then a trailing 1, so "0011" gives "0010110101". The input
     * length must be a multiple of four or charAt runs past the end.
     */
    public final String toManchesterString(String input) {
        String output = "";
        int count = 0;

        while(count < input.length()) {
            int noOfBits = 4;
            String s1 = "0";

            for(int i = count + noOfBits - 1; i >= count; --i) {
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

    /**
     * At 48000 Hz unit is 96 bytes per millisecond, so the burst fills 9600 bytes (100 ms) and the
     * silence 19200 (200 ms); one data byte gives 20 code characters, frameSize 200 + 2 + 1920 =
     * 2122 and a track of 30922 bytes.
     */
    public final byte[] synthesizeFrame(String code, int phase, int sampleRate, int mode) {

        int signedOn = 1;
        int signedOff = -1;
        // Phase 0 swaps the two levels, inverting the whole waveform.
        if (phase == 0) {
            signedOn = -1;
            signedOff = 1;
        }

        int unit = sampleRate / 1000 * 2;

        int tailSize = unit * 20;
        int frameSize = code.length() * 10 + 2 + tailSize;
        int lead_in = unit * 100 + 0;
        int frameOffset = unit * 200 + lead_in;

        byte[] track = new byte[frameOffset + frameSize];

        // square-wave burst with a zero sample at each half-period edge
        for (int pos = 0; pos < lead_in; pos += 48) {
            // Each 48-byte block is 24 stereo frames, one 2000 Hz period, and both bytes of a pair
            // get the same value so the channels match.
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
        for (int i = lead_in; i < frameOffset; i++) {
            track[i] = (byte) (128);
        }

        byte[] frame = new byte[frameSize];
        for (int i = 0; i < 10; i++) {
            frame[i] = (byte) signedOff;
        }

        // Each code character takes 10 bytes, 5 stereo frames, giving 9600 symbols per second. A
        // repeated level carries on unbroken, while a change of level starts the new symbol with
        // one midpoint frame, so each edge passes through zero.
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

        // frameSize - tailSize - 2 equals code.length() * 10, so the 1922-byte tail starts right
        // after the last symbol.
        for (int i = frameSize - tailSize - 2; i < frameSize; i++) {
            frame[i] = (byte) signedOn;
        }

        System.arraycopy(frame, 0, track, frameOffset, frameSize);

        return track;
    }

    /**
     * Fills 480000 bytes, 5 s of stereo at 48000 Hz, with 12-byte periods (midpoint, two frames
     * off, midpoint, two frames on), an 8000 Hz square wave.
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

    public final byte[] generateSquareWave(int phase, int sampleRate, int mode){

        byte[] track;

        int unit = sampleRate / 1000 * 2;

        // Read left to right this is 1000 * unit: 96000 bytes of 96-byte periods, each 48 stereo
        // frames long, so one second at 1000 Hz.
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
     * Parses two hex characters at a time with BigInteger and left-pads each binary form to eight
     * bits, so "A5" gives "10100101"; an odd trailing character is ignored and a non-hex pair
     * throws NumberFormatException.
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
