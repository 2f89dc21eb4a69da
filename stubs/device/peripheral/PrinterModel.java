// Stand-in for the POS platform SDK's receipt printer models (device.peripheral.PrinterModel): the
// platform SDK can't be had here. Known USB printers by vendor id, with the kind of printer and
// how many cash drawers it can drive.
package device.peripheral;

public enum PrinterModel {
    RONGTA(0x0FE6, PrinterType.RONGTA, 1),
    STAR(0x0519, PrinterType.STAR, 2),
    EPSON(0x04B8, PrinterType.EPSON, 2);

    private final int vendorId;
    private final PrinterType type;
    private final int cashDrawers;

    PrinterModel(int vendorId, PrinterType type, int cashDrawers) {
        this.vendorId = vendorId;
        this.type = type;
        this.cashDrawers = cashDrawers;
    }

    public int getVendorId() {
        return vendorId;
    }

    public PrinterType getDeviceType() {
        return type;
    }

    public int numCashDrawersSupported() {
        return cashDrawers;
    }

    /** The model with the USB vendor id, or null. */
    public static PrinterModel findDevice(int vendorId) {
        for (PrinterModel m : values()) {
            if (m.vendorId == vendorId) {
                return m;
            }
        }
        return null;
    }
}
