package app.reader.device.comm.tone;

/**
 * Plays encoded command tones to the reader.
 */
public class TonePlayer {
}
