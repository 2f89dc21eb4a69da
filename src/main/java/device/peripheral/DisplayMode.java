/*
 * Lists display modes; only a two-line mode is declared.
 */
package device.peripheral;

public enum DisplayMode {
    TWO_LINE;

    private DisplayMode() {
    }
}
