package app.device.peripheral;

/**
 * Printer-based opener, same behaviour as PrinterDevice.
 */
public class SerialPrinterDevice extends PrinterDevice
{
	public SerialPrinterDevice(device.platform.PlatformManager hardware, ConnectionState state)
	{
		// No overrides; open still throws while the shared ConnectionState is disconnected.
		super(hardware, state);
	}
}
