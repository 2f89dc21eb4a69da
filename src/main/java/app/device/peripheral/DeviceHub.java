package app.device.peripheral;

/**
 * Common interface composed of multiple finer-grained interfaces.
 */
public interface DeviceHub extends Openable, ReceiptOutput, LineDisplay, DeviceToggle, DeviceCapability, ResultReceiver
{
	/**
	 * Retrieves the status notifier for this hub.
	 * @return the notifier
	 */
	StatusNotifier getNotifier();
}
