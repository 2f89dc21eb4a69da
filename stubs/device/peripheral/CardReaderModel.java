// Stand-in for the POS platform SDK's card reader models (device.peripheral.CardReaderModel): the
// platform SDK can't be had here. Known USB card readers by vendor id.
package device.peripheral;

public enum CardReaderModel {
    MAGTEK(0x0801, CardReaderType.MAGTEK);

    private final int vendorId;
    private final CardReaderType type;

    CardReaderModel(int vendorId, CardReaderType type) {
        this.vendorId = vendorId;
        this.type = type;
    }

    public int getVendorId() {
        return vendorId;
    }

    public CardReaderType getDeviceType() {
        return type;
    }

    /** The model with the USB vendor id, or null. */
    public static CardReaderModel findDevice(int vendorId) {
        for (CardReaderModel m : values()) {
            if (m.vendorId == vendorId) {
                return m;
            }
        }
        return null;
    }
}
