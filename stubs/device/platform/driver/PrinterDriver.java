// Stand-in for the POS platform SDK's receipt printer driver type (device.platform.driver): the
// real platform SDK and its hardware can't be had here.
package device.platform.driver;

public interface PrinterDriver {
    void print(String text);
}
