/*
 * Marker type with no methods; hubs accept instances through setCapability.
 */
package app.device.peripheral;

public interface DeviceCapability {}
