// Stand-in for the POS platform SDK's Numa barcode scanner driver (device.platform.driver.legacy): the
// real platform SDK and its scanner can't be had here. Keeps the on/off state it is given; it
// starts switched off. The platform manager makes a driver only for a scanner it found, so the
// scanner counts as available.
package device.platform.driver.legacy;

import android.content.Context;

import device.platform.driver.ScannerDriver;
import device.platform.model.ToggleState;

public class NumaScannerDriverLegacy implements ScannerDriver {
    public final Context context;
    public ToggleState status = ToggleState.DISABLED;

    public NumaScannerDriverLegacy(Context context) {
        this.context = context;
    }

    @Override
    public synchronized ToggleState getStatus() {
        return status;
    }

    @Override
    public synchronized void setEnabled(boolean enabled) {
        status = enabled ? ToggleState.ENABLED : ToggleState.DISABLED;
    }

    @Override
    public synchronized boolean isAvailable() {
        return true;
    }
}
