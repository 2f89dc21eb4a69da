package app.emv;

/**
 * Holder of key fragment C of the data key DeviceMessageHandler xors together.
 */
public class KeySetC {
    /**
     * One of the key fragments DeviceMessageHandler xors into its data key. The fragment is not in
     * the tree, so it holds no key: the decryption that needs it fails when it runs.
     */
    public static byte[] keyC = null;
}
