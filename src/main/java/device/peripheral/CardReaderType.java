/*
 * Lists card reader kinds; one kind is declared.
 */
package device.peripheral;

public enum CardReaderType {
    MAGTEK;

    private CardReaderType() {
    }
}
