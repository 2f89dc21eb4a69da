package app.device.peripheral;

/**
 * Opens the handle obtained from the hardware platform.
 */
public class DrawerOpener implements Openable
{
	public c.h.a.k.c_2 handle;

	public DrawerOpener(c.h.a.a hardware)
	{
		// The handle is fetched once here and reused on every open.
		this.handle = hardware.b();
	}

	@Override
	public void open()
	{
		handle.open();
	}
}
