package app.emv;

/**
 * One packet between the controller and the reader over the audio jack: a command byte, a flags
 * byte (bit 7 set on the reader's replies that carry a header) and the payload. KeySetA frames it
 * as command, flags, 16-bit length, payload and an LRC check byte (Checksum).
 */
public class CommandData {
    /**
     * One of the key fragments DeviceMessageHandler xors into its data key. The fragment is not in
     * the tree, so it holds no key: the decryption that needs it fails when it runs.
     */
    public static byte[] maskKey = null;

    public final byte command;
    public final byte flags;
    public final byte[] payload;

    public CommandData(byte command, byte[] payload) {
        this(command, (byte) 0, payload);
    }

    public CommandData(byte command, byte flags, byte[] payload) {
        this.command = command;
        this.flags = flags;
        this.payload = payload == null ? new byte[0] : payload;
    }

    public byte getCommand() {
        return command;
    }

    public byte getFlags() {
        return flags;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getLength() {
        return payload.length;
    }

    /** The packet as it goes over the link: command, flags, length (2 bytes), payload, LRC. */
    public byte[] toBytes() {
        byte[] frame = new byte[payload.length + 5];
        frame[0] = command;
        frame[1] = flags;
        frame[2] = (byte) ((payload.length >> 8) & 0xFF);
        frame[3] = (byte) (payload.length & 0xFF);
        System.arraycopy(payload, 0, frame, 4, payload.length);
        frame[frame.length - 1] = app.bridge.Checksum.compute(java.util.Arrays.copyOf(frame, frame.length - 1));
        return frame;
    }

    /**
     * Reads one frame written by toBytes. Null when it is too short, its length field overruns it
     * or its check byte is wrong.
     */
    public static CommandData fromBytes(byte[] frame) {
        if (frame == null || frame.length < 5) {
            return null;
        }
        int length = ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF);
        if (length + 5 != frame.length) {
            return null;
        }
        if (app.bridge.Checksum.compute(java.util.Arrays.copyOf(frame, frame.length - 1)) != frame[frame.length - 1]) {
            return null;
        }
        byte[] payload = new byte[length];
        System.arraycopy(frame, 4, payload, 0, length);
        return new CommandData(frame[0], frame[1], payload);
    }
}
