/*
 * Holds the printer model. Configure picks a default on two platforms, and then any USB device
 * whose vendor ID maps to a printer model replaces it; a null model means no printer.
 */
package device.peripheral;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import device.platform.model.PlatformType;

public class PrinterPeripheral {
    public PrinterModel printerType;

    public PrinterPeripheral(Context ctx) {
    }

    public void reset() {
        this.printerType = null;
    }

    public void configure(PlatformType aPlatformType) {
        switch (aPlatformType) {
            case PAYPOINT_REFRESH:
            case PAYPOINT_1:
                this.printerType = PrinterModel.RONGTA;
            default:
        }
    }

    public void attachDevice(UsbDevice device) {
        PrinterModel model = PrinterModel.findDevice(device.getVendorId());
        if (model != null) {
            this.printerType = model;
        }

    }

    public PrinterType getPrinterType() {
        return this.printerType != null ? this.printerType.getDeviceType() : null;
    }

    public boolean isConnected() {
        return this.printerType != null;
    }

    /**
     * Precondition: a model must be set, which PeripheralManager checks with isConnected before
     * calling.
     */
    public int getCashDrawerCount() {
        return this.printerType.numCashDrawersSupported();
    }
}
