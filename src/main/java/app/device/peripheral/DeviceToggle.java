package app.device.peripheral;

/**
 * Scanner control: enabled state, availability and switching on or off.
 */
public interface DeviceToggle
{
	boolean isEnabled();
	boolean isAvailable();
	/**
	 * Implementations may ignore the argument, as AlwaysOnToggle does.
	 */
	void setEnabled(boolean enabled);
}
