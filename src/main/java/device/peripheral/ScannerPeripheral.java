/*
 * Records the platform type and the scanner model matched by USB vendor ID, and answers capability
 * queries from that model. Each query returns null or false when no scanner was matched, so
 * callers need no separate connection check.
 */
package device.peripheral;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import device.platform.model.ControlMode;
import device.platform.model.PlatformType;

public class ScannerPeripheral {
    public PlatformType platformType;
    public ScannerModel scanner;

    public ScannerPeripheral(Context ctx) {
    }

    public void reset() {
        this.scanner = null;
    }

    public void setPlatformType(PlatformType aPlatformType) {
        this.platformType = aPlatformType;
    }

    public void attachDevice(UsbDevice device) {
        ScannerModel model = ScannerModel.findDevice(device.getVendorId());
        if (model != null) {
            this.scanner = model;
        }

    }

    /**
     * Uses the platform type passed to setPlatformType, which is null until that call.
     */
    public ControlMode getControlMode() {
        return this.isConnected() ? this.scanner.enableControl(this.platformType) : null;
    }

    public ScannerType getDeviceType() {
        return this.scanner != null ? this.scanner.getDeviceType() : null;
    }

    public boolean isConnected() {
        return this.scanner != null;
    }

    public boolean isKeyboardModeSupported() {
        return this.isConnected() && this.scanner.supportsKeyboardMode();
    }

    public boolean isVComModeSupported() {
        return this.isConnected() && this.scanner.supportsVComMode();
    }
}
