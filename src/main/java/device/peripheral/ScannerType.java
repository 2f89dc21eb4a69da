/*
 * Lists scanner kinds; PlatformManager chooses a scanner driver per kind.
 */
package device.peripheral;

public enum ScannerType {
    NUMA,
    HONEYWELL_N3680;

    private ScannerType() {
    }
}
