package app.device;

/**
 * Shared state of the card reader connection.
 */
public class CardReader {

    /**
     * The configured reader: which device model it is and how long to wait for it.
     */
    public static class DeviceState {
    }
}
