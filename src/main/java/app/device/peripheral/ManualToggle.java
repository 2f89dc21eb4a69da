package app.device.peripheral;

/**
 * Scanner toggle backed directly by the platform's scanner handle; always reports itself available.
 */
public class ManualToggle implements DeviceToggle
{
	public device.platform.driver.ScannerDriver handle;

	public ManualToggle(device.platform.PlatformManager hardware)
	{
		this.handle = hardware.getScanner();
	}

	@Override
	public boolean isEnabled()
	{
		return handle.getStatus() == device.platform.model.ToggleState.ENABLED;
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
