package app.device.peripheral;

/**
 * Interface for devices that can be opened, eg. a cash drawer.
 */
public interface Openable
{
	/**
	 * May throw unchecked exceptions; PrinterDevice does when it is disconnected.
	 */
	void open();
}
