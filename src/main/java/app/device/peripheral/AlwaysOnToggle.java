package app.device.peripheral;

/**
 * Toggle that always reports itself enabled and available; switching has no effect.
 */
public class AlwaysOnToggle implements DeviceToggle
{
	@Override
	public boolean isEnabled()
	{
		return true;
	}

	@Override
	public boolean isAvailable()
	{
		return true;
	}

	/**
	 * Empty: isEnabled stays true whatever value is passed.
	 */
	@Override
	public void setEnabled(boolean enabled) {}
}
