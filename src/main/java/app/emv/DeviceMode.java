package app.emv;

/**
 * The controller that was constructed last; EmvSwipeController's constructor repoints it.
 */
public class DeviceMode {
    /**
     * One of the key fragments DeviceMessageHandler xors into its data key. The fragment is not in
     * the tree, so it holds no key: the decryption that needs it fails when it runs.
     */
    public static byte[] keyBytes = null;

    public static EmvSwipeController instance;
}
