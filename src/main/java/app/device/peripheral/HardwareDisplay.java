/*
 * Line display backed by the platform's display driver, fetched once at construction.
 */
package app.device.peripheral;

public class HardwareDisplay implements LineDisplay
{
	public device.platform.driver.DisplayDriver handle;

	public HardwareDisplay(device.platform.PlatformManager hardware)
	{
		this.handle = hardware.getDisplay();
	}

	@Override
	public void clear()
	{
		handle.clear();
	}

	@Override
	public void showMessage(int row, String message)
	{
		// The row number reaches the driver unchanged, without the row-1 mapping
		// CustomerDisplayDevice uses.
		handle.setText(row, message);
	}

	@Override
	public void setBacklight(boolean enable)
	{
		handle.setBacklight(enable);
	}
}
