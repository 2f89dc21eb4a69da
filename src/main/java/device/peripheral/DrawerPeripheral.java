/*
 * Tracks a cash drawer. Configure sets an enabled flag per platform, and on two platforms it also
 * sets a GPIO drawer type; a printer that reports drawers switches the type to printer-driven.
 * Availability depends only on whether a drawer type is set, so reset clears the type but leaves
 * the enabled flag.
 */
package device.peripheral;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import device.platform.model.PlatformType;

public class DrawerPeripheral {
    public boolean drawerEnabled;
    public DrawerType drawerType;

    public DrawerPeripheral(Context ctx) {
    }

    public void enablePrinterDrawer(int aCashDrawerCount) {
        this.drawerType = DrawerType.GENERIC_VIA_PRINTER;
        boolean enabled = this.drawerEnabled;
    }

    public void reset() {
        this.drawerType = null;
    }

    public void configure(PlatformType aPlatformType) {
        switch (aPlatformType) {
            case PAYPOINT_1:
            case PAYPOINT_REFRESH:
                this.drawerType = DrawerType.GENERIC_VIA_GPIO;
                this.drawerEnabled = true;
                break;
            case PAYPOINT_2:
                this.drawerEnabled = true;
                break;
            default:
                this.drawerEnabled = false;
        }

    }

    public boolean isAvailable() {
        return this.drawerType != null;
    }

    public void attachDevice(UsbDevice device) {
    }
}
