package device.platform.model;

/**
 * Defines the type of connection that a peripheral has with its host platform
 */
public enum ConnectionType {
    SERIAL,
    USB,
    BLUETOOTH;

    /**
     * Enum constructors are implicitly private; this one adds no state.
     */
    private ConnectionType() {
    }
}
