package app.device.peripheral;

import java.util.Observable;
import java.util.Observer;

/**
 * Uses an observer to detect the current Activity's state and adjust the scanner accordingly.
 */
public class ObserverToggle implements DeviceToggle,Observer
{
	public c.h.a.k.a handle;

	/**
	 * State and notifier are not kept, and the toggle is not registered here; update runs only
	 * once it has been added to a notifier.
	 */
	public ObserverToggle(c.h.a.a hardware, ConnectionState state, StatusNotifier notifier)
	{
		this.handle = hardware.a();
	}

	@Override
	public boolean isEnabled()
	{
		return handle.getStatus() == c.h.a.d.d_2.ENABLED;
	}

	@Override
	public boolean isAvailable()
	{
		return handle.a();
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		handle.setEnabled(enabled);
	}

	@Override
	public void update(Observable obs, Object o)
	{
		String data = (String)o;

		// Only "onPause" disables, and only while enabled. Other messages are ignored; a
		// non-String argument throws ClassCastException.
		if("onPause".equals(data) && handle.getStatus().equals(c.h.a.d.d_2.ENABLED))
		{
			handle.setEnabled(false);
		}
	}
}
