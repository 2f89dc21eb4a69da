package app.device.peripheral;

/**
 * Registers a callback for result events.
 */
public interface ResultReceiver
{
	/**
	 * How several registrations combine is up to the implementation.
	 */
	void register(ResultCallback observer);
}
