// Stand-in for the POS platform SDK's barcode scanner models (device.peripheral.ScannerModel): the
// platform SDK can't be had here. Known USB scanners by vendor id, with the modes they support
// and how far the app may switch them on and off on each platform.
package device.peripheral;

import device.platform.model.ControlMode;
import device.platform.model.PlatformType;

public enum ScannerModel {
    /** The platform's built-in scanner; its USB vendor id is not known here, so no USB device matches it. */
    NUMA(-1, ScannerType.NUMA, true, false),
    HONEYWELL_N3680(0x0C2E, ScannerType.HONEYWELL_N3680, true, true);

    private final int vendorId;
    private final ScannerType type;
    private final boolean keyboardMode;
    private final boolean vComMode;

    ScannerModel(int vendorId, ScannerType type, boolean keyboardMode, boolean vComMode) {
        this.vendorId = vendorId;
        this.type = type;
        this.keyboardMode = keyboardMode;
        this.vComMode = vComMode;
    }

    public ScannerType getDeviceType() {
        return type;
    }

    public boolean supportsKeyboardMode() {
        return keyboardMode;
    }

    public boolean supportsVComMode() {
        return vComMode;
    }

    /**
     * A scanner with a virtual COM mode can be fully driven; one with only keyboard mode can just
     * be switched on and off; without a known platform there is no control.
     */
    public ControlMode enableControl(PlatformType platform) {
        if (platform == null) {
            return ControlMode.NONE;
        }
        if (vComMode) {
            return ControlMode.FULL;
        }
        return keyboardMode ? ControlMode.TOGGLE : ControlMode.NONE;
    }

    /** The model with the USB vendor id, or null. */
    public static ScannerModel findDevice(int vendorId) {
        if (vendorId < 0) {
            return null;
        }
        for (ScannerModel m : values()) {
            if (m.vendorId == vendorId) {
                return m;
            }
        }
        return null;
    }
}
