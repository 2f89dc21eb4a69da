package app.device.peripheral;

/**
 * Opens the handle obtained from the hardware platform.
 */
public class DrawerOpener implements Openable
{
	public device.platform.driver.AuxDeviceDriver handle;

	public DrawerOpener(device.platform.PlatformManager hardware)
	{
		// The handle is fetched once here and reused on every open.
		this.handle = hardware.getAuxDevice();
	}

	@Override
	public void open()
	{
		handle.open();
	}
}
