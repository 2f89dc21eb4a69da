package app.device.peripheral;

/**
 * Callback receiving result or error text from a {@link ResultReceiver}.
 */
public interface ResultCallback
{
	void onResult(String result);
	void onError(String result);
}
