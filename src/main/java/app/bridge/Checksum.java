package app.bridge;

/**
 * The one-byte check values of the reader's frames: the XOR of every byte covered (LRC). The
 * bridge's packets end with it, and the EMV message handler checks its replies with it.
 */
public class Checksum {
    /**
     * One of the key fragments DeviceMessageHandler xors into its data key. The fragment is not in
     * the tree, so it holds no key: the decryption that needs it fails when it runs.
     */
    public static byte[] checksumKey = null;

    /** The XOR of all bytes of data. */
    public static byte compute(byte[] data) {
        byte lrc = 0;
        for (byte b : data) {
            lrc ^= b;
        }
        return lrc;
    }

    /** The check byte Packet.toBytes appends after header and payload. */
    public static byte calculate(byte[] data) {
        return compute(data);
    }

    /** The check value as a signed byte, for comparing with a frame's last byte as read. */
    public static int computeCrc(byte[] data) {
        return compute(data);
    }

    /** The check value as an unsigned byte (0-255), for comparing with {@code b & 0xFF}. */
    public static int computeLrc(byte[] data) {
        return compute(data) & 0xFF;
    }
}
