package app.device.peripheral;

/**
 * Common interface composed of multiple finer-grained interfaces.
 */
public interface DeviceHub extends Openable, ReceiptOutput, Display2, DeviceToggle, DeviceCapability, ResultReceiver
{
	/**
	 * Retrieves the status notifier for this hub.
	 * @return the notifier
	 */
	StatusNotifier getNotifier();
}
