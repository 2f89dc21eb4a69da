package app.device.peripheral;

/**
 * Observer-based scanner toggle used for the Honeywell scanner.
 */
public class HoneywellToggle extends ObserverToggle
{
	/**
	 * Adds nothing; it behaves exactly like ObserverToggle.
	 */
	public HoneywellToggle(device.platform.PlatformManager hardware, ConnectionState state, StatusNotifier notifier)
	{
		super(hardware, state, notifier);
	}
}
