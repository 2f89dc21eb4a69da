package app.device;

/**
 * Events a reader connection reports to its host.
 */
public interface EmvListener {

    void deviceConnected();

    void deviceDisconnected();

    /**
     * The host should ask the user to attach the reader.
     */
    void msgToConnectDevice();

    /**
     * An operation got no answer in time; code tells which (for example 23 for connect).
     */
    void timeout(int code);

    void swipeMSRData(TransactionResult result);

    /**
     * Every byte block sent to (isIncoming false) or received from (true) the reader.
     */
    void dataInOutMonitor(byte[] data, boolean isIncoming);
}
