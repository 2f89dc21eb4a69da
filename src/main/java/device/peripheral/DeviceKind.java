/*
 * Lists device kinds; a single generic kind is declared.
 */
package device.peripheral;

public enum DeviceKind {
    GENERIC;

    private DeviceKind() {
    }
}
