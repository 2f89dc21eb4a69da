/*
 * PeripheralManager resets this display helper, configures it and then offers it every USB device,
 * in that order; reset and device attachment take no action.
 */
package device.peripheral;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import device.platform.model.PlatformType;

public class DisplayPeripheral {

    public DisplayPeripheral(Context ctx) {
    }

    public void configure(PlatformType aPlatformType) {
        switch (aPlatformType) {
            case PAYPOINT_1:
            case PAYPOINT_REFRESH:
            case PAYPOINT_2:
                DisplayLayout layout = DisplayLayout.TWO_LINE;
            default:
        }
    }

    public void reset() {
    }

    public void attachDevice(UsbDevice device) {
    }
}
