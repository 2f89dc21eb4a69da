// Stand-in for the POS platform SDK's cash drawer connections (device.peripheral.DrawerType): the
// platform SDK can't be had here. The drawer hangs off the printer or off a GPIO line.
package device.peripheral;

public enum DrawerType {
    GENERIC_VIA_PRINTER,
    GENERIC_VIA_GPIO
}
