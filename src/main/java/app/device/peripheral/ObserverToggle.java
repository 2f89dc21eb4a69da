/*
 * Scanner toggle that reads and switches the platform's scanner handle; as an Observer it reacts
 * to lifecycle strings by turning the scanner off on "onPause".
 */
package app.device.peripheral;

import java.util.Observable;
import java.util.Observer;

/**
 * Uses an observer to detect the current Activity's state and adjust the scanner accordingly.
 */
public class ObserverToggle implements DeviceToggle,Observer
{
	public device.platform.driver.ScannerDriver handle;

	public ObserverToggle(device.platform.PlatformManager hardware, ConnectionState state, StatusNotifier notifier)
	{
		this.handle = hardware.getScanner();
	}

	@Override
	public boolean isEnabled()
	{
		return handle.getStatus() == device.platform.model.ToggleState.ENABLED;
	}

	@Override
	public boolean isAvailable()
	{
		return handle.isAvailable();
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		handle.setEnabled(enabled);
	}

	@Override
	public void update(Observable obs, Object o)
	{
		// The cast expects string events like those StatusNotifier.onLifecycleEvent sends; calling
		// equals on the literal means a null event simply matches nothing. Only a pause while
		// enabled disables the scanner; other events leave it as it is.
		String data = (String)o;

		if("onPause".equals(data) && handle.getStatus().equals(device.platform.model.ToggleState.ENABLED))
		{
			handle.setEnabled(false);
		}
	}
}
