package app.bridge;

/**
 * Sends command bytes to the reader over one kind of link (the audio jack for AudioSender).
 */
public abstract class Transmitter {
    public abstract void send(byte[] data);

    public abstract void stop2();
}
