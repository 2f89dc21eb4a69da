// Stand-in for the POS platform SDK's auxiliary port driver (device.platform.driver.legacy): the
// real platform SDK and its cash drawer can't be had here. Counts how often the drawer was opened.
package device.platform.driver.legacy;

import android.content.Context;

import device.platform.driver.AuxDeviceDriver;

public class AuxDeviceDriverLegacy implements AuxDeviceDriver {
    public final Context context;
    public int openCount = 0;

    public AuxDeviceDriverLegacy(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void open() {
        openCount++;
    }
}
