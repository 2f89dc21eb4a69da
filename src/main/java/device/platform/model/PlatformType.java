/*
 * Lists host platform families; product detection and driver setup switch on these.
 */
package device.platform.model;

public enum PlatformType {
    PAYPOINT_1,
    PAYPOINT_REFRESH,
    PAYPOINT_2,
    I_SERIES_1,
    I_SERIES_2,
    AECM,
    PUCK;

    private PlatformType() {
    }
}
