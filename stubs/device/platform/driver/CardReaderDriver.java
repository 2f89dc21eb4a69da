// Stand-in for the POS platform SDK's built-in card reader driver type (device.platform.driver):
// the real platform SDK and its hardware can't be had here.
package device.platform.driver;

public interface CardReaderDriver {
    /** Whether a card reader answers on this platform. */
    boolean isAvailable();
}
