// Stand-in for the POS platform SDK's barcode scanner driver type (device.platform.driver): the
// real platform SDK and its hardware can't be had here.
package device.platform.driver;

import device.platform.model.ToggleState;

public interface ScannerDriver {
    /** Whether the scanner is switched on. */
    ToggleState getStatus();

    void setEnabled(boolean enabled);

    /** Whether a scanner answers on this platform. */
    boolean isAvailable();
}
