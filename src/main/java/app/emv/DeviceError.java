package app.emv;

/**
 * A link error about one command (code -10 .. -16, see EmvSwipeController.handleDeviceError), or
 * a one-byte control packet the controller sends (sendByteCommand, sendControlByte). It travels
 * as a CommandData whose only payload byte is the code.
 */
public class DeviceError extends CommandData {
    /**
     * One of the key fragments DeviceMessageHandler xors into its data key. The fragment is not in
     * the tree, so it holds no key: the decryption that needs it fails when it runs.
     */
    public static byte[] errorKey = null;

    public DeviceError(byte commandId, byte code) {
        super(commandId, new byte[]{code});
    }

    /** The command the error is about. */
    public byte getCommandId() {
        return getCommand();
    }

    public byte getCode() {
        return getPayload()[0];
    }
}
