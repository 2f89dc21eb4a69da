package app.device.peripheral;

/**
 * Scanner toggle backed directly by the platform's scanner handle; always reports itself available.
 */
public class ManualToggle implements DeviceToggle
{
	public c.h.a.k.a handle;

	public ManualToggle(c.h.a.a hardware)
	{
		this.handle = hardware.a();
	}

	@Override
	public boolean isEnabled()
	{
		return handle.getStatus() == c.h.a.d.d_2.ENABLED;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		handle.setEnabled(enabled);
	}

	/**
	 * Reports available without querying the handle, unlike ObserverToggle.
	 */
	@Override
	public boolean isAvailable()
	{
		return true;
	}
}
