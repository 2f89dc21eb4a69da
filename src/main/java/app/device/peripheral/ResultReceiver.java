package app.device.peripheral;

/**
 * Registers a callback for result events.
 */
public interface ResultReceiver
{
	/**
	 * Callback receiving result or error text.
	 */
	public interface ResultCallback
	{
		void onResult(String result);
		void onError(String result);
	}

	/**
	 * How several registrations combine is up to the implementation.
	 */
	void register(ResultCallback observer);
}
