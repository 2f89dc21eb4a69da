/*
 * Tracks whether a card reader is attached: reset clears the stored model, and each attached USB
 * device whose vendor ID maps to a card reader model sets it.
 */
package device.peripheral;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import device.platform.model.PlatformType;

public class CardReaderPeripheral {
    public CardReaderModel cardReader;

    public CardReaderPeripheral(Context ctx) {
    }

    public void reset() {
        this.cardReader = null;
    }

    public void configure(PlatformType aPlatformType) {
    }

    /**
     * A vendor ID with no matching model leaves any earlier match in place, so during a scan the
     * last matching device wins.
     */
    public void attachDevice(UsbDevice device) {
        CardReaderModel model = CardReaderModel.findDevice(device.getVendorId());
        if (model != null) {
            this.cardReader = model;
        }

    }

    public boolean isConnected() {
        return this.cardReader != null;
    }
}
