// Stand-in for the POS platform SDK's customer display layouts (device.peripheral.DisplayLayout):
// the platform SDK can't be had here.
package device.peripheral;

public enum DisplayLayout {
    ONE_LINE,
    TWO_LINE
}
