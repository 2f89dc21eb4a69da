package device.peripheral;

/**
 * Printer kinds that getPrinterType derives from the matched printer model.
 */
public enum PrinterType {
    RONGTA,
    STAR,
    EPSON;

    private PrinterType() {
    }
}
