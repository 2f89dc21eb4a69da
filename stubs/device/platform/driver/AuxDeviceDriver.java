// Stand-in for the POS platform SDK's auxiliary port driver type (device.platform.driver), which
// drives the cash drawer: the real platform SDK and its hardware can't be had here.
package device.platform.driver;

public interface AuxDeviceDriver {
    /** Opens the cash drawer. */
    void open();
}
